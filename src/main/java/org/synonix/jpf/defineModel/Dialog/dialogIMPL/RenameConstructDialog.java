/*
 * Modal dialog that asks for a new construct name and checks it against the model passed to its
 * one-argument constructor. The form is a single labelled field with Ok and reset; actionPerformed
 * sends Ok to commit and anything else to reset. commit validates the name format with
 * Construct.isValidName and rejects names the model already holds, then stores the name through
 * DMDialog.setValues and hides the dialog rather than disposing it.
 */
package org.synonix.jpf.defineModel.Dialog.dialogIMPL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.utility.ErrorTable;

public class RenameConstructDialog extends DMDialog implements ActionListener {

    private static final long serialVersionUID = 1445935257720138673L;

    private JFormattedTextField textName = null;

    /**
     * Model searched for name clashes in commit; only the one-argument constructor assigns it.
     */
    private Model model;


    public RenameConstructDialog(Model mod) {

        this(ToolBoxFrame.getIstance(), "Rename Construct", true);

        // Assigned after this(...) returns, so the model is not set while defineStructure runs;
        // commit needs it to be non-null.
        model = mod;
    }


    public RenameConstructDialog(Frame owner, String title, boolean modal) {

        super(ToolBoxFrame.getIstance(), title, true);

        defineStructure(getContentPane());

    }


    private void defineStructure(Container contentPane) {

        super.setSize(new Dimension(350, 150));

        ImageIcon icon = ResourceFunctions.openImageIcon(getClass(), "renameConstruct.gif");

        JLabel messageLabel = new JLabel("Construct renamination \n          ", icon, JLabel.LEFT);

        contentPane.add(BorderLayout.NORTH, messageLabel);

        JPanel infoPanel = new JPanel();

        JPanel firstRow = new JPanel();

        // Single right-aligned row with 30 px horizontal and 10 px vertical gaps; infoPanel keeps
        // its default layout.
        LayoutManager layout = new FlowLayout(FlowLayout.RIGHT, 30, 10);

        firstRow.setLayout(layout);

        String leftSpace = "           ";

        Dimension textDimension = new Dimension(150, 20);

        JLabel nameLabel = new JLabel(leftSpace + "Name        ");

        textName = new JFormattedTextField();

        textName.setPreferredSize(textDimension);

        firstRow.add(nameLabel);

        firstRow.add(textName);

        infoPanel.add(firstRow);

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

        // Anything other than commit, such as the reset button's default command reset, clears the
        // field.
        if (actionCommand.equals("commit")) {

            commit();

        } else {

            reset();

        }

    }


    private void reset() {

        textName.setText("");


    }

    private void commit() {

        // the dialog does not call directly the facade but only the bean validation

        String constructName = textName.getText();


        ErrorTable errors = new ErrorTable();

        // Non-short-circuit | runs all three tests; an empty name or one containing a space is
        // rejected whatever Construct.isValidName returns.
        if (constructName.equals("") | constructName.contains(" ") | !Construct.isValidName(constructName)) {

            errors.addError("invalid construct name");

        }


        // Runs even when the format check failed; a name already held by any construct of the
        // model counts as a clash.
        if (model.getConstruct(constructName) != null) {
            errors.addError("The model already contains a construct with this name");
        }


        if (!errors.isEmpty()) {

            JOptionPane.showMessageDialog(this, "Errors:\n" + errors);

            ProblemsScroll.getInstance().logWarning("Check data", "Rename Construct", "construct");

            this.getToolkit().beep();

            // The field is cleared on error and the dialog stays open for a new attempt.
            reset();

            return;


        }

        // error table doesn't contain any error -> ok button

        Map<String, String> values = new HashMap<String, String>();

        // constructName is the only key stored.
        values.put("constructName", constructName);


        super.setValues(values);

        // Hidden rather than disposed; hiding a modal dialog releases the caller waiting on it
        // while the dialog object stays alive.
        setVisible(false);

    }
}
