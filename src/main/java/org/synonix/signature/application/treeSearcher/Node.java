/*
 * Represents one state in the reduction search: a model, the rules that may still be applied, the
 * rules already applied, and the difference from the parent state. The public constructor makes a
 * root node with an empty path and no difference. applicateAllApplicable expands a node into one
 * child per useful rule. Each child gets fresh copies of the lists, so sibling nodes never share
 * them.
 */
package org.synonix.signature.application.treeSearcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.synonix.signature.DiffContainer;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

public class Node {

	/**
	 * Rules still available from this state; applying a rule removes it, so no rule appears twice
	 * in one path.
	 */
	private List<MacroRuleSignature> daApplicare;

	private ModelSignature model;

	private List<MacroRuleSignature> percorso;

	/**
	 * Computed once in the constructor from daApplicare and model, and never refreshed after that.
	 */
	private List<MacroRuleSignature> applicabili=null;
	
	/**
	 * Null only for a root node, so both construct checks return false for the root.
	 */
	private DiffContainer container=null;


	public Node(ModelSignature model, List<MacroRuleSignature> daApplicare) {
		this.model = model;
		this.daApplicare = daApplicare;
		percorso = new LinkedList<MacroRuleSignature>();
		setApplicableMacroRuleSignature();
	}

	private Node(ModelSignature model, List<MacroRuleSignature> daApplicare, List<MacroRuleSignature> percorso, DiffContainer diff) {
		this.model = model;
		this.daApplicare = daApplicare;
		this.percorso = percorso;
		this.container=diff;
		setApplicableMacroRuleSignature();
	}

	public List<MacroRuleSignature> getPercorso() {
		return percorso;
	}

	public ModelSignature getModel() {
		return model;
	}

	private void setApplicableMacroRuleSignature() {
		SignatureApplicationUtility appl=new SignatureApplicationUtility();
		if(applicabili==null) applicabili=new LinkedList<MacroRuleSignature>();
		applicabili=appl.usefulMacroRules(daApplicare, model);

	}

	public List<Node> applicateAllApplicable() {

		List<Node> figli = new ArrayList<Node>();
		for(MacroRuleSignature r : applicabili)
			figli.add(applicate(r));
		return figli;
	}

	private Node applicate(MacroRuleSignature r) {
		ApplicateRuleSignature a=new ApplicateRuleSignature();
		ModelSignature figlio = a.createModelSignature(r, this.getModel());
		DiffContainer diff=new DiffContainer(getModel(), figlio, r);
		List<MacroRuleSignature> newDaApplicare = new ArrayList<MacroRuleSignature>();
		newDaApplicare.addAll(daApplicare);
		// remove drops only the first element equal to r.
		newDaApplicare.remove(r);
		List<MacroRuleSignature> newPercorso = new ArrayList<MacroRuleSignature>();
		newPercorso.addAll(percorso);
		newPercorso.add(r);
		return new Node(figlio, newDaApplicare, newPercorso, diff);
	}

	public boolean hasCreatedConstructs(){
		if(container==null) return false;
		// True when applying the rule added any construct to the parent model.
		if(container.getAggiunti().size()!=0) return true; 
		return false;
	}

	public boolean hasIgnoredConstructs(){
		if(container==null) return false;
		boolean result=false;
		Map<String, String> ignored=container.getIgnorate();
		for(String construct: ignored.keySet() ){
			// Any ignored-construct value other than "false", in any letter case, counts as
			// ignored.
			if(!ignored.get(construct).equalsIgnoreCase("false")){
				result=true;
				break;
			}
		}
		return result;
	}
	
	@Override
	public String toString() {
		// Each applied file name is followed by a newline; the first one comes straight after
		// "Applicate:".
		String result="Applicate:";
		for(MacroRuleSignature macro: getPercorso())
			result+=macro.getFileName()+"\n";
		result += "Modello: "+model;
		return result;
	}

}
