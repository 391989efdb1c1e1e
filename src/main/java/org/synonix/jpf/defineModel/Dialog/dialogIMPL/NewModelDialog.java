/*
 * Modal dialog that asks for a name and a short name for a new model. defineStructure lays out two
 * labelled text fields with Ok and reset buttons and registers the dialog as their listener;
 * actionPerformed sends Ok to commit and every other button to reset. commit checks both strings
 * for emptiness, spaces and Model's validity rules, then looks each up in the
 * GeneralManagementFacade cache so that neither collides with an existing model. Only when no
 * error is collected are the two values handed to DMDialog.setValues and the dialog disposed.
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

public class NewModelDialog extends DMDialog implements ActionListener {

    private static final long serialVersionUID = -7431116435846600738L;

    /**
     * Name of the new model; read by commit and cleared by reset together with textShortName.
     */
    private JFormattedTextField textName = null;

    private JFormattedTextField textShortName = null;


    public NewModelDialog() {

        this(ToolBoxFrame.getIstance(), "New Model", true);

    }


    public NewModelDialog(Frame owner, String title, boolean modal) {

        super(ToolBoxFrame.getIstance(), title, true);

        defineStructure(getContentPane());

    }

    private void defineStructure(Container contentPane) {

        super.setSize(new Dimension(350, 150));

        ImageIcon icon = ResourceFunctions.openImageIcon(getClass(), "new.png");

        JLabel messageLabel = new JLabel("Model creation \n          ", icon, JLabel.LEFT);

        contentPane.add(BorderLayout.NORTH, messageLabel);

        JPanel infoPanel = new JPanel();

        infoPanel.setLayout(new GridLayout(2, 1));

        JPanel firstRow = new JPanel();

        // One right-aligned FlowLayout with 30 px gaps is shared by both rows; FlowLayout keeps no
        // per-container state, so each row is still laid out on its own.
        LayoutManager layout = new FlowLayout(FlowLayout.RIGHT, 30, 0);

        firstRow.setLayout(layout);

        JPanel secondRow = new JPanel();

        secondRow.setLayout(layout);

        // Padding inside the label text shifts the labels within their right-aligned rows;
        // changing it changes how the two rows line up.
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

        // No action command is set; actionPerformed sends every command other than commit to
        // reset.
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

        // Any command other than commit, including the reset button's default command, clears both
        // fields.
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

        // Non-short-circuit | evaluates all three tests, so Model.isValidName is called even for
        // an empty or spaced name; for example my model fails the contains test and yields one
        // invalid model name error.
        if (modelName.equals("") | modelName.contains(" ") | !Model.isValidName(modelName)) {

            errors.addError("invalid model name");

        }

        if (modelShortName.equals("") | modelShortName.contains(" ") | !Model.isValidShortName(modelShortName)) {

            errors.addError("invalid model shortname");

        }

        //verify if the model already exists
        if (GeneralManagementFacade.getInstance().getModelCachedByName(modelName) != null) {

            errors.addError("A model with this name already exists");

        }

        // The short name is checked for uniqueness on its own, so a short name used by any cached
        // model is rejected even when the full name is new.
        if (GeneralManagementFacade.getInstance().getModelCachedByShortName(modelShortName) != null) {

            errors.addError("A model with this shortname already exists");

        }

        // All four checks have run by now; any error leaves the dialog open with both fields
        // cleared, so the user must retype both values.
        if (!errors.isEmpty()) {

            JOptionPane.showMessageDialog(this, "Errors:\n" + errors);

            ProblemsScroll.getInstance().logWarning("Check data", "New Model", "");

            this.getToolkit().beep();

            reset();

            return;


        }

        // error table doesn't contain any error -> ok button

        Map<String, String> values = new HashMap<String, String>();

        // The keys modelName and modelShortName are what the dialog hands back through DMDialog.
        values.put("modelName", modelName);

        values.put("modelShortName", modelShortName);

        super.setValues(values);

        // dispose closes the dialog once the values are stored.
        dispose();
    }

}
