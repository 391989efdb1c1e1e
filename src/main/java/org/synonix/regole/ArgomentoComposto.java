/*
 * Composite argument made of several terms joined with " + ". It adds no WHERE conditions, renders
 * as a composite select of each member's fragment, and can be compared against a qualified
 * attribute. It cannot be translated to the instance level.
 */
package org.synonix.regole;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.InstanceFromComposedArgumentException;
import org.synonix.regole.Exception.VarNotFoundException;
import org.synonix.regole.utilities.CollectionFormatter;

public class ArgomentoComposto implements Argomento {
	private List<Manipolabile> membri = new LinkedList<Manipolabile>();

	public ArgomentoComposto() {
	}

	public String getNome() {
		return toString();
	}

	public List<Manipolabile> getMembri() {
		return this.membri;
	}

	public void addMembro(Manipolabile m) {
		this.membri.add(m);
	}

	/**
	 * Does nothing; members are not tied to a literal through this call.
	 */
	public void setLetterale(Letterale letterale) {
	}

	/**
	 * Always empty, so a composite argument contributes no conditions when its literal generates
	 * WHERE clauses.
	 */
	public Set<Condizione> generaCondizioni(String var, Map<String, Tabella> tabelle, String attributo) {
		return new HashSet<Condizione>();
	}

	public CondizioneSelect getSelect(Map<String, Tabella> tabelle) throws VarNotFoundException {
		CondizioneSelectComposta csc = new CondizioneSelectComposta();
		String cs = null;
		Iterator<Manipolabile> it = this.membri.iterator();

		// Members become parts in list order; the first member whose variable is missing stops the
		// loop and propagates VarNotFoundException.
		while (it.hasNext()) {
			Manipolabile m = it.next();
			try {
				cs = m.generaSemicondizione(tabelle);
			} catch (VarNotFoundException ex) {
				throw ex;
			}
			csc.addParte(cs);
		}
		return csc;
	}

	public Condizione getTMP(String var, Map<String, Tabella> tabelle, String attributo)
			throws VarNotFoundException {
		try {
			// Builds an equality between the qualified attribute and the select text; for var
			// "varNotExist" and attribute "size", the left side is "varNotExist.size".
			return new CondizioneSemplice(var + "." + attributo, getSelect(tabelle).toString(), "=");
		} catch (VarNotFoundException ex) {
			throw ex;
		}
	}

	public Argomento getArgomentoPerIstanza(RegolaDatalog nuova, Letterale newLetterale)
			throws InstanceFromComposedArgumentException {
		// Always throws, and ArgomentoEtichettato turns this into InstanceTranslationException.
		throw new InstanceFromComposedArgumentException(toString());
	}

	public Argomento duplicate(RegolaDatalog nuova, Letterale newLetterale, boolean isSpecialContext) {
		ArgomentoComposto ac = new ArgomentoComposto();
		Iterator<Manipolabile> it = this.membri.iterator();
		Manipolabile m1 = null;

		while (it.hasNext()) {
			Manipolabile m = it.next();
			// Members are copied with false, while the Skolem functor passes true for its terms.
			m1 = m.getCopia(nuova, newLetterale, false);
			ac.addMembro(m1);
		}
		return ac;
	}

	public String toString() {
		return CollectionFormatter.getInstance().getSequenzaComponenti(this.membri, " + ");
	}

	public String getValore() {
		return null;
	}
}
