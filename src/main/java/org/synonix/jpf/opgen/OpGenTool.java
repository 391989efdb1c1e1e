/*
 * Internal frame that holds the OpGen toolbar (Diff, Merge and Save buttons plus a name field)
 * above a read-only text pane, along with the macro rule generated most recently. The constructor
 * builds the components lazily through the getJ… getters, makes the frame visible, fetches the
 * OpGen facade and records itself in a static field. The command workers read that field through
 * getIstance, so a tool must be constructed before any worker runs. Each button gets its own
 * ButtonActionListener, which stores results with setMacroRule and reads them back for display or
 * saving.
 */
package org.synonix.jpf.opgen;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.commons.Tool;
import org.synonix.jpf.opgen.common.OpGen;
import org.synonix.regole.MacroRegola;

public class OpGenTool extends JInternalFrame implements Tool{
	
	
	
	private static final long serialVersionUID = 6645035596795893910L;

	/**
	 * Overwritten by each constructor call with the newest instance; it stays null until one is
	 * built, and getIstance never creates one.
	 */
	private static OpGenTool istance;

	private Map<String, Object> applicationObjs;

	private JPanel jContentPane = null;
	private JToolBar jToolBar = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private JButton jButton2 = null;
	private JScrollPane jScrollPane1 = null;
	private JTextPane jTextPane1 = null;
	private JLabel jLabel = null;
	private JTextField jTextField = null;

	/**
	 * Null means no rule has been generated yet or the rule was reset; isMacroRuleSet and the Save
	 * path both rely on this.
	 */
	private MacroRegola currentMacroRule = null;

	private OpGen opGenFacade;
	

	public OpGenTool() {
		super("OpGenTool", true, true, true, true); 
		// The close button neither hides nor disposes this frame.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); 
		initComponents();
		this.opGenFacade = OpGen.getInstance();
		// Assigned last, so the static reference is published only once the components and the
		// facade exist.
		istance = this;

	}

	public OpGen getOpGenFacade(){
		return this.opGenFacade;
	}


	public void resetRule() {
		this.currentMacroRule = null;
		// Drops the reference and hints a garbage collection so the memory of a previous rule can
		// be reclaimed before a new generation starts.
		Runtime.getRuntime().gc();
	}

	public String getMacroRuleName(){
		return this.jTextField.getText();
	}

	public void setMacroRule(MacroRegola mr){
		this.currentMacroRule = mr;
	}

	public MacroRegola getMacroRule(){
		return this.currentMacroRule;
	}

	public boolean isMacroRuleSet() {
		if(this.currentMacroRule != null) 
			return true;
		return false;
	}

	public void updateView() {
		Runnable upDate = new Runnable(){
			@Override
			public void run() {
				OpGenTool inst = OpGenTool.getIstance();
				// Reads the rule through the static instance; the rule must be set, which
				// displayRuleQuestion checks before calling this.
				inst.getTextPane().setText(inst.getMacroRule().toString());
			}
		};
		// run() is called directly, so the text is set on the calling thread, which is the event
		// thread when called from done().
		upDate.run();
	}



	public JTextPane getTextPane() {
		return this.jTextPane1;
	}

	public JTextField getRuleName(){
		return this.jTextField;
	}

	@Override
	public void init(Map<String, Object> applicationObjects) {
		// Keeps the map reference as passed; getInfo returns that same reference.
		this.applicationObjs = applicationObjects;
	}

	@Override
	public Map<String, Object> getInfo() {
		return this.applicationObjs;
	}

	public static OpGenTool getIstance(){
		return istance;
	}

	private void initComponents() {
		setProperties();
		setVisible(true);
	}


	private void setProperties() {
		setContentPane(getJContentPane()); 
		setTitle("OpGenTool");
		Dimension dim = getToolkit().getScreenSize();
		// Worked example on a 1920×1080 screen: width 1536, height 810, left edge (1920−1536)/2 =
		// 192, and top edge int(270/4) − 810/22 = 67 − 36 = 31, which puts the frame slightly
		// above a quarter of the free vertical space.
		int larghezza = (int) (dim.getWidth()*4/5);
		int altezza = (int) (dim.getHeight()*3/4);
		int bordoSinistro = (int) ((dim.getWidth()-larghezza)/2);
		int bordoSuperiore = (int) ((dim.getHeight()-altezza)/4) - altezza/22;
		setBounds(bordoSinistro,bordoSuperiore,larghezza,altezza);
		setFrameIcon(ResourceFunctions.openImageIcon(getClass(), "toolFrame.png"));

	}


	private JPanel getJContentPane() {
		// Each lazy getter builds its component only once; getJToolBar also creates jLabel on that
		// first call.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJToolBar(), java.awt.BorderLayout.NORTH);
			jContentPane.add(getJScrollPane1(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}


	private JToolBar getJToolBar() {
		if (jToolBar == null) {
			jLabel = new JLabel();
			jLabel.setText("     Macrorule name     ");
			jToolBar = new JToolBar();
			// The order of these adds sets the toolbar order: Diff, Merge, Save, then the label
			// and the name field.
			jToolBar.add(getJButton());
			jToolBar.add(getJButton1());
			jToolBar.add(getJButton2());	
			jToolBar.add(jLabel);
			jToolBar.add(getJTextField());
		}
		return jToolBar;
	}


	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setIcon(ResourceFunctions.openImageIcon(getClass(), "diff.png"));
			jButton.setToolTipText("Click here to genereate diff macrorule");
			jButton.setText("Diff");
			jButton.setName("Diff");
			// Each button gets a separate listener; the listeners share only their static
			// generating flag.
			jButton.addActionListener(new ButtonActionListener(this));
		}
		return jButton;
	}


	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setIcon(ResourceFunctions.openImageIcon(getClass(), "merge.png"));
			jButton1.setToolTipText("Click here to genereate merge macrorule");
			jButton1.setText("Merge");
			jButton1.setName("Merge");
			jButton1.addActionListener(new ButtonActionListener(this));
		}
		return jButton1;
	}

	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setToolTipText("Click here to save generated macrorule");
			jButton2.setText("Save");
			jButton2.setName("Save");
			jButton2.setIcon(ResourceFunctions.openImageIcon(getClass(), "save.png"));
			jButton2.addActionListener(new ButtonActionListener(this));
		}
		return jButton2;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getJTextPane1());
		}
		return jScrollPane1;
	}


	private JTextPane getJTextPane1() {
		if (jTextPane1 == null) {
			jTextPane1 = new JTextPane();
			jTextPane1.setEditable(false);
			this.jScrollPane1.add(jTextPane1);
		}
		return jTextPane1;
	}


	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setToolTipText("Write here macrorule name before saving");
		}
		return jTextField;
	}


	public void showMessage(String title, String text, int type){
		JOptionPane.showMessageDialog(null, text, title, type);
	}

	public int showQuestionMessage(String title, String text){
		// With no custom options the result is YES_OPTION, NO_OPTION or CLOSED_OPTION when the
		// dialog is dismissed; displayRuleQuestion treats any result other than yes as a no.
		return JOptionPane.showOptionDialog(null, text, title, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
	}

	public void showHourglass(boolean enable) {
		if(enable){
			// The wait cursor applies to this frame only.
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}else{
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	public void setBodyText(String text) {
		// Replaces the whole pane text, for example when the user chooses not to display a
		// generated rule.
		this.jTextPane1.setText(text);
	}
}
