/*
 * Modal dialog that asks for a new model name and short name. defineStructure builds two labelled
 * fields with Ok and reset buttons and registers the dialog as their listener; actionPerformed
 * sends Ok to commit and any other command to reset. commit validates both strings with Model's
 * rules, checks the full name against the GeneralManagementFacade model cache, and on success
 * stores both values through DMDialog.setValues and hides the dialog. Any failed check clears both
 * fields and keeps the dialog open.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.synonix.commons.beans.model.Model;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.utility.ErrorTable;

public class RenameModelDialog extends DMDialog implements ActionListener {

    private static final long serialVersionUID = 628516393311823378L;

    /**
     * New full name; textShortName holds the new short name, and reset clears both.
     */
    private JFormattedTextField textName = null;

    private JFormattedTextField textShortName = null;


    public RenameModelDialog() {

        this(ToolBoxFrame.getIstance(), "Rename Model", true);

    }


    public RenameModelDialog(Frame owner, String title, boolean modal) {

        super(ToolBoxFrame.getIstance(), title, true);

        defineStructure(getContentPane());

    }


    private void defineStructure(Container contentPane) {

        super.setSize(new Dimension(350, 150));

        ImageIcon icon = ResourceFunctions.openImageIcon(getClass(), "rename.gif");

        JLabel messageLabel = new JLabel("Model renamination \n          ", icon, JLabel.LEFT);

        contentPane.add(BorderLayout.NORTH, messageLabel);

        JPanel infoPanel = new JPanel();

        infoPanel.setLayout(new GridLayout(2, 1));

        JPanel firstRow = new JPanel();

        // One FlowLayout instance serves both rows; it holds no per-container state, so sharing it
        // is enough to give both rows the same alignment and gaps.
        LayoutManager layout = new FlowLayout(FlowLayout.RIGHT, 30, 0);

        firstRow.setLayout(layout);

        JPanel secondRow = new JPanel();

        secondRow.setLayout(layout);

        String leftSpace = "           ";

        Dimension textDimension = new Dimension(150, 20);

        JLabel nameLabel = new JLabel(leftSpace + "Name        ");

        textName = new JFormattedTextField();

        textName.setPreferredSize(textDimension);

        firstRow.add(nameLabel);

        firstRow.add(textName);

        JLabel shortNameLabel = new JLabel(leftSpace + "Shortname");

        textShortName = new JFormattedTextField();

        textShortName.setPreferredSize(textDimension);

        secondRow.add(shortNameLabel);

        secondRow.add(textShortName);

        infoPanel.add(firstRow);

        infoPanel.add(secondRow);

        contentPane.add(BorderLayout.CENTER, infoPanel);

        contentPane.add(BorderLayout.EAST, new JLabel("  "));

        JPanel controlPanel = new JPanel();

        JButton okButton = new JButton("Ok");

        okButton.setActionCommand("commit");

        okButton.addActionListener(this);

        JButton resetButton = new JButton("reset");

        resetButton.addActionListener(this);

        controlPanel.add(okButton);

        controlPanel.add(resetButton);

        contentPane.add(BorderLayout.SOUTH, controlPanel);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        JButton actionButton = (JButton) ae.getSource();

        String actionCommand = actionButton.getActionCommand();

        // The reset button has no explicit command, so its default command reset reaches the else
        // branch.
        if (actionCommand.equals("commit")) {

            commit();

        } else {

            reset();

        }

    }


    private void reset() {

        textName.setText("");

        textShortName.setText("");

    }

    private void commit() {

        String modelName = textName.getText();
        String modelShortName = textShortName.getText();

        ErrorTable errors = new ErrorTable();

        // Non-short-circuit | evaluates all three tests; for example a b is rejected by the
        // contains test no matter what Model.isValidName says.
        if (modelName.equals("") | modelName.contains(" ") | !Model.isValidName(modelName)) {

            errors.addError("invalid model name");

        }

        // The short name gets the same three tests against Model.isValidShortName.
        if (modelShortName.equals("") | modelShortName.contains(" ") | !Model.isValidShortName(modelShortName)) {

            errors.addError("invalid model shortname");

        }

        // Only the full name is looked up in the cache; a short name already used by a cached
        // model is not rejected here.
        if (GeneralManagementFacade.getInstance().getModelCachedByName(modelName) != null) {
            errors.addError("A model with this name aleady exists");
        }


        // On any error: show the list, log a warning, beep, clear both fields and return without
        // storing values.
        if (!errors.isEmpty()) {

            JOptionPane.showMessageDialog(this, "Errors:\n" + errors);

            ProblemsScroll.getInstance().logWarning("Check data", "Rename Model", "model");

            this.getToolkit().beep();

            reset();

            return;

        }

        // error table doesn't contain any error -> ok button

        Map<String, String> values = new HashMap<String, String>();

        // Both names are returned under the same keys NewModelDialog uses.
        values.put("modelName", modelName);

        values.put("modelShortName", modelShortName);


        super.setValues(values);

        // Hidden rather than disposed, which ends the modal wait of the caller.
        setVisible(false);


    }


}
