/*
 * Decides whether a rule applies to a model signature and computes the formula of the rule's head
 * construct. Each body construct's rule formula is combined with AND with the model's formula, put
 * into disjunctive normal form and simplified. The simplifier replaces atoms through the rule's
 * map, and unmapped atoms count as true. applicateOne sets the mapping field, which muMap reads
 * deep in the eval recursion, so the evaluators depend on the map of the current applicateOne
 * call. Formulas are strings using AND, OR and NOT, plus the literals "true" and "false".
 */
package org.synonix.signature.application.ruleapplication;

import java.util.List;
import java.util.Map;

import org.synonix.signature.ConstructSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.RuleSignature;
import org.synonix.signature.util.ToolFormuleAsStringhe;
import org.synonix.signature.util.ToolTableaux;

public class ServicesApplication {
	
	/**
	 * Per-call state: it is overwritten on each applicateOne and read only by muMap.
	 */
	private Map<String, String> mapping;
	
	
	public ConstructSignature applicateOne (RuleSignature rule, ModelSignature model){
		mapping = rule.getMap();
		String nomeCostruttoResult = rule.getHead().getName();
		ConstructSignature result = new ConstructSignature(nomeCostruttoResult);
		
		String formula = null;
		// A rule that is not applicable leaves formula null, so the method returns null instead of
		// the head construct.
		if(applicable(rule, model))
		{
			formula = "";
			String fhead = rule.getHead().getFormula();
			List<ConstructSignature> bodyRuleSig = rule.getBody();
			Map<String, ConstructSignature> modelSig = model.getCostrutti();
			for(ConstructSignature c : bodyRuleSig){
				ConstructSignature cModel = modelSig.get(c.getName());
				// cModel is not null here, because applicable() already returned false for any
				// body name missing from the model.
				String modelFormula = cModel.getFormula();
				String formulaRes;
				// A model formula of "true" adds nothing. Otherwise the two are joined with AND:
				// rule "a" with model "b" gives "(a AND b)".
				if(modelFormula.equals("true"))
					formulaRes = c.getFormula();
				else 
					formulaRes = "(" + c.getFormula() + " AND " + modelFormula + ")";
						
				ToolTableaux t = new ToolTableaux(formulaRes);
				formulaRes = t.formaNormDisgiuntiva();
				
				// Removes the outer parentheses and those around NOT terms, because the evaluators
				// slice the string at fixed offsets around the operators.
				String formulaDaValutare = ToolFormuleAsStringhe.removeOuterParenthesis(formulaRes);
				formulaDaValutare = ToolFormuleAsStringhe.removeNotParenthesis(formulaDaValutare);
				
				String formulaValutata = eval(formulaDaValutare);
				
				// A single false body conjunct makes the whole result "false", and the remaining
				// body constructs are skipped.
				if(formulaValutata.equals("false")){
					formula = "false";
					break;
				}
				// "true" conjuncts are dropped; the others are chained with AND in body order.
				if(!formulaValutata.equals("true")){
					if(formula.length() == 0)
						formula = formula + formulaValutata;
					else
						formula = "(" + formula + " AND "+ formulaValutata + ")";
				}
			}
			// The head formula is placed in front. Head "h" with body "x" gives "(h AND x)"; head
			// "true" with an empty body gives "true".
			if(!fhead.equals("true")){
				if(formula.length() == 0)
					formula = fhead;
				else
					formula = "(" + fhead + " AND "+ formula + ")";
			}
			else if (formula.length() == 0)
				formula = fhead;
		}
		if(formula != null){
			result.setFormula(formula);
			return result;
		}
		else
			return null;
	}

	private String eval(String formula) {
		formula = evalFormula(formula);
		return formula;
	}


	/**
	 * Splits at a top-level OR. findEndExpression marks where the first subexpression ends, and if
	 * that is the last character, the whole string is evaluated as a conjunction.
	 */
	private String evalFormula(String formula) {
		int endIndex = ToolFormuleAsStringhe.findEndExpression(formula, 0);
		
		if(endIndex == formula.length() - 1){
			return evalAndFormula(formula);
		}
		
		// When the end index lands on the "R" of "OR", moving it back three characters makes the
		// slice at endIndex+2..endIndex+4 read "OR".
		if(formula.charAt(endIndex) == 'R' && formula.charAt(endIndex - 1) == 'O'){
			endIndex -= 3;
		}
		
		String operatore = formula.substring(endIndex+2, endIndex+4); //trovo l'operatore
		if(operatore.equals("OR")){
			
			String f1 = formula.substring(0, endIndex+1);
			f1 = ToolFormuleAsStringhe.removeOuterParenthesis(f1);
			// Skips " OR " (four characters after endIndex+1) to reach the right operand, which
			// may itself hold no further OR.
			String f2 = formula.substring(endIndex + 5);//salto l'operatore OR
			String evalf2 = "false";
			
			ToolTableaux t = new ToolTableaux(f2);
			// The right side is evaluated only if the tableau finds it satisfiable; otherwise it
			// counts as "false". A right side of "true" returns before the left side is evaluated.
			if(t.soddisfacilile()){
				f2 = ToolFormuleAsStringhe.removeOuterParenthesis(f2);
				evalf2 = evalAndFormula(f2);	
			}
			if(evalf2.equals("true"))
				return "true";
			
			String evalf1 = evalFormula(f1);
			
			if(evalf2.equals("false"))//se f2 è falsa restituisco f1
				return evalf1;
			if(evalf1.equals("true"))//se f1 è vera restituisco true
				return "true";
			if(evalf1.equals("false"))
				return evalf2;
			else
				return "(" + evalf1 + " OR " + evalf2 + ")";
		}
		else{
			// The branch without OR: an unsatisfiable formula, or an evaluated result that is
			// "false" or unsatisfiable, collapses to "false".
			String evalf = "false";
			ToolTableaux t = new ToolTableaux(formula);
			if(t.soddisfacilile())
				evalf = evalAndFormula(formula);
			t = new ToolTableaux(evalf);
			if(!evalf.equals("true") && (evalf.equals("false") || !t.soddisfacilile())){
				return "false";
			}
			else
				return evalf;
		}
	}

