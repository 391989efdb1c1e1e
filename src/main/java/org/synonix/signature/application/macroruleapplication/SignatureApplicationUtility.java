/*
 * Compares model signatures construct by construct through tableau checks on their formulas. It
 * also keeps only the macro rules that have at least one applicable rule, and fills the shared
 * cache on demand. Loading runs getMacroRegole, then loadCache, then getMapMacroRegole, which gets
 * file names from RulesLoader and fetches each macro rule through the facade. The map is built
 * once, and the list is then built from the map's values.
 */
package org.synonix.signature.application.macroruleapplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.ConstructSignature;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.RuleSignature;
import org.synonix.signature.application.loader.RulesLoader;
import org.synonix.signature.application.ruleapplication.ServicesApplication;
import org.synonix.signature.util.ToolTableaux;

public class SignatureApplicationUtility {

	private static SignatureApplicationUtility instance = null;

	public static SignatureApplicationUtility getInstance(){
		if(instance == null)
			instance = new SignatureApplicationUtility();
		return instance;
	}


	/**
	 * ritorna true se e solo se trg può essere ottenuto da curr tramite l'applicazione di macroregole, 
	 * ossia se le formule di ogni costrutto in trg possono derivare dalle formule del corrispondente 
	 * costrutto in curr 
	 * @param trg
	 * @param curr
	 * @return
	 */
	public boolean isCompatibile (ModelSignature trg, ModelSignature curr){

		// Only constructs of curr are walked; each must exist by name in trg with a compatible
		// formula, and constructs present only in trg are never checked. Example: curr {A,B}, trg
		// {A} gives false because B is missing.
		if(curr != null && trg != null){
			boolean result = true;
			Collection<ConstructSignature> costruttiCurr = curr.getCostrutti().values();
			for (ConstructSignature sig : costruttiCurr){
				String sigName = sig.getName();
				ConstructSignature sigTrg = trg.getCostrutti().get(sigName);
				if(sigTrg == null){
					result = false;
					break;
				}
				else{
					String formulaTrg = sigTrg.getFormula();
					String formulaCurr = sig.getFormula();
					result = isCompatibile(formulaTrg, formulaCurr);
					if(!result)
						break;
				}
			}
			return result;
		}
		else
			return false;
	}

	/**
	 * ritorna true se e solo se trg è soddisfabile rispetto a curr, ossia trg AND curr è soddisfacibile
	 * @param trg
	 * @param curr
	 * @return
	 */
	public boolean isCompatibile(String trg, String curr){
		if(curr != null && trg != null){
			boolean result = true;
			// Shortcut: a trg of "true" in any case, or one equal to curr ignoring case, yields
			// true without building tableaux.
			if(!(trg.equalsIgnoreCase(("true"))) && !(curr.equalsIgnoreCase(trg))){
				ToolTableaux tablCurr = new ToolTableaux(curr);
				ToolTableaux tablTrg = new ToolTableaux(trg);
				//La formula trg è soddisfabile rispetto a curr?
				result = tablTrg.isSoddisfattoDa(tablCurr);
			}
			return result;
		}
		else
			return false;
	}

	/**
	 * Keeps the input order of the macro rules that pass isApplicableMacroRule.
	 */
	public List<MacroRuleSignature> usefulMacroRules(List<MacroRuleSignature> macroregole, ModelSignature modelSig) {
		List<MacroRuleSignature> applicabili = 	new ArrayList<MacroRuleSignature>();

		for (MacroRuleSignature macro : macroregole){

			if(isApplicableMacroRule(macro, modelSig)){
				applicabili.add(macro);
			}

		}
		return applicabili;
	}
	
	public List<MacroRuleSignature> usefulMacroRules(ModelSignature modelSig) {
		return this.usefulMacroRules(getMacroRegole(), modelSig);
	}

	public boolean isApplicableMacroRule(MacroRuleSignature macro,	ModelSignature modelSig) {
		boolean result = false;
		ServicesApplication appl = new ServicesApplication();
		for (RuleSignature regolaSig : macro.getRulesSignatures()){
			// One qualifying rule is enough: it must be applicable to the model, not marked by
			// idDiCopia(), and have a head name that does not start with "_".
			if (appl.applicable(regolaSig, modelSig) && !regolaSig.idDiCopia() && !regolaSig.getHead().getName().startsWith("_")){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * The list is loaded only while the cached list is still null.
	 */
	public List<MacroRuleSignature> getMacroRegole(){
		NaiveCacheMacroRuleSignature cache = NaiveCacheMacroRuleSignature.getInstance();
		if(cache.getRegole() == null){
			this.loadCache();
		}
		return cache.getRegole();
	}

	public void loadCache() {
		// The list order follows the HashMap's values, so it has no defined order.
		Collection<MacroRuleSignature> collRegole = this.getMapMacroRegole().values();
		List<MacroRuleSignature> regole = new LinkedList<MacroRuleSignature>();
		regole.addAll(collRegole);
		NaiveCacheMacroRuleSignature.getInstance().setRegole(regole);
		System.out.println("macrorules cache loaded");
	}

	public Map<String, MacroRuleSignature> getMapMacroRegole() {
		NaiveCacheMacroRuleSignature cache = NaiveCacheMacroRuleSignature.getInstance();
		if(cache.getMapRegole() == null){
			Map<String, MacroRuleSignature> regole = new HashMap<String, MacroRuleSignature>();
			List<String> rulesName = RulesLoader.getInstance().load();
			// A null name list leaves an empty map, which is still cached, so later calls do not
			// reload even if the directory appears. Keys are the file names returned by the
			// loader.
			for(int i = 0; rulesName != null && i < rulesName.size(); i++){
				MacroRuleSignature mrdp = GeneralManagementFacade.getInstance().getMacroRegolaByfileName(rulesName.get(i));
				regole.put(rulesName.get(i), mrdp);
			}
			cache.setMapRegole(regole);
		}
		return cache.getMapRegole();
	}

}
