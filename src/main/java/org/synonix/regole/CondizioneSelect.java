package org.synonix.regole;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.TooManyFunctorArgumentsException;
import org.synonix.regole.utilities.VarGenerator;

/** identifica un'espressione in select, come nome di tabella, numero, variabile ecc
 */
public interface CondizioneSelect{
	/** restutuisce una versione tradotta di <code>this</code> in datalog*/
	public CondizioneSelect getTradotto(Map<String, Tabella> tabelle,Map<String, Tabella> tabelleTradotte,
			Set<Condizione> where,Set<Condizione> whereTradotte, VarGenerator vg, List<Regola> regole,CondizioneNotExist cne,String colonnaRiferimento) throws TooManyFunctorArgumentsException;
}
