/*
 * Contract for an argument of a rule literal. An argument can become WHERE conditions for a
 * variable and attribute, a select expression, or a single comparison, and it can be copied into
 * another rule either as it is or at the instance level.
 */
package org.synonix.regole;

import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.FunctorVariableNotFoundException;
import org.synonix.regole.Exception.InstanceFromComposedArgumentException;
import org.synonix.regole.Exception.VarNotFoundException;

public abstract interface Argomento {
	public abstract Set<? extends Condizione> generaCondizioni(String var, Map<String, Tabella> tabelle, String attributo)
			throws FunctorVariableNotFoundException;

	public abstract String getNome();

	public abstract CondizioneSelect getSelect(Map<String, Tabella> tabelle)
			throws VarNotFoundException, FunctorVariableNotFoundException;

	public abstract Condizione getTMP(String var, Map<String, Tabella> tabelle, String attributo)
			throws VarNotFoundException;

	/**
	 * Implementations may refuse this; a composite argument always throws.
	 */
	public abstract Argomento getArgomentoPerIstanza(RegolaDatalog nuova, Letterale newLetterale)
			throws InstanceFromComposedArgumentException;

	/**
	 * isSpecialContext lets an implementation alter the copy; the Skolem functor uses it to clear
	 * its target flag.
	 */
	public abstract Argomento duplicate(RegolaDatalog nuova, Letterale newLetterale, boolean isSpecialContext);

	public abstract void setLetterale(Letterale letterale);

	public abstract String getValore();
}
