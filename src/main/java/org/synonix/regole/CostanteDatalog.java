package org.synonix.regole;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** rappresenta una costante compresa in un letterale datalog
 */
public class CostanteDatalog implements Argomento, Manipolabile {
	
	//valore associato alla costante
	private String valore;
	
	/** costruttore che imposta il nome della costante a <code>valore</code>; 
	 * se <code>valore</code> comincia con l'apostrofo vengono tenuti solo i caratteri piu' interni
	 */
	public CostanteDatalog(String valore){
		//se sono apici singoli li tolgo
		if(valore.startsWith("'"))
			this.valore=valore.substring(1,valore.length()-1);
		else
			this.valore=valore;
	}
	
	public void setLetterale(Letterale letterale) {}
	
	/** imposta il nome della costante a <code>valore</code>
	 */
	public void setNome(String valore){
		this.valore=valore;
	}
	
	/** restituisce il nome della costante
	 */
	public String getNome(){
		return valore;
	}
	
	/** genera la condizione di uguaglianza tra <code>var.attributo</code> e <code>this</code>
	 */
	public Set<Condizione> generaCondizioni(String var,Map<String, Tabella> tabelle,String attributo){
		String val;
		// true and false, in any case, stay unquoted with their original spelling; any other value
		// is single-quoted, so var.col = TRUE but var.col = 'abc'.
		if(valore.toLowerCase().equals("true")||valore.toLowerCase().equals("false"))
			val=valore;
		else 
			val="'"+valore+"'";
		
		CondizioneSemplice cs=new CondizioneSemplice(var+"."+attributo,val,"=");
		Set<Condizione> insieme=new HashSet<Condizione>();
		insieme.add(cs);
		return insieme;
	}	/**
	 * Genera la semicondizione associata a <code>this</code>
	 * @return la stringa che rappresenta this
	 */
	public String generaSemicondizione(Map<String, Tabella> tabelle){
		// Same quoting rule as generaCondizioni.
		if(valore.toLowerCase().equals("true")||valore.toLowerCase().equals("false"))
			return valore;
		return "'"+valore+"'";
	}
	
	/** restituisce la rappresentazione di <code>this</code> come condizione in select
	 */
	public CondizioneSelect getSelect(Map<String, Tabella> tabelle){
		// Same quoting rule again, wrapped as a simple select clause.
		if(valore.toLowerCase().equals("true")||valore.toLowerCase().equals("false"))
			return new CondizioneSelectSemplice(valore);
		return new CondizioneSelectSemplice("'"+valore+"'");
	}

	/**
	 * nel caso delle costanti restituisce una condizione vuota
	 */
	public Condizione getTMP(String var, Map<String, Tabella> tabelle, String attributo) {
		return new CondizioneSemplice("","","");
	}

	/**
	 * restituisce una copia di this
	 */
	public Argomento getArgomentoPerIstanza(RegolaDatalog nuova,Letterale newLetterale) {
		// The rule and literal are ignored; a constant depends on neither, so a new instance with
		// the same value is enough.
		return this.duplicate(nuova, newLetterale, false);
	}

	public Manipolabile getManipolabilePerIstanza(RegolaDatalog nuova, Letterale newLetterale, boolean isInSkolem) {
		return (Manipolabile)this.duplicate(nuova, newLetterale, false);
	}

	public Manipolabile getCopia(RegolaDatalog nuova, Letterale newLetterale, boolean isInSkolem) {
		return (Manipolabile)this.duplicate(nuova, newLetterale, false);
	}
	
	/** caso duplicazione argomento */
	public Argomento duplicate(RegolaDatalog nuova,Letterale newLetterale, boolean isSpecialContext) {
		return new CostanteDatalog(this.getNome());
	}

	public String toString() {
		// Wrapped in double quotes, keeping the single quotes of non-boolean values: abc prints as
		// "'abc'".
		if(valore.toLowerCase().equals("true")||valore.toLowerCase().equals("false"))
			return "\""+valore+"\"";
		return "\"'"+valore+"'\"";
	}

	@Override
	public String getValore() {
		// Only boolean constants return their value here.
		String val;
		if(valore.toLowerCase().equals("true")||valore.toLowerCase().equals("false"))
			val=valore;
		else 
			val="";		
		return val;
	}
}
