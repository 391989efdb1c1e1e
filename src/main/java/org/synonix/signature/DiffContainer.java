/*
 * Compares a source and a target ModelSignature. The constructor first lists the non-temporary
 * construct names that were removed or added. It then records, for each source construct, the
 * formula left after the macrorule's applicable rules have consumed what their bodies require.
 * Results are computed once and read through the getters.
 */
package org.synonix.signature;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.signature.application.ruleapplication.ServicesApplication;
import org.synonix.signature.util.ToolTableaux;

/**
 * BEAN (+) che rappresenta (non modifica) le differenze tra due signature 
 */
public class DiffContainer {
	private ModelSignature sorgente;
	private ModelSignature arrivo;
	/**
	 * Holds names found in the target but not in the source; names starting with '_' never appear
	 * here or in rimossi.
	 */
	private List<String> aggiunti; 
	private List<String> rimossi;
	/**
	 * Keyed by source construct name; each value has the "name." prefix stripped from its formula.
	 */
	private Map<String, String> ignorate;
	
	private MacroRuleSignature macro;
	
	public DiffContainer(ModelSignature sorgente, ModelSignature arrivo,MacroRuleSignature macro){
		this.sorgente = sorgente;
		this.arrivo = arrivo;
		this.macro = macro;
		aggiunti = new LinkedList<String>();
		rimossi = new LinkedList<String>();
		
		evalConstructs();
		calculateIgnoredProperty();
    }
	
	public List<String> getAggiunti() {
    		return aggiunti;
    }
	public ModelSignature getArrivo() {
    		return arrivo;
    }
	public List<String> getRimossi() {
    		return rimossi;
    }
	public ModelSignature getSorgente() {
    		return sorgente;
    }
	/**
	 * Restituisce la mappa dei costrutti ignorati.
	 * @return mappa nome costrutto -> formula delle proprietà ignorate
	 */
	public Map<String, String> getIgnorate() {
    		return ignorate;
    }

	private void evalConstructs(){
		Set<String> nomiConsSourceSet = this.sorgente.getCostrutti().keySet();
		Set<String> nomiConsTargetSet = this.arrivo.getCostrutti().keySet();
		
		List<String> nomiConsTarget = new LinkedList<String>();
		nomiConsTarget.addAll(nomiConsTargetSet);
		List<String> nomiConsSource = new LinkedList<String>();
		nomiConsSource.addAll(nomiConsSourceSet);
		
		for(String nomeSource:nomiConsSource){
			if(nomeSource.charAt(0)!='_')
			this.rimossi.add(nomeSource);
		}
		// Example: source {A, B, _T} and target {B, C} give rimossi [A] and aggiunti [C].
		this.rimossi.removeAll(nomiConsTarget);
		for(String nomeTrg:nomiConsTarget){
			if(nomeTrg.charAt(0)!='_')
			this.aggiunti.add(nomeTrg);
		}
			
		
		this.aggiunti.removeAll(nomiConsSource);
	}
		
	/**
	 * Starts from the construct's own formula and refines it across every rule that sap reports as
	 * applicable to the source, so each rule's result feeds the next.
	 */
	private void calculateIgnoredProperty(){
		this.ignorate = new HashMap<String,String>();
		ServicesApplication sap = new ServicesApplication();
		/* Tutte le signature delle regole della macroregola */
		List<RuleSignature> macroSig = this.macro.getRulesSignatures();
		/* Le formule sono riferite a oggetti */
		Map<String,ConstructSignature> mapSchemaConstructs = 
			this.sorgente.getCostrutti();
		Collection<String> namesSchemaConstructs = mapSchemaConstructs.keySet();
		String formulaConstRule = null;
		String formula = null;
		ToolTableaux tablSchemeConstruct = null;
		List<ConstructSignature> body = null;
		for(String cm:namesSchemaConstructs){
			if(cm.charAt(0)!='_'){
				formula = mapSchemaConstructs.get(cm).getFormula();
				for(RuleSignature r:macroSig)
				if(sap.applicable(r,this.sorgente)){
					body = r.getBody();
					for(ConstructSignature csBody:body)										  
						if(cm.equals(csBody.getName())){/*Valutata te stessa*/
							formulaConstRule = csBody.getFormula();
							// A body literal with formula "true" turns the result into "false".
							// The break leaves only the body loop; the check below then leaves the
							// rule loop.
							if(formulaConstRule.equals("true")){/* Se è true fermati tanto non fai niente */
								formula = "false";
								break;
								}
							tablSchemeConstruct = new ToolTableaux(formula);										
							formula = tablSchemeConstruct.ignoredLiteral(formulaConstRule);
							// A null from ignoredLiteral is also treated as "false".
							if(formula==null)
								formula = "false";
						
						}
					if(formula.equals("false"))
						break;	
				 }
				// For example, "A.x AND A.y" for construct A is stored as "x AND y".
				this.ignorate.put(cm, formula.replace(cm+".", ""));
			}
		}
	}
}
