/*
 * Models a Skolem functor used as a rule argument. It wraps a SkolemFunction, the ordered list of
 * argument terms and a flag that marks the target functor. Query generation turns each term, in
 * list order, into a text fragment through generaSemicondizione. The fragments go either into one
 * PolyCondizioneSkolem tied to a variable and attribute, or into a PolyCondizioneSelectSkolem.
 * Copies for a new rule or for the instance level rebuild the terms through the terms' own copy
 * methods into a fresh list, so the copy does not share its term list with this functor.
 */
package org.synonix.polyhandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Argomento;
import org.synonix.regole.Condizione;
import org.synonix.regole.CondizioneSelect;
import org.synonix.regole.Exception.FunctorVariableNotFoundException;
import org.synonix.regole.Exception.VarNotFoundException;
import org.synonix.regole.Letterale;
import org.synonix.regole.Manipolabile;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.SkolemFunction;
import org.synonix.regole.Tabella;
import org.synonix.regole.utilities.CollectionFormatter;

public class PolySkolemFunctor implements Argomento {
	private SkolemFunction funzione;

	/**
	 * True marks the functor that builds the target OID; toString flags it with a trailing "*",
	 * and duplicate clears it in a special context.
	 */
	private boolean isTargetSkolem;

	/**
	 * Argument terms in call order; that order is kept in every generated condition, select and
	 * copy, so reordering the list changes the generated text.
	 */
	private List<Manipolabile> argomenti = new LinkedList<Manipolabile>();

	/**
	 * Only stored and returned here; duplicate and getArgomentoPerIstanza do not carry it over to
	 * the new functor.
	 */
	private Letterale letterale;

	public PolySkolemFunctor(SkolemFunction fn, boolean isTargetSkolem) {
		this.funzione = fn;
		this.isTargetSkolem = isTargetSkolem;
	}

	public String getNome() {
		return this.funzione.getSkolemFunctionName();
	}

	public void setLetterale(Letterale letterale) {
		this.letterale = letterale;
	}

	public String getTargetOID() {
		return this.funzione.getTargetOID();
	}

	public String getTargetTableSK() {
		return this.funzione.getTagetTable();
	}

	public Letterale getLetterale() {
		return letterale;
	}

	public List<String> getArgomentiFunzione() {
		return this.funzione.getArgomenti();
	}

	public void setFunzione(SkolemFunction funzione) {
		this.funzione = funzione;
	}

	public SkolemFunction getFunzione() {
		return this.funzione;
	}

	public String getTargetTable() {
		return this.funzione.getTagetTable();
	}

	public void setIsTargetSkolem(boolean b) {
		this.isTargetSkolem = b;
	}

	public boolean getIsTargetSkolem() {
		return this.isTargetSkolem;
	}

	public void addArgomento(Manipolabile vd) {
		this.argomenti.add(vd);
	}

	public String getTargetAttribute() {
		return this.funzione.getTargetOID();
	}

	public boolean isInstance() {
		return this.getFunzione().isInstance();
	}

	/**
	 * Returns a set with exactly one condition, whose arguments are the terms' fragments in list
	 * order; a term whose variable is missing from tabelle aborts the whole call, and the error
	 * carries the functor name.
	 */
	public Set<PolyCondizioneSkolem> generaCondizioni(String var, Map<String, Tabella> tabelle, String attributo) throws FunctorVariableNotFoundException {
		PolyCondizioneSkolem cs = new PolyCondizioneSkolem(attributo, var, this);

		Iterator<Manipolabile> it = this.argomenti.iterator();
		Manipolabile m = null;

		while (it.hasNext()) {
			m = it.next();
			try {
				cs.addArgomento(m.generaSemicondizione(tabelle));
			} catch (VarNotFoundException ex) {
				throw new FunctorVariableNotFoundException(getNome(), ex);
			}
		}
		Set<PolyCondizioneSkolem> condizioni = new HashSet<PolyCondizioneSkolem>();
		condizioni.add(cs);

		return condizioni;
	}

	/**
	 * Same walk as generaCondizioni, but the fragments are collected first and handed to the
	 * select wrapper in one step, only after every term has succeeded.
	 */
	public CondizioneSelect getSelect(Map<String, Tabella> tabelle) throws FunctorVariableNotFoundException {
		PolyCondizioneSelectSkolem ssc = new PolyCondizioneSelectSkolem(this);

		Iterator<Manipolabile> it = this.argomenti.iterator();
		Manipolabile m = null;

		List<String> semiCondizioni = new LinkedList<String>();

		while (it.hasNext()) {
			m = it.next();
			try {
				semiCondizioni.add(m.generaSemicondizione(tabelle));
			} catch (VarNotFoundException ex) {
				throw new FunctorVariableNotFoundException(getNome(), ex);
			}
		}
		ssc.setArgomenti(semiCondizioni);
		return ssc;
	}

	public Condizione getTMP(String var, Map<String, Tabella> tabelle, String attributo) {
		return null;
	}

	public Argomento getArgomentoPerIstanza(RegolaDatalog nuova, Letterale newLetterale) {
		// The instance-level functor uses the function's instance counterpart and keeps the target
		// flag unchanged.
		PolySkolemFunctor newSkolemFunctor = new PolySkolemFunctor(getFunzione().getFunzionePerIstanza(), getIsTargetSkolem());

		Iterator<Manipolabile> it = this.argomenti.iterator();
		Manipolabile argomento = null;
		Manipolabile newArgomento = null;

		while (it.hasNext()) {
			argomento = it.next();
			// Passes true to each term copy, as duplicate does.
			newArgomento = argomento.getManipolabilePerIstanza(nuova, newLetterale, true);
			newSkolemFunctor.addArgomento(newArgomento);
		}
		return newSkolemFunctor;
	}

	public Argomento duplicate(RegolaDatalog nuova, Letterale newLetterale, boolean isSpecialContext) {
		// Reuses the same SkolemFunction object; in a special context the copy is not a target
		// functor, so a target rendered "#f*(...)" duplicates as "#f(...)".
		PolySkolemFunctor skf = new PolySkolemFunctor(getFunzione(), (isSpecialContext) ? false : getIsTargetSkolem());

		Iterator<Manipolabile> it = this.argomenti.iterator();
		Manipolabile argomento = null;
		Manipolabile newArgomento = null;

		while (it.hasNext()) {
			argomento = it.next();
			newArgomento = argomento.getCopia(nuova, newLetterale, true);
			skf.addArgomento(newArgomento);
		}
		return skf;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Writes "#", the function name, and a "*" only for a target functor, followed by the
		// formatted terms in parentheses.
		buf.append("#" + this.funzione.getSkolemFunctionName() + ((this.isTargetSkolem) ? "*" : ""));

		buf.append("(");
		buf.append(CollectionFormatter.getInstance().getSequenzaComponenti(this.argomenti));
		buf.append(")");

		return buf.toString();
	}

	/**
	 * Returns the live list, so a caller that adds or removes terms changes this functor.
	 */
	public List<Manipolabile> getArgomentiFuntore() {
		return this.argomenti;
	}

	@Override
	public String getValore() {
		return null;
	}
}
