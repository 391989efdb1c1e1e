package org.synonix.signature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;
import org.synonix.signature.util.ToolTableaux;

/** BEAN per la signature della MACRO REGOLA */
public class MacroRuleSignature {
	private String name = null; /* Generalmente è il nome del file (suppongo univoco).*/
	/* Nella lista RegolaSignature[i] -> Regola[i]*/
	private List<RuleSignature> regole;
	
	/**
	 * One RuleSignature per rule, in the same order as regola.getRegole().
	 */
	public MacroRuleSignature(MacroRegola regola){
		List<RegolaDatalog> regoleDatalog = regola.getRegole();
		this.regole = new ArrayList<RuleSignature>();
		for(RegolaDatalog r:regoleDatalog){
			RuleSignature sig = new RuleSignature(r);
			regole.add(sig);
		}	
    }
	
	public MacroRuleSignature(String nameFile,MacroRegola regola){
		this(regola);
		this.name = nameFile;
    }
	
	public List<RuleSignature> getRulesSignatures() {
    		return this.regole;
    }
	
	public String getFileName() {
		return this.name;
    }
	
	public void setFileName(String fileName) {
		this.name = fileName;
    }
	
	/* Salta i costrutti temporanei */
	public ModelSignature getModelSignatureFromBodies(){
		// Used when no file name is set.
		String modelName = "GENERATED_FROM_MACRORULE";
		if(this.name!=null){
			modelName = this.name;
		}
		ModelSignature model = new ModelSignature(modelName);
		
		List<ConstructSignature> body;

		for(RuleSignature rule:this.regole){
			 body = rule.getBody();
			 for(ConstructSignature construct:body){
				  String constructName = construct.getName();
				  if(constructName.startsWith("_")){	
				  }
				  else{
					  if(model.getCostrutti().get(constructName)==null){
						  // A copy, so that merging the later formulas leaves the rule's body as it is.
						  ConstructSignature copia = new ConstructSignature(constructName);
						  copia.setFormula(construct.getFormula());
						  model.insert(copia);
					  }
					  else{
						  /* Costrutto già presente: le formule vengono unite in OR */
						  String newFormula = "("+
						  	model.getCostrutti().get(constructName).getFormula()+
						  	" OR "+construct.getFormula()+")";
						  // E.g. "A.x" already present and a new "(NOT A.y)" give "(A.x OR (NOT
						  // A.y))" before the disjunctive normal form step.
						  ToolTableaux tool = new ToolTableaux(newFormula);
						  newFormula = tool.formaNormDisgiuntiva();
						  model.update(constructName, newFormula);
					  }
				  }
			 }
		 }
		return model;
	}

	/**
	 * Each call builds a new set, so callers may change it.
	 */
	public Set<String> getUnionHeads(){
		Set<String> heads = new HashSet<String>();
		for(RuleSignature regola:this.regole){
			heads.add(regola.getHead().getName());
			}
		return heads;
	}

	/**
	 * Body construct names, temporary ones included.
	 */
	public Set<String> getUnionBodies(){
		Set<String> bodies = new HashSet<String>();
		for(RuleSignature regola:this.regole){
			List<ConstructSignature> body = regola.getBody();
			for(ConstructSignature corpo:body){
				bodies.add(corpo.getName());
				}
			}
		return bodies;
	}
	
	@Override
	public String toString() {
		String s = this.getFileName()+"\n";
		for(RuleSignature rule:this.getRulesSignatures())
			s+= rule.toString()+"\n";
		return s;
    }
}
