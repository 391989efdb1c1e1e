/*
 * Collects a new name for the reference held by the currently selected tree node, checks it, and
 * hands it back through the parent dialog's value map. The constructors build the form once. Ok
 * routes to commit, which validates the text against the reference's owning construct. On errors,
 * commit reports them and clears the field, leaving the dialog open; otherwise it stores the name
 * under "referenceName" and hides the dialog.
 */
package org.synonix.jpf.defineModel.Dialog.dialogIMPL;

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
import javax.swing.SwingConstants;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Reference;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineModel.utility.ErrorTable;

public class RenameReferenceDialog extends DMDialog implements ActionListener {

	private static final long serialVersionUID = -6362320781912782686L;
	private JFormattedTextField textName = null;

	public RenameReferenceDialog() {
		this(ToolBoxFrame.getIstance(),"Rename Reference",true);
	}
	
	/**
	 * The owner and modal arguments are not used; the parent is always built with the tool's main
	 * frame and modal set to true.
	 */
	public RenameReferenceDialog(Frame owner, String title, boolean modal) {
		super(ToolBoxFrame.getIstance(),title,true);
		defineStructure(getContentPane());
	}
	
	private void defineStructure(Container contentPane) {
		super.setSize(new Dimension(350, 150));
		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(),
				"renameReference.gif");
		JLabel messageLabel = new JLabel("Reference renamination \n          ",
				icon, SwingConstants.LEFT);
		contentPane.add("North", messageLabel);

		JPanel infoPanel = new JPanel();

		JPanel firstRow = new JPanel();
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
		contentPane.add("Center", infoPanel);
		contentPane.add("East", new JLabel("  "));

		// CONTROL BUTTONS
		JPanel controlPanel = new JPanel();
		JButton okButton = new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		JButton resetButton = new JButton("reset");
		// No action command is set here, so Swing reports the button text "reset", which
		// actionPerformed handles as any command other than "commit".
		resetButton.addActionListener(this);

		controlPanel.add(okButton);
		controlPanel.add(resetButton);

		contentPane.add("South", controlPanel);

	}

	/*
	 * comportamentoPulsanti
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		JButton actionButton = (JButton) ae.getSource();
		String actionCommand = actionButton.getActionCommand();
		if (actionCommand.equals("commit"))
			commit();
		else
			reset();
	}

	private void reset() {
		this.textName.setText("");

	}

	/*
	 * pressPulsanteOK E' stato premuto il pulsante Ok
	 */

	private void commit() {
		// commit depends on the node from ActionUtility carrying a reference that has an owning
		// construct, so the dialog is meant to be opened with a reference node selected.
		NodeInfo nodeInfo = ActionUtility.getNodeInfo();
		System.out.println("Rgeference: "+nodeInfo);

		Reference reference = nodeInfo.getReference();
		System.out.println("Reference: "+reference);
		Construct construct = reference.getOwnerConstruct();
		String referenceName = this.textName.getText();
		ErrorTable errors = new ErrorTable();
		// The three tests are joined with the non-short-circuit |, so all of them run; for example
		// "my ref" fails the space test and adds one "invalid reference name" entry.
		if (referenceName.equals("") | referenceName.contains(" ")
				| !Reference.isValidName(referenceName))
			errors.addError("invalid reference name");
		
		// The duplicate check runs even when the name was already rejected, so one input can
		// produce two error lines.
		if (construct.getReference(referenceName) != null) {
			errors.addError("The selected construct already contains a construct with this name");
		}
		// On failure the dialog stays visible with an emptied field, so the user can type again.
		if (!errors.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Errors:\n" + errors);
			ProblemsScroll.getInstance().logWarning("Check data",
					"Rename Reference", "reference");
			this.getToolkit().beep();
			reset();
			return;
		}

		Map<String, String> values = new HashMap<String, String>();
		values.put("referenceName", referenceName);


		// The value map is stored in the base dialog before the dialog is hidden.
		super.setValues(values);
		this.setVisible(false);
	}
}
