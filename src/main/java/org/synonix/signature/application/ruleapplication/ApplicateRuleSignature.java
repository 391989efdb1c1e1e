/*
 * Applies each rule of a macro rule to a model signature and gathers the resulting constructs into
 * a new model. Constructs whose names start with "_" are inserted back into the input model, so
 * rules later in the list can match them. removeTmpConstruct is called only after the last rule.
 * Results that share a name are merged with OR.
 */
package org.synonix.signature.application.ruleapplication;

import java.util.ArrayList;
import java.util.List;

import org.synonix.signature.ConstructSignature;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.RuleSignature;
import org.synonix.signature.util.ToolTableaux;

public class ApplicateRuleSignature {

	private ServicesApplication application = new ServicesApplication();

	public ApplicateRuleSignature(){}

	/**
	 * applicati tutti i costrutti del modello si ottiene un nuovo modello
	 * @param regole
	 * @param schema
	 * @return
	 */
	public ModelSignature createModelSignature(MacroRuleSignature regole, ModelSignature schema){
		String name = schema.getName();
		// Adds the prefix only if the name doesn't already contain it: "M" becomes "TRANSLATED.M",
		// and "TRANSLATED.M" stays unchanged.
		if(!name.contains("TRANSLATED."))
			name = "TRANSLATED."+name;
		ModelSignature result = new ModelSignature(name);
		List<ConstructSignature> costrutti = applicate(regole, schema);
		// A null list, from null inputs or from no rule producing a construct without a "_"
		// prefix, makes the whole result null.
		if(costrutti!=null){
			for(ConstructSignature sig : costrutti){
				String formula = sig.getFormula();
				// Each formula other than the literal "true" is rewritten by the tableau into
				// disjunctive normal form before insertion.
				if(!formula.equals("true")){
					ToolTableaux t = new ToolTableaux(formula);
					formula =  t.formaNormDisgiuntiva();
				}
				sig.setFormula(formula);
				result.insert(sig);
			}
			return result;
		}
		else
			return null;
	}

	private List<ConstructSignature> applicate (MacroRuleSignature regole, ModelSignature model){
		List<RuleSignature> regoleSig = regole.getRulesSignatures();
		return applicate(regoleSig, model);
	}


	/**
	 * Rule order matters, because a "_" construct inserted into the model is visible only to the
	 * rules that follow it.
	 */
	private List<ConstructSignature> applicate (List<RuleSignature> regole, ModelSignature model){
		List<ConstructSignature> result = null;
		if (regole!=null && model!=null){
			result = new ArrayList<ConstructSignature>();
			for (RuleSignature rule : regole){
				ConstructSignature singleApplication = application.applicateOne(rule, model);
				if (singleApplication != null){
					if(!singleApplication.getName().startsWith("_")){
						boolean flag = false;
						for(int i = 0; i < result.size(); i++){
							if(result.get(i).getName().equals(singleApplication.getName())) {
								flag = true;
								String formula = result.get(i).getFormula();
								// A formula of "true" absorbs the others. Example: "a" then "b"
								// gives "(a OR b)", and a later "true" makes it "true", which then
								// stays.
								if(!formula.equals("true")){
									if(!(singleApplication.getFormula().equals("true")))
										formula = "("+ formula + " OR " + singleApplication.getFormula() + ")";
									else
										formula = "true";
									result.get(i).setFormula(formula);
								}
								break;
							}
						}
						if(!flag)
							result.add(singleApplication);
					}
					else
						model.insert(singleApplication);
				}
			}
			// The model was modified by the inserts above; cleanup runs only here, so every rule
			// could still see the inserted constructs.
			model.removeTmpConstruct();
			if(result.size() == 0)
				result = null;
		}
		return result;
	}

}
