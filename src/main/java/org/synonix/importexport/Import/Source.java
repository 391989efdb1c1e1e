package org.synonix.importexport.Import;

/**
 * Classe che incapsula tutto quello che e' necessario per poter recuperare l'oggetto
 * dalla sorgente dei dati da utilizzare durante l'importazione (DB,File, ecc.)
 * 
 * @see Importer
 */
public class Source<T>{

	/**
	 * Holds the object the importer reads from. It is stored and returned exactly as given, never
	 * copied.
	 */
	private T source;
	
	/**
	 * Costruisce l'oggetto Source.
	 * 
	 * @param source oggetto di tipo T necessario per l'importazione
	 */
	public Source(T source)
	{
		super();
		this.source=source;
	}
	
	/**
	 * Ritorna l'oggetto necessario per l'importazione.
	 * @return oggetto di tipo T necessario per l'importazione 
	 */
	public T getSource()
	{
		return this.source;
	}

}
