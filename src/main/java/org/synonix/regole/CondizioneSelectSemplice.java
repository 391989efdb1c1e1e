package org.synonix.regole;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/** rappresenta una clausola della select costituita da una costante o da una variabile
 */
public class CondizioneSelectSemplice implements CondizioneSelect {
	/**
	 * Holds either a constant or a variable reference such as var.column; getTradotto never
	 * rewrites it.
	 */
	private String clausola;
	
	/**crea una CondizioneSelectSemplice con clausola <code>clausola</code> 
	 */
	public CondizioneSelectSemplice(String clausola){
		this.clausola=clausola;
	}
	
	/** imposta la clausola a <code>clausola</code> 
	 */
	public void setClausola(String clausola){
		this.clausola=clausola;
	}
	
	/** restituisce la clausola
	 */
	public String getClausola(){
		return clausola;
	}
	
	//in questo caso non fa nulla e restituisce this
	public CondizioneSelect getTradotto(Map<String, Tabella> tabelle,Map<String, Tabella> tabelleTradotte,
			Set<Condizione> where,Set<Condizione> whereTradotte,VarGenerator vg, List<Regola> regole,CondizioneNotExist cne,String colonnaRiferimento){
		// Returns the same instance, not a copy, so a later setClausola also changes the result
		// already handed to the caller.
		return this;
	}
		
	/**
	 * restituisce la stampa della condizione in Datalog
	 */
	public String toString(){
		return CollectionFormatter.getInstance().mettiSeparatoreDopoPunto(clausola);
	}
}
