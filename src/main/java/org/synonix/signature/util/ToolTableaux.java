/*
 * Builds a propositional tableau from formula text and keeps its open branches, each a list of
 * literal strings, so the formula is held in disjunctive normal form. The constructor normalises
 * the text with ToolFormuleAsStringhe. evalTree then splits AND inside a branch and OR into a new
 * branch until no AND or OR remains, and eliminaRamiChiusi drops contradictory, subsumed and
 * repeated material. The public methods read the branches back as DNF, as the negation in CNF, as
 * a subsumption test against another tableau, or as a satisfiability flag. ignoredLiteral combines
 * the branches with a second tableau built from a constraint formula.
 */
package org.synonix.signature.util;

import java.util.LinkedList;
import java.util.List;

public class ToolTableaux {
	/**
	 * Each inner list is a conjunction of literals and the outer list is their disjunction; an
	 * empty outer list means unsatisfiable.
	 */
	private List<List<String>> rami = new LinkedList<List<String>>();  
	
	public ToolTableaux(String formula) {
		if (formula != null) {
			List<String> ramo = new LinkedList<String>();
			formula = ToolFormuleAsStringhe.removeOuterParenthesis(formula);
			formula = ToolFormuleAsStringhe.removeNotParenthesis(formula);
			// The text "false" leaves the tableau without branches, which soddisfacilile reports
			// as unsatisfiable.
			if (!formula.equals("false")) {
				ramo.add(formula);
				this.rami.add(ramo);
				evalTree();
			}
		}
	}
	
	public List<List<String>> getRami() {
		return rami;
	}

	/**
	 * Branches are joined left-nested, so [[a, b], [c]] gives "((a AND b) OR c)". Any branch that
	 * reduces to "true" makes the result "true", and no branches give null.
	 */
	public String formaNormDisgiuntiva() {
		String formulaRes = "";
		for (int i = 0; i < rami.size(); i++) {
			List<String> ramo = rami.get(i);
			String formula = getCongiunzione(ramo);
			if (formulaRes.length() == 0) {
				formulaRes = formulaRes + formula;
				if (formulaRes.equals("true"))
					break;
			}
			else if (formula.equals("true")) {
				formulaRes = "true";
				break;
			}
			else
				formulaRes = "(" + formulaRes + " OR " + formula + ")";
		}
		if (formulaRes.equals(""))
			return null;
		return formulaRes;
	}
	
