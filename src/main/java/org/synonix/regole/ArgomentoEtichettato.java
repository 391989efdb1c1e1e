/*
 * Pairs an attribute name with the argument that fills it. Condition, select and comparison
 * generation are forwarded to the argument together with that attribute. Missing-variable errors
 * become IncompleteQualifiedAttributeException naming the attribute. A labelled argument can also
 * be mapped to the instance level, where its attribute is renamed or the whole pair is dropped.
 */
package org.synonix.regole;

import java.util.Map;
import java.util.Set;

import org.synonix.commons.beans.model.Construct;
import org.synonix.regole.Exception.FunctorVariableNotFoundException;
import org.synonix.regole.Exception.IncompleteQualifiedAttributeException;
import org.synonix.regole.Exception.InstanceFromComposedArgumentException;
import org.synonix.regole.Exception.InstanceTranslationException;
import org.synonix.regole.Exception.VarNotFoundException;

public class ArgomentoEtichettato {
	/**
	 * Prefix of instance-level attribute names, the same text that is prepended to attributo
	 * below.
	 */
	public static final String INSTANCE_PREFIX = "i_";

	private String attributo;

	private Argomento argomento;

	public ArgomentoEtichettato(String attributo, Argomento argomento) {
		this.attributo = attributo;
		this.argomento = argomento;
	}

	public void setAttributo(String attributo) {
		this.attributo = attributo;
	}

	public String getAttributo() {
		return this.attributo;
	}

	public void setArgomento(Argomento argomento) {
		this.argomento = argomento;
	}

	public Argomento getArgomento() {
		return this.argomento;
	}

	public Set<? extends Condizione> generaCondizioni(String var, Map<String, Tabella> tabelle)
			throws IncompleteQualifiedAttributeException {
		try {
			return this.argomento.generaCondizioni(var, tabelle, this.attributo);
		} catch (FunctorVariableNotFoundException ex) {
			throw new IncompleteQualifiedAttributeException(this.attributo, ex);
		}
	}

	public CondizioneSelect getSelect(Map<String, Tabella> tabelle) throws IncompleteQualifiedAttributeException {
		try {
			return this.argomento.getSelect(tabelle);
		} catch (VarNotFoundException ex) {
			throw new IncompleteQualifiedAttributeException(this.attributo, ex);
		}
	}

	public Condizione getTMP(Map<String, Tabella> tabelle) throws IncompleteQualifiedAttributeException {
		try {
			// Uses the alias "varNotExist", the same alias CondizioneNotExist gives its FROM
			// table, so this comparison fits inside that NOT EXISTS subquery.
			return this.argomento.getTMP("varNotExist", tabelle, this.attributo);
		} catch (VarNotFoundException ex) {
			throw new IncompleteQualifiedAttributeException(this.attributo, ex);
		}
	}

	public ArgomentoEtichettato getArgomentoEtichettatoPerIstanza(RegolaDatalog nuova, Letterale newLetterale, Construct costrutto)
			throws InstanceTranslationException {
		// Stays null, and null is returned, when the attribute is not carried to the instance
		// level.
		ArgomentoEtichettato newArgomentoEtichettato = null;

		String attributo = getAttributo();

		// only attributes that are not properties of the construct (except name) and the OID go to the instance level
		if ((costrutto == null) || (!costrutto.hasProperty(attributo) && !attributo.toLowerCase().equals("name"))
				|| (attributo.equalsIgnoreCase("OID"))) {
			Argomento newArgomento = null;
			try {
				// A composite argument throws here, which surfaces as
				// InstanceTranslationException.
				newArgomento = getArgomento().getArgomentoPerIstanza(nuova, newLetterale);
			} catch (InstanceFromComposedArgumentException ex) {
				throw new InstanceTranslationException(ex);
			}
			// OID keeps its name and any other kept attribute gets the prefix. With a null
			// construct, "OID" stays "OID" and "code" becomes "i_code". With a construct that has
			// property "code", "code" yields null, while "name" still becomes "i_name".
			newArgomentoEtichettato = new ArgomentoEtichettato(
					(attributo.equalsIgnoreCase("OID")) ? "OID" : "i_" + attributo,
					newArgomento);
		}
		return newArgomentoEtichettato;
	}

	public ArgomentoEtichettato duplicate(RegolaDatalog nuova, Letterale newLetterale) {
		// Always duplicates with isSpecialContext false, so a target Skolem functor stays a
		// target.
		return new ArgomentoEtichettato(this.attributo, getArgomento().duplicate(nuova, newLetterale, false));
	}

	public String toString() {
		// Renders as "attribute: argument".
		return this.attributo + ": " + this.argomento.toString();
	}
}
