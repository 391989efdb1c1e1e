package org.synonix.regole;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/** rappresenta la costruzione di una semicondizione a partire da parti costanti 
 * intervallate da simboli di concatenazione nel linguaggio in input
 */
public class CondizioneSelectComposta implements CondizioneSelect {
	/**
	 * Constant pieces in input order; this order is the concatenation order of the printed output.
	 */
	private List<String> parti=new LinkedList<String>();
	
	/** aggiunge <code>parte</code> alle parti che compongono la semicondizione 
	 */
	public void addParte(String parte){
		parti.add(parte);
	}

	//viene ignorato in quanto non puo' contenere variabili
	public CondizioneSelect getTradotto(
			Map<String, Tabella> tabelle,
			Map<String, Tabella> tabelleTradotte,
			Set<Condizione> where,
			Set<Condizione> whereTradotte,
			VarGenerator vg,
			List<Regola> regole,CondizioneNotExist cne,String colonnaRiferimento){
		return this;
	}
	
	/**
	 * restituisce la stampa della condizione in Datalog
	 */
	public String toString(){
		// Each part is formatted on its own, then the parts are joined with "+", so parts a and b
		// print as a+b.
		List newParti = CollectionFormatter.getInstance().mettiElementiListaSeparatoreDopoPunto(parti);
		return CollectionFormatter.getInstance().getSequenzaComponenti(newParti,"+");
	}
}
