/*
 * Modal dialog that asks for a new name for the property held in ActionUtility's node info. The
 * form is one labelled field with Ok and reset; actionPerformed sends Ok to commit and every other
 * command to reset. commit reads the property and its owner construct, checks the typed name with
 * Property.isValidName and against the construct's existing properties, and on success stores it
 * through DMDialog.setValues and hides the dialog.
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
import org.synonix.commons.beans.model.Property;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineModel.utility.ErrorTable;

public class RenamePropertyDialog extends DMDialog implements ActionListener {

    private static final long serialVersionUID = -3827965353284910629L;

    /**
     * New property name; commit reads it and reset clears it.
     */
    private JFormattedTextField textName = null;


    public RenamePropertyDialog() {

        this(ToolBoxFrame.getIstance(), "Rename Property", true);

    }


    public RenamePropertyDialog(Frame owner, String title, boolean modal) {

        super(ToolBoxFrame.getIstance(), title, true);

        defineStructure(getContentPane());

    }


    private void defineStructure(Container contentPane) {

        super.setSize(new Dimension(350, 150));

        ImageIcon icon = ResourceFunctions.openImageIcon(getClass(), "renameProperty.gif");

        JLabel messageLabel = new JLabel("Property renamination \n          ", icon, JLabel.LEFT);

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

        // The reset button has no explicit command, so its default command reset falls into the
        // else branch.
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

        // The property is not passed to the dialog; it and its owner construct are read from
        // ActionUtility's node info when commit runs, before any input check.
        NodeInfo nodeInfo = ActionUtility.getNodeInfo();

        Property property = nodeInfo.getProperty();

        Construct construct = property.getOwnerConstruct();

        String propertyName = textName.getText();

        ErrorTable errors = new ErrorTable();

        // Non-short-circuit | evaluates all three tests, so an empty or spaced name is rejected
        // whatever Property.isValidName returns.
        if (propertyName.equals("") | propertyName.contains(" ") | !Property.isValidName(propertyName)) {

            errors.addError("invalid property name");

        }


        // Runs even when the format check failed; a name used by any property of the owner
        // construct is rejected.
        if (construct.getProperty(propertyName) != null) {
            errors.addError("The construct already contains a property with this name");
        }

        // On any error: show the list, log a warning, beep, clear the field and return with the
        // dialog still open.
        if (!errors.isEmpty()) {

            JOptionPane.showMessageDialog(this, "Errors:\n" + errors);

            ProblemsScroll.getInstance().logWarning("Check data", "Rename Property", "property");

            this.getToolkit().beep();

            reset();

            return;

        }

        // error table doesn't contain any error -> ok button

        Map<String, String> values = new HashMap<String, String>();

        // propertyName is the only key stored.
        values.put("propertyName", propertyName);


        super.setValues(values);

        // Hidden rather than disposed, which ends the modal wait of the caller.
        setVisible(false);


    }

}
