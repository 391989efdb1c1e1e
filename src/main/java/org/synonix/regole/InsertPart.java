package org.synonix.regole;

import java.util.LinkedList;
import java.util.List;

import org.synonix.regole.utilities.CollectionFormatter;

/** rappresenta la struttura di un comando insert in sql
 */
public class InsertPart {
	//nome della tabella su cui inserire l'elemento
	private String nomeTabella;
	
	//colonne su cui lavorare
	private List<String> colonne;
	
	/** costruttore
	 */
	public InsertPart(String nomeTabella){
		this.nomeTabella=nomeTabella;
		colonne=new LinkedList<String>();
	}
	/** costruttore di copia
	 */
	public InsertPart(InsertPart ip){
		// Copies the column list, so columns added to the copy do not reach the original.
		this.nomeTabella=new String(ip.getNomeTabella());
		colonne=new LinkedList<String>();
		for(String colonna : ip.getColonne()){
			colonne.add( new String(colonna));
		}
	}

	
	/** setta il nome della tabella
	 */
	public void setNomeTabella(String nomeTabella){
		this.nomeTabella=nomeTabella;
	}
	
	/** restituisce il nome della tabella
	 */
	public String getNomeTabella(){
		return nomeTabella;
	}
	
	/** setta la lista delle colonne su cui inserire i dati
	 */
	public void setColonne(List<String> colonne){
		// Keeps the caller's list itself; later addColonna calls append to that same list.
		this.colonne=colonne;
	}
	
	/** restituisce la lista delle colonne
	 */
	public List<String> getColonne(){
		return colonne;
	}
	
	/** aggiunge una colonna alla lista
	 */
	public void addColonna(String colonna){
		this.colonne.add(colonna);
	}
	
	/**
	 * An index outside the column count throws IndexOutOfBoundsException.
	 */
	public String getColonna(int i){
		return this.colonne.get(i);
	}
	
	/**
	 * restituisce la stampa della parte di inserimento in SQL
	 */
	public String toString(){
		StringBuffer buf=new StringBuffer();
		// Example: table NomeTabella with columns colonna1 and colonna2 prints "INSERT INTO
		// NomeTabella(colonna1,colonna2)" followed by a newline.
		buf.append("INSERT INTO "+CollectionFormatter.getInstance().mettiTraSeparatore(nomeTabella)+"(");
		List colonne = CollectionFormatter.getInstance().mettiElementiListaTraSeparatori(this.colonne);
		buf.append(CollectionFormatter.getInstance().getSequenzaComponenti(colonne));
		buf.append(")\n");
		return buf.toString();
	}
}