	/**
	 * Reduces a conjunction. A string without "AND" is a literal, which muMap maps; otherwise it
	 * splits into two sides, evaluates each recursively, and simplifies so that "false" wins and
	 * "true" drops out.
	 */
	private String evalAndFormula(String formula) {
		String f1, f2;
		if(!formula.contains("AND"))
			return muMap(formula);
		
		int endIndex = ToolFormuleAsStringhe.findEndExpression(formula, 0);
		
		if(endIndex == formula.length() - 1){
			// When the first expression covers the whole string, it splits at the first textual
			// "AND"; f1 stops before the preceding space, and f2 starts after "AND ".
			int operatorIndex = formula.indexOf("AND");
			f1 = formula.substring(0, operatorIndex - 1);
			f1 = ToolFormuleAsStringhe.removeOuterParenthesis(f1);
			f2 = formula.substring(operatorIndex + 4);
			f2 = ToolFormuleAsStringhe.removeOuterParenthesis(f2);
			f1 = evalAndFormula(f1);
			f2 = evalAndFormula(f2);
			if(f1.equals("false") || f2.equals("false")){
				return "false";
			}
			if(f1.equals("true")){
				if(f2.equals("true"))
					return "true";
				else
					return f2;
			}
			else{
				if(f2.equals("true"))
					return f1;
				else
					return "("+f1+" AND "+f2+")";
			}
		}
		
		f1 = formula.substring(0, endIndex+1);
		f1 = ToolFormuleAsStringhe.removeOuterParenthesis(f1);
		// endIndex+6 skips the space, "AND" and the next space that follow the first
		// subexpression.
		f2 = formula.substring(endIndex+6);//salto l'operatore AND
		f2 = ToolFormuleAsStringhe.removeOuterParenthesis(f2);
		f1 = evalAndFormula(f1);
		f2 = evalAndFormula(f2);
		if(f1.equals("false") || f2.equals("false")){
			return "false";
		}
		if(f1.equals("true")){
			if(f2.equals("true"))
				return "true";
			else
				return f2;
		}
		else{
			if(f2.equals("true"))
				return f1;
			else
				return "("+f1+" AND "+f2+")";
		}
	}

	/**
	 * 
	 * 
	 * ritorna true se e solo se la regola è applicabile al modello
	 * ossia se la formula di ogni costrutto fatto nel body della regola 
	 * è soddisfattibile dal modello
	 * 
	 * 
	 * @param rule
	 * @param model
	 * @return
	 */
	public boolean applicable (RuleSignature rule, ModelSignature model){
		// Every body construct must exist in the model, and an empty body is applicable. Each
		// construct's rule formula, model formula, or both joined by AND goes to the tableau's
		// soddisfacilile(); a model formula of "false" fails at once. Example: rule "x" with model
		// "y" sends "x AND y".
		boolean result = true;
		List<ConstructSignature> bodyRule = rule.getBody();
		Map<String, ConstructSignature> costruttiModello = model.getCostrutti();
		for (ConstructSignature c : bodyRule){
			ConstructSignature temp = costruttiModello.get(c.getName());
			if(temp == null)
				return false;
			String formulaModello = temp.getFormula();
			String formulaRegola = c.getFormula();
			if(formulaModello.equals("true")){
				if(formulaRegola.equals("true")){ //true e true
					result = true;
					continue;
				}
				ToolTableaux t = new ToolTableaux(formulaRegola);
				if(t.soddisfacilile()){
					result = true;
					continue;
				}
				//se formulaModello è true e formulaRegola è soddisfacibile allora è applicabile
				else{ //true e false
					result = false; 
					break;
				}
			}
			else if(formulaModello.equals("false")){ //false e qualsiasi cosa
				result = false;
				break;
			}
			else{
				if(!formulaRegola.equals("true")){
					String query = formulaRegola +" AND " + formulaModello;
					ToolTableaux t = new ToolTableaux(query);
					if(t.soddisfacilile()){
						result = true;
						continue;
					}
					result = false;
					break;
				}
				else{
					String query = formulaModello;
					ToolTableaux t = new ToolTableaux(query);
					if(t.soddisfacilile()){
						result = true;
						continue;
					}
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Maps one literal. "true" and "false" pass through, and other atoms are looked up in mapping.
	 * For negated atoms, substring(4) drops "NOT ". Example: mapping {a→b} turns "NOT a" into
	 * "(NOT b)", while unmapped "c" or "NOT c" both become "true".
	 */
	private String muMap(String formula){
		String result;
		
		if(formula.equals("true"))
			result = "true";
		else if(formula.equals("false"))
			result = "false";
		else if (!formula.contains("NOT")){
			String corrisp = mapping.get(formula);
			if(corrisp == null)
				result = "true";
			else
				result = corrisp;
		}
		else{ //Formula atomica negata
			String subformula = formula.substring(4);
			String corrisp = mapping.get(subformula);
			if(corrisp == null)
				result = "true";
			else
				result = "(NOT " + corrisp + ")";
		}
		
		return result;
	}
	
}
