/*
 * Lists the .txt files in the macro-rule directory as the rules to choose from, and tells the
 * wizard at construction whether any were found. The wizard reads the directory and the selected
 * file name from here when a session starts. The selected index can be saved and restored, so the
 * wizard's Cancel can roll back a changed choice.
 */
package org.synonix.jpf.visualizer.pac.actions.wizard;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.synonix.commons.utils.ModelgenConfigurationManager;

public class RulesComboBox extends JComboBox {
	
	private static final long serialVersionUID = 1L;
	private File macroRuleDir;

	/**
	 * Builds a Combo Box loading an initial set of rule names from the default
	 * macrorules path within the default rootnode.
	 */
	public RulesComboBox(NewApplyRuleDebuggerWizard mediator) {
		super();
		
		boolean valid=false;
		String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		String macrorulePath = ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths"); 
		// The two configured paths are joined by plain string concatenation, with no separator
		// added between them.
		macroRuleDir = new File(rootnode+macrorulePath);
		Vector <String> rules = getRulesAvailable();
		// A missing directory gives null, and a directory without .txt files gives an empty list.
		// Either case keeps the default empty model and reports the box as invalid.
		if (rules!=null && !rules.isEmpty()) {
			valid=true;
			ComboBoxModel model = new DefaultComboBoxModel(rules);
			super.setModel(model);
		}

		mediator.isValid(this,valid);		

	}
	
	private Vector<String> getRulesAvailable() {
		
		Vector <String> rules = new Vector<String>();
		if (macroRuleDir.isDirectory()) {
			String[] ruleFiles = macroRuleDir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name==null) return false;
					if (name.endsWith(".txt")) 
						return true;
					else 
						return false;
				}});

			if (ruleFiles!=null) {
				for (String rule : ruleFiles) {
					rules.add(rule);
				}
			}
		}
		else rules=null;
		
		return rules;
	}
	
	
	public String getRuleToApply() {
				
		String result = (String) getSelectedItem(); 
		return result;
	}
	
	
	public File getMacroRuleDir() {
		return macroRuleDir;
	}
	
	/**
	 * Just remember the selected index
	 */
	public RulesComboBoxMemento saveState() {
		
		// Saves -1 when nothing is selected; undoState passes that value back to setSelectedIndex,
		// which clears the selection.
		return new RulesComboBoxMemento(getSelectedIndex());
	}
	
	public void undoState(RulesComboBoxMemento state) {
		
		setSelectedIndex(state.selectedIndex);
	}

	public class RulesComboBoxMemento {

			private int selectedIndex;

			private RulesComboBoxMemento(int selectedIndex) {
				this.selectedIndex=selectedIndex;
			}
	}
}
