/*
 * Modal dialog that collects an XML file path and an import mode, flat or nested, for importing a
 * model. defineStructure builds the form once at construction and registers the dialog itself as
 * listener on its buttons, so actionPerformed routes each click by action command to browse,
 * commit or reset. browse fills the shared fileName field from a file chooser. commit validates
 * that field and, when it passes, hands the path and mode to DMDialog.setValues before disposing
 * the dialog. When a check fails, the field is cleared and the dialog stays open for another try.
 */
package org.synonix.jpf.defineModel.Dialog.dialogIMPL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.utility.ErrorTable;
import org.synonix.jpf.defineModel.utility.XMLFileFilter;

public class ImportModelDialog extends DMDialog implements ActionListener {

    private static final long serialVersionUID = -5674702359489920416L;

    /**
     * Holds the path typed by the user or filled in by browse; commit reads it and reset clears
     * it.
     */
    private JFormattedTextField fileName = null;

    /**
     * flat and nested are joined in one ButtonGroup, so selecting one deselects the other; commit
     * turns the selection into the importMode value.
     */
    private JRadioButton flat;

    private JRadioButton nested;


    public ImportModelDialog() {

        this(ToolBoxFrame.getIstance(), "Import Model", true);

    }


    public ImportModelDialog(Frame owner, String title, boolean modal) {

        super(ToolBoxFrame.getIstance(), title, true);

        defineStructure(getContentPane());

    }


    private void defineStructure(Container contentPane) {

        super.setSize(new Dimension(350, 200));

        ImageIcon icon = ResourceFunctions.openImageIcon(getClass(), "import.gif");

        JLabel messageLabel = new JLabel("Model importation \n          ", icon, JLabel.LEFT);

        contentPane.add(BorderLayout.NORTH, messageLabel);

        JPanel infoPanel = new JPanel();

        infoPanel.setLayout(new GridLayout(2, 1));

        JPanel firstRow = new JPanel();

        // Centred row with 30 px horizontal gaps for the path field and its search button.
        LayoutManager layout = new FlowLayout(FlowLayout.CENTER, 30, 0);

        firstRow.setLayout(layout);

        JPanel secondRow = new JPanel();

        LayoutManager layoutLeft = new FlowLayout(FlowLayout.LEFT, 30, 0);

        secondRow.setLayout(layoutLeft);

        Dimension textDimension = new Dimension(150, 20);

        fileName = new JFormattedTextField();

        fileName.setPreferredSize(textDimension);

        JButton browser = new JButton("search");

        // The button shows search but carries the command browse, which is the string
        // actionPerformed matches.
        browser.setActionCommand("browse");

        browser.addActionListener(this);

        firstRow.add(fileName);

        firstRow.add(browser);

        // flat starts selected, so commit yields importMode flat unless the user picks Nested.
        flat = new JRadioButton("flat", true);

        nested = new JRadioButton("Nested");

        ButtonGroup gruop = new ButtonGroup();

        gruop.add(flat);

        gruop.add(nested);

        secondRow.add(flat);

        secondRow.add(nested);

        infoPanel.add(firstRow);

        infoPanel.add(secondRow);


        contentPane.add(BorderLayout.CENTER, infoPanel);


        contentPane.add(BorderLayout.EAST, new JLabel("  "));

        JPanel controlPanel = new JPanel();

        JButton okButton = new JButton("Ok");

        okButton.setActionCommand("commit");

        okButton.addActionListener(this);

        // No action command is set here, so Swing falls back to the button text reset, which is
        // what the reset branch of actionPerformed matches.
        JButton resetButton = new JButton("reset");

        resetButton.addActionListener(this);

        controlPanel.add(okButton);

        controlPanel.add(resetButton);


        contentPane.add(BorderLayout.SOUTH, controlPanel);


    }


    @Override
    public void actionPerformed(ActionEvent ae) {

        // Every listener registration in this class is on a JButton, so the cast holds for the
        // events produced here.
        JButton actionButton = (JButton) ae.getSource();

        String actionCommand = actionButton.getActionCommand();

        // The three tests are independent ifs; a command matching none of them does nothing.
        if (actionCommand.equals("commit")) {

            commit();

        }

        if (actionCommand.equals("browse")) {

            browse();

        }

        if (actionCommand.equals("reset")) {

            reset();

        }

    }


    private void browse() {

        // Starts the chooser in the xmlRepositoryPath setting of the paths section, with the
        // user's home directory passed as the default.
        String xmlRepositoryDir = ModelgenConfigurationManager.getIstance().getProperty("xmlRepositoryPath",
                System.getProperty("user.home"), "paths");

        JFileChooser chooser = new JFileChooser(xmlRepositoryDir);

        // Only plain files can be picked, and the XML filter limits what the chooser lists.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        FileFilter filter = XMLFileFilter.getInstance();

        chooser.setFileFilter(filter);

        int returnVal = chooser.showOpenDialog(ToolBoxFrame.getIstance());

        // On cancel or error the field keeps whatever it held before.
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            String file = chooser.getSelectedFile().getAbsolutePath();

            fileName.setText(file);

        }

    }


    private void reset() {

        // Only the path is cleared; the flat/nested choice is left as it was.
        fileName.setText("");

    }


    private void commit() {

        String file = fileName.getText();

        String importMode;

        // If flat is not selected, the ButtonGroup leaves Nested as the selection, reported as
        // nested.
        if (flat.isSelected()) {

            importMode = "flat";

        } else {

            importMode = "nested";

        }

        ErrorTable errors = new ErrorTable();

        // The empty check and the extension check both run, so every problem found is reported
        // together in one message.
        if (file.equals("")) {
            errors.addError("Select a file");
        }

        // The extension returned by XMLFileFilter must equal exactly the string xml; the file
        // itself is not opened or checked for existence here.
        if (!"xml".equals(XMLFileFilter.getInstance().getExtension(file))) {
            errors.addError("The selected file is not a xml file");
        }


        // On failure: show the collected errors, log a warning, beep, clear the path and return
        // with the dialog still open.
        if (!errors.isEmpty()) {

            JOptionPane.showMessageDialog(this, "Errors:\n" + errors);

            ProblemsScroll.getInstance().logWarning("Check data", "Import Model", "");

            this.getToolkit().beep();

            reset();

            return;

        }

        // Values passed back through DMDialog: xmlFile holds the path as typed or chosen,
        // importMode is flat or nested.
        Map<String, String> values = new HashMap<String, String>();

        values.put("xmlFile", file);

        values.put("importMode", importMode);

        super.setValues(values);

        // Runs only after setValues has stored the values; disposing a modal dialog also releases
        // the caller waiting on it.
        dispose();

    }
}