	/**
	 * True when each branch of subTableau holds every literal of at least one branch here, so each
	 * of its conjunctions implies this formula; a subTableau without branches passes.
	 */
	public boolean isSoddisfattoDa(ToolTableaux subTableau) {
		boolean result = true;
		boolean trovato;
		List<List<String>> ramiSub = subTableau.getRami();
		for (List<String> ramoSub : ramiSub) {
			trovato = false;
			for (List<String> ramo : rami) {
				if (ramoSub.containsAll(ramo)) {
					trovato = true;
					break;
				}
			}
			if (!trovato) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	public boolean soddisfacilile() {
		boolean res = true;
		if (rami.size() == 0)
			res = false;
		return res;
	}
	
	private boolean isEspandibile(String formula) {
		boolean result = false;
		
		if (formula.contains("AND") || formula.contains("OR"))
			result = true;
		
		return result;
	}
	
	// Expands every branch: AND splits in place, OR opens a new branch.
	private void evalTree() {
		// rami grows while this loop runs, so branches appended by OR splits are expanded later in
		// the same pass.
		for (int j = 0; j < rami.size(); j++) {
			List<String> ramo = rami.get(j);
			// i only advances past literals; an expanded formula is removed and its parts
			// appended, so the next element shifts into slot i. Everything before i is
			// unexpandable, so remove(formula) deletes the entry at i even when an equal string
			// follows.
			for (int i = 0; i < ramo.size();) {
				String formula = ramo.get(i);
				if (isEspandibile(formula)) {
					int endIndex = ToolFormuleAsStringhe.findEndExpression(formula, 0);
					// A closing ')' means the formula opens with a group and the operator follows
					// one space later: in "(a OR b) AND c" endIndex is 7, "AN" starts at 9 and the
					// right operand at 13.
					if (formula.charAt(endIndex) == ')') {
						String operatore = formula.substring(endIndex + 2, endIndex + 4);
						if (operatore.equals("AN")) {
							String newFormula = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(1, endIndex));
							ramo.add(newFormula);
							newFormula = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(endIndex + 6));
							ramo.add(newFormula);
							ramo.remove(formula);
						}
						else {
							// The copy is taken after the OR formula is removed but before the
							// left operand is added, so both branches share the earlier literals
							// and each receives one side.
							ramo.remove(formula);
							List<String> newRamo = new LinkedList<String>();
							newRamo.addAll(ramo);
							
							String newFormula = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(1, endIndex));
							ramo.add(newFormula);
							newFormula = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(endIndex + 5));
							newRamo.add(newFormula);
							rami.add(newRamo);
						}
					}
					else if (formula.charAt(endIndex) == 'D' && endIndex < formula.length() - 1) {
							// A final 'D' means a literal followed by AND and then a group: in "a
							// AND (b OR c)" endIndex is 4, the left part ends before " AND" at
							// endIndex - 3, and the right part starts at 6.
							String newFormula = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(0, endIndex - 3));
							ramo.add(newFormula);
							newFormula = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(endIndex + 2));
							ramo.add(newFormula);
							ramo.remove(formula);
						}
					else {
						if (formula.charAt(endIndex) == 'R' && endIndex < formula.length() - 1) {
							ramo.remove(formula);
							List<String> newRamo = new LinkedList<String>();
							newRamo.addAll(ramo);
							// With a final 'R' the literal is followed by OR, so the left part
							// ends before " OR" at endIndex - 2.
							String f1 = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(0, endIndex - 2));
							ramo.add(f1);
							String f2 = ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(endIndex + 2));
							newRamo.add(f2);
							rami.add(newRamo);
						}
						else {
							// Without parentheses AND is split first, so "a OR b AND c" becomes
							// the entries "a OR b" and "c", and a later step opens that OR.
							int index = formula.indexOf("AND");
							String newFormula;
							if (index != -1) {
								ramo.add(ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(0, index - 1)));
								ramo.add(ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(index + 4)));
								ramo.remove(formula);
								continue;
							}
							index = formula.indexOf("OR");
							ramo.remove(formula);
							List<String> newRamo = new LinkedList<String>();
							newRamo.addAll(ramo);
							ramo.add(ToolFormuleAsStringhe.removeOuterParenthesis(formula.substring(0, index - 1)));
							newFormula = formula.substring(index + 3);
							newRamo.add(ToolFormuleAsStringhe.removeOuterParenthesis(newFormula));
							rami.add(newRamo);
							
						}
					}
				}
				else
					i++;
			}
		}
		eliminaRamiChiusi();
	}
	
	// Removes redundant branches and branches containing contradictory literals.
	private void eliminaRamiChiusi() {
		for (int i = 0; i < rami.size();) {
			List<String> ramo = rami.get(i);
			boolean isPresente = true;
			List<String> ramoNegato = getNegato(ramo);
			String newValue = "";
			for (int k = i + 1; k < rami.size(); k++) {
				List<String> succ = rami.get(k);
				// Each branch is compared with every later one. A later superset is dropped as
				// subsumed; if this branch is instead a superset of a later one, this branch is
				// dropped, and i and k step back because the list shifts left.
				if (succ.containsAll(ramo)) {
					rami.remove(succ);
					k--;
				}
				else if (isPresente && ramo.containsAll(succ)) {
					rami.remove(ramo);
					isPresente = false;
					k--;i--;
				}
				else if (ramo.size() == 1 && succ.containsAll(ramoNegato) && ramoNegato.containsAll(succ)) {
					// A one-literal branch whose later partner is exactly its negation, as in [a]
					// and [NOT a], has the partner removed and is rewritten below to the constant
					// held in newValue.
					if (succ.contains("false") && ramo.contains("false") && (newValue != "true")) {
						rami.remove(succ);
						k--;
						newValue = "false";
					}
					else {
						rami.remove(succ);
						k--;
						newValue = "true";
					}
				}
			}
			
			if (isPresente) {
				if (newValue != "") {
					ramo.clear();
					ramo.add(newValue);
				}
				// Inside a surviving branch, later repeats of a literal are removed. A "false"
				// literal, or a literal meeting its complement as in [a, NOT b, b], closes the
				// branch, and i steps back so the next branch takes slot i.
				for (int j = 0; j < ramo.size(); j++) {
					boolean removable = false;
					String elemento = ramo.get(j);
					if (!elemento.equals("false")) {
						if (elemento.contains("NOT")) {
							// substring(4) strips the "NOT " prefix to get the positive literal.
							String elemento2 = elemento.substring(4);
							for (int k = j + 1; k < ramo.size(); k++) {
								String elemCurr = ramo.get(k);
								if (elemCurr.equals(elemento2)) {
									removable = true;
									break;
								}
								else if (elemCurr.equals(elemento)) {
									ramo.remove(k);
									k--;
								}
							}
						}
						else {
							for (int k = j + 1; k < ramo.size(); k++) {
								String elemCurr = ramo.get(k);
								if (elemCurr.equals("NOT " + elemento)) {
									removable = true;
									break;
								}
								else if (elemCurr.equals(elemento)) {
									ramo.remove(k);
									k--;
								}
							}
						}
					} 
					else 
						removable = true;
					
					if (removable) {
						rami.remove(i);
						i--;
						break;
					}
				}
			}
			
			i++;
		}
	}
	 
	/**
	 * Only the first branch of the constraint's tableau is consulted, and that tableau is rebuilt
	 * for each literal. A branch with a literal complementary to that constraint branch
	 * contributes itself. A branch without one contributes itself ANDed with the negated
	 * constraint branch: branch [b] with constraint c adds "(b AND (NOT c))".
	 */
	public String ignoredLiteral(String formulaConstRule) {
		String output = "";
		
		for (List<String> congiunzione : rami) {
			for (int i = 0; i < congiunzione.size();i++) {
				String letterale = congiunzione.get(i);
				ToolTableaux t = new ToolTableaux(formulaConstRule);
				if (letterale.contains("NOT")) {
					if (t.getRami().get(0).contains(letterale.substring(4))) {
						if (output.equals(""))
							output = getCongiunzione(congiunzione);
						else
							output = "(" + output + " OR " + getCongiunzione(congiunzione) + ")";
						break;
					}
					else if (i == congiunzione.size() - 1) {
						if (output.equals(""))
							output = "(" + getCongiunzione(congiunzione) + " AND " + t.getDisgiunzioneOfRamoNegato(t.getRami().get(0)) + ")";
						else 
							output = "(" + output + " OR " + "(" + getCongiunzione(congiunzione) + " AND " + t.getDisgiunzioneOfRamoNegato(t.getRami().get(0)) + "))";
					}						
				}
				else {
					if (t.getRami().get(0).contains("NOT " + letterale)) {
						if (output.equals(""))
							output = getCongiunzione(congiunzione);
						else
							output = "(" + output + " OR " + getCongiunzione(congiunzione) + ")";
						break;
					}
					else if (i == congiunzione.size() - 1) {
						if (output.equals(""))
							output = "(" + getCongiunzione(congiunzione) + " AND " + t.getDisgiunzioneOfRamoNegato(t.getRami().get(0)) + ")";
						else 
							output = "(" + output  + " OR " + "(" + getCongiunzione(congiunzione) + " AND " + t.getDisgiunzioneOfRamoNegato(t.getRami().get(0)) + "))";						
					}					
				}
			}
		}	
		
		// An empty result becomes "false", which yields a tableau without branches, so
		// formaNormDisgiuntiva then returns null.
		if (output.equals(""))
			output = "false";
		
		ToolTableaux t = new ToolTableaux(output);
		return t.formaNormDisgiuntiva();
	}
	
	/**
	 * Applies De Morgan: each branch becomes the OR of its negated literals and these are ANDed,
	 * so [[a, b], [c]] gives "(((NOT a) OR (NOT b)) AND (NOT c))". No branches give null.
	 */
	public String negaFormulaToCNF() {
		String formulaRes = "";
		for (int i = 0; i < rami.size(); i++) {
			List<String> ramo = rami.get(i);
			String formula = getDisgiunzioneOfRamoNegato(ramo);
			if (formulaRes.length() == 0) {
				if (!formulaRes.equals("true"))
					formulaRes = formulaRes + formula;
			}
			else if (formula.equals("true")) {
				formulaRes = "true";
			}
			else
				formulaRes = "(" + formulaRes + " AND " + formula + ")";
		}
		if (formulaRes.equals(""))
			return null;
		return formulaRes;
	}	

	private String getDisgiunzioneOfRamoNegato(List<String> ramo) {
		List<String> ramoNegato = getNegato(ramo);
		return getDisgiunzione(ramoNegato);	
	}
	
	/**
	 * "true" and "false" swap, a plain literal gains "NOT ", and a negated one loses its first
	 * four characters.
	 */
	private List<String> getNegato(List<String> ramo) {
		List<String> ramoNegato = new LinkedList<String>();
		for (String letterale : ramo) {
			if (letterale.equals("true"))
				letterale = "false";
			else if (letterale.equals("false"))
				letterale = "true";
			else if (!letterale.contains("NOT"))
				letterale = "NOT " + letterale;
			else
				letterale = letterale.substring(4);
			ramoNegato.add(letterale);
		}
		return ramoNegato;
	}
	
	/**
	 * NOT literals get their own parentheses and the OR chain nests to the left; a "true" literal
	 * replaces whatever has been built so far.
	 */
	private String getDisgiunzione(List<String> ramo) {
		String formula = "";
		
		for (int j = 0; j < ramo.size(); j++) {
			String letterale = ramo.get(j);
			if (letterale.equals("true"))
				formula = "true";
			else {
				if (letterale.contains("NOT")) {
					if (formula.length() == 0)
						formula = formula + "(" + letterale + ")";
					else
						formula = "(" + formula + " OR " + "(" + letterale + "))";
					
				}
				else
					if (formula.length() == 0)
						formula = formula + letterale;
					else
						formula = "(" + formula + " OR " + letterale + ")";
			}
		}
		return formula;
	}

	/**
	 * Literals equal to "true" are left out, except when nothing has been added by the last
	 * literal: ["true"] gives "true", ["a", "true"] gives "a", and an empty branch gives "".
	 */
	private String getCongiunzione(List<String> ramo) {
		String formula = "";
		
		for (int j = 0; j < ramo.size(); j++) {
			String letterale = ramo.get(j);
			if (letterale.equals("true")) {
				if (formula.length() == 0 && j == ramo.size() - 1)
					formula = "true";
			}
			else {
				if (letterale.contains("NOT")) {
					if (formula.length() == 0)
						formula = formula + "(" + letterale + ")";
					else
						formula = "(" + formula + " AND " + "(" + letterale + "))";
				}
				else
					if (formula.length() == 0)
						formula = formula + letterale;
					else
						formula = "(" + formula + " AND " + letterale + ")";
			}
		}
		return formula;
	}

}
