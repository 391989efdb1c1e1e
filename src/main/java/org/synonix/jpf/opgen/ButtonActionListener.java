/*
 * Dispatches clicks on the OpGen toolbar buttons by each button's component name. Diff and Merge
 * clear the tool's current rule, show the wait cursor and run a CommandWorker inside a
 * SwingWorker. When that finishes, the result is stored in the tool, the cursor and the shared
 * flag are restored, and the user is asked whether to display the rule. Save lower-cases and
 * validates the typed name, checks that a rule exists, and then hands the rule to MacroSaver, so a
 * rule must be generated before a save can succeed.
 */
package org.synonix.jpf.opgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.synonix.jpf.opgen.ormHandling.MacroSaver;
import org.synonix.regole.MacroRegola;

public class ButtonActionListener implements ActionListener {
	
	private OpGenTool ogt;
	// Shared by the three buttons' listeners; read and set on the event thread only.
	private static boolean generating = false;
	
	public ButtonActionListener(OpGenTool ogt){
		this.ogt = ogt;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes the listener is registered only on JButtons, and it matches the names
		// given by setName in OpGenTool, not the button labels; any other name falls through and
		// does nothing.
		String nomePulsante = ((JButton)e.getSource()).getName();
		// While a generation runs, Diff and Merge are ignored: generations run one at a time, as
		// OpGen's shared lists are built without locking.
		if (generating && !nomePulsante.equals("Save"))
			return;
		if (nomePulsante.equals("Diff")){
			this.diffCommand();
		}
		else if (nomePulsante.equals("Merge")){
			this.mergeCommand();
		}
		else if (nomePulsante.equals("Save")){
			this.saveCommand();
		}
				
	}
	
	private void diffCommand() {
		this.ogt.showHourglass(true);
		// Clearing the previous rule first means a failed generation leaves no stale rule, so
		// displayRuleQuestion can report the failure through isMacroRuleSet.
		this.ogt.resetRule();
		runCommandWorker(new DiffCommandWorker(), "DiffRule");
	}
	
	/**
	 * Generates off the event thread, so the window stays responsive and shows the hourglass; the
	 * rule is set and the question shown back on the event thread.
	 */
	private void runCommandWorker(final CommandWorker cw, final String ruleName){
		generating = true;
		new SwingWorker<MacroRegola, Void>(){
			@Override
			protected MacroRegola doInBackground() throws Exception{
				return cw.call();
			}
			@Override
			protected void done(){
				try{
					// get() rethrows any exception from the worker, wrapped; catching it leaves
					// the rule null from resetRule, and the finally block still restores the
					// cursor and the flag.
					ogt.setMacroRule(get());
				}catch(Exception ex){
					System.out.println("OPGEN: Execution error");
				}finally{
					ogt.showHourglass(false);
					generating = false;
				}
				// Runs after the finally block, so the flag is already cleared while this modal
				// question is open.
				displayRuleQuestion(ruleName);
			}
		}.execute();
	}
	
	private void displayRuleQuestion(String ruleName){
		if(!this.ogt.isMacroRuleSet()){
			this.ogt.showMessage("Rule not generated", ruleName + " rule could not be generated", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int resp = this.ogt.showQuestionMessage("Show rule?", "Rule correctly generated. \nDo you want to display the generated rule? (Note it might take several seconds)");
		if(resp==JOptionPane.YES_OPTION)
			this.ogt.updateView();
		else{
			this.ogt.setBodyText(ruleName + " rule correctly generated. You chose not to display it. You can now save the rule.");
		}
	}
	
	private void mergeCommand(){
		this.ogt.showHourglass(true);
		this.ogt.resetRule();
		runCommandWorker(new MergeCommandWorker(), "MergeRule");
	}
	
	
	/**
	 * The name is lower-cased before validation, so "DiffA" is checked and saved as "diffa".
	 */
	private String adjustMacroRuleName(String macrorule){
		return macrorule.toLowerCase();
	}
	
	/**
	 * Returns null when the name is valid, otherwise the message of the first failed check; an
	 * empty name fails the length test, so charAt(0) is never reached with it. Examples: "a" is
	 * too short, "1ab" starts with a digit, and a 17-character name is too long.
	 */
	private String isNameOk(String name){
		if (name.length() < 2) 
			return "Macrorule name must be at least 2 characters long";
		else if(Character.isDigit(name.charAt(0))){ 
			return "Macrorule name cannot start with a digit";
		}else if (name.length() > 16)
			return "Macrorule name cannot be longer than 16 digits";
		return null;
	}
	
	/**
	 * Save is let through during a generation, but resetRule has already cleared the rule, so that
	 * case reports that no macro rule has been generated. The save itself runs synchronously on
	 * the event thread.
	 */
	private void saveCommand() {
		String macroRuleName = this.adjustMacroRuleName(this.ogt.getMacroRuleName());
		String errorMessage = this.isNameOk(macroRuleName);
		
		if (errorMessage != null)
			this.ogt.showMessage("Macrorule name error", errorMessage, JOptionPane.ERROR_MESSAGE);
		else if(!this.ogt.isMacroRuleSet())
			this.ogt.showMessage("Macrorule not generated","You must generate a Macrorule before saving it", JOptionPane.ERROR_MESSAGE);
		else{
			this.ogt.showHourglass(true);
			MacroSaver ms = new MacroSaver(this.ogt.getMacroRule());
			ms.save(macroRuleName);
			this.ogt.showHourglass(false);
			this.ogt.showMessage("Macrorule saved", "Macrorule successfully saved", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
