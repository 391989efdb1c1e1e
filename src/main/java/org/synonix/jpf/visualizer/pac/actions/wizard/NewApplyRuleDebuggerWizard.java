/*
 * Builds the dialog in which a rule and a working scheme are chosen for a new debug session. A
 * single dialog is held in a holder class; getInstance snapshots the combo box and tree selections
 * before each showing so Cancel can roll them back. newInstance replaces the dialog with a fresh
 * one. The rule combo box and scheme tree report their validity through isValid, which enables
 * Finish only when both are valid. FinishAction then reads the choices back through
 * getRuleToApply, getSchemeToTranslate and getMacroRuleDir.
 */
package org.synonix.jpf.visualizer.pac.actions.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.pac.top.ErrorHandler;

/**
 * Instances of this class represent dialogs capable of collecting the 
 * information needed for constructing an ApplyRuleDebugger instance.
 */
public class NewApplyRuleDebuggerWizard extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JPanel panel;
	private JButton finishButton;
	private JButton cancelButton;
	private RulesComboBox rulesComboBox;
	private SchemesJTree schemesTree;
	/**
	 * Static, so the snapshots taken in getInstance are still available when Cancel restores them.
	 */
	private static RulesComboBox.RulesComboBoxMemento rulesComboBoxState;
	private static SchemesJTree.SchemesJTreeMemento schemesTreeState;

	
	public static enum ExitStatus {FINISH, CANCEL};
	
	/**
	 * Initialized on first access, so the first dialog is built when getInstance or newInstance is
	 * first called.
	 */
	private static class SingletonHolder {
		private static Frame owner;
		private static NewApplyRuleDebuggerWizard instance = new NewApplyRuleDebuggerWizard(owner);
		/**
		 * Builds a fresh dialog owned by the frame most recently stored by getInstance, or with no
		 * owner if none was stored.
		 */
		private static void newInstance() {
			instance = new NewApplyRuleDebuggerWizard(owner);
		}
	}
	
	public static void newInstance() {
		SingletonHolder.newInstance();
	}
	
	//Saves the state of the combo box and of the tree, so that Cancel can restore it
	public static NewApplyRuleDebuggerWizard getInstance(Frame parent) {
		// Only the owner used by later newInstance calls changes here; an existing dialog keeps
		// the owner it was created with.
		SingletonHolder.owner=parent;
		NewApplyRuleDebuggerWizard instance = SingletonHolder.instance;
		// Each component stays null if building the content panel failed before it was created, so
		// a snapshot is taken only when its component exists.
		if (instance.rulesComboBox != null) 
				rulesComboBoxState = instance.rulesComboBox.saveState();
		if (instance.schemesTree != null) 
				schemesTreeState = instance.schemesTree.saveState();
		return instance;
	}
	
	private NewApplyRuleDebuggerWizard(Frame owner) {
		super(owner, "New Debug Session");
		initComponents();
	}

	public void doWizard() {
		setVisible(true);
	}
	
	public void setVisible(boolean visible) {
		// Centering again on every showing reapplies the size rule in center, so a dialog the user
		// resized goes back to the computed size.
		if (visible) 
			center(this);
			
	    super.setVisible(visible);
	}
	
	private void initComponents() {
		
		JPanel buttonPanel = new JPanel();
		Box buttonBox = new Box(BoxLayout.X_AXIS);
		finishButton = new JButton("Finish");
		finishButton.setMargin(new Insets(2, 30, 2, 30));
		Action finishAction = new FinishAction(this);
		// Finish has two listeners: the FinishAction starts the session, and this dialog's
		// actionPerformed hides the window.
		finishButton.setAction(finishAction);
		// The button stays disabled until both the rule list and the scheme tree report themselves
		// valid through isValid.
		finishButton.setEnabled(false);
		finishButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.setMargin(new Insets(2, 30, 2, 30));
		cancelButton.addActionListener(this);
		
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(new JSeparator(), BorderLayout.NORTH);

		buttonBox.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10)));
		buttonBox.add(finishButton);
		buttonBox.add(Box.createHorizontalStrut(30));
		buttonBox.add(cancelButton);

		buttonPanel.add(buttonBox, BorderLayout.EAST);
		
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		panel = initMainPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
	}
	
	/**
	 * centers a JDialog in the center of the screen
	 * @param dialog
	 */
    public static void center(JDialog dialog) {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      Point center = ge.getCenterPoint();
      Rectangle bounds = ge.getMaximumWindowBounds();
      // The dialog covers at least half of the usable screen in each direction and at most all of
      // it. For example, on a 1280-pixel-wide area a 400-pixel dialog becomes 640 wide, and a
      // 1500-pixel dialog is cut to 1280.
      int w = Math.max(bounds.width / 2, Math.min(dialog.getWidth(), bounds.width));
      int h = Math.max(bounds.height / 2, Math.min(dialog.getHeight(), bounds.height));
      // Places the dialog's centre on the screen's centre point.
      int x = center.x - w / 2, y = center.y - h / 2;
      dialog.setBounds(x, y, w, h);
      dialog.validate();
    }

	private JPanel initMainPanel() {
		
		JPanel panel = new JPanel();

		panel.setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BorderLayout());
		titlePanel.setBackground(Color.white);
		JLabel textLabel = new JLabel();
		textLabel.setBackground(Color.white);
		textLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
		textLabel.setText("New Debug Session");
		textLabel.setBorder(new EmptyBorder(new Insets(10, 8, 8, 10)));
		textLabel.setOpaque(true);
		titlePanel.add(textLabel, BorderLayout.NORTH);
		JLabel welcomeLabel = new JLabel("Please enter the following info:");
		welcomeLabel.setBorder(new EmptyBorder(new Insets(0, 10, 10, 10)));
		titlePanel.add(welcomeLabel, BorderLayout.CENTER);
		titlePanel.add(new JSeparator(), BorderLayout.SOUTH);
		panel.add(titlePanel, BorderLayout.NORTH);
		
		JPanel contentPanel;
		try {
			contentPanel=getContentPanel();
		} 
		catch (Exception e) {
			contentPanel=new JPanel();
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));
			JLabel errorTitle = new JLabel(e.getClass().getSimpleName());
			errorTitle.setForeground(Color.red);
			contentPanel.add(errorTitle);
			contentPanel.add(new JLabel());
			contentPanel.add(new JLabel(e.getMessage()));
		}

		contentPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		
		panel.add(contentPanel, BorderLayout.CENTER);
		JLabel endLabel = new JLabel("Press Finish to complete the operation");
		endLabel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		panel.add(endLabel, BorderLayout.SOUTH);

		return panel;
	}
	
	
	private JPanel getContentPanel() throws ClassNotFoundException, Exception {
		
		JPanel result = new JPanel();
		result.setLayout(new BorderLayout());
		
		JPanel rulePanel = new JPanel();
		rulePanel.setLayout(new GridLayout(0, 1));
		rulePanel.setBorder(BorderFactory.createTitledBorder("Rule"));
		rulesComboBox = new RulesComboBox(this);
		rulePanel.add(new JLabel("Choose the rule to debug: "));
		rulePanel.add(rulesComboBox);
		result.add(rulePanel, BorderLayout.NORTH);
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.setBorder(BorderFactory.createTitledBorder("Scheme"));
		treePanel.add(new JLabel("Choose the working scheme:"), BorderLayout.NORTH);

		schemesTree = new SchemesJTree(this);
		treePanel.add(schemesTree.getView(),BorderLayout.CENTER);
		
		result.add(treePanel, BorderLayout.CENTER);
		
		return result;
	}
	
	
	/*
	 * @see
	 *  java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
    
		// Cancel restores the selections saved by getInstance. Finish also reaches this method but
		// only hides the dialog, so its selections become the next starting point.
		if (cancelButton==e.getSource()) {
			if (rulesComboBox != null)
				rulesComboBox.undoState(rulesComboBoxState);
			if (schemesTree != null)
				schemesTree.undoState(schemesTreeState);
		}
		super.setVisible(false);
	}
	

	public String getRuleToApply() {
		return rulesComboBox.getRuleToApply();
	}


	public MultiDirectionAbstractStructure getSchemeToTranslate() {
		return schemesTree.getSchemeToTranslate();
	}
	
	public File getMacroRuleDir() {
		return rulesComboBox.getMacroRuleDir();
	}

	public void showException(Exception e) {
		ErrorHandler.instance.showError(e);
	}
	private boolean schemesTreeValid = false;
	private boolean rulesComboBoxValid = false;

	public void isValid(Object wizardComponent, boolean valid) {
		
		// Any caller other than the scheme tree counts as the rule combo box. RulesComboBox calls
		// this from its constructor, before the rulesComboBox field is assigned.
		if (wizardComponent==schemesTree) {
			schemesTreeValid=valid;
		}
		else {
			rulesComboBoxValid=valid;
		}
		boolean finishButtonEnabled = (rulesComboBoxValid && schemesTreeValid);
		finishButton.setEnabled(finishButtonEnabled);
	}

	public void doConfirm() {
		// Acts exactly like a click, including both listeners; nothing happens while the button is
		// disabled.
		finishButton.doClick();
	}
}
