package org.synonix.regole;

import java.util.Iterator;
import java.util.Map;

import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;

/**
 * Classe predisposta allo scopo di rappresentare una sorta di mappa costituita dalle varie coppie
 * (chiave,valore), dove la chiave e' il nome della funzione e il valore e' la funzione di skolem
 * corrispondente.
 */
public class MappaSkolemFunctorDatalog {

	/** Carattere utilizzato per andare alla linea successiva durante le stampe */
	private static final char ACCAPO = '\n';

	/** 
	 * Mappa delle funzioni di skolem, indicizzate per nome. 
	 * Vale {@code null} se il caricamento dal database non e' riuscito.
	 */
	public Map<String, SkolemFunction> mappaFunzioni = null;

	/**
	 * Costruttore: carica le funzioni di skolem tramite il gestore della persistenza.
	 */
	public MappaSkolemFunctorDatalog() {
		PersistenceHandler ph;
		try {
			ph = PersistenceHandlerFactory.getPersistenceHandler();
			mappaFunzioni = ph.getMappaFuntoriSkolem();
			// A null map is turned into an exception so it takes the same catch path as load
			// errors.
			if (mappaFunzioni == null)
			{
				throw new NullPointerException("Attenzione, il database non contiene alcuna funzione" +
				  " di Skolem e questo e' male. [cfr: Egon Spengler, Ghostbusters]. Assicurati di" +
				  " avere dato il parametro --skolem ad Initializer o di avere definito manualmente" +
				  " qualche funzione di skolem tramite l'apposita webapp");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// The constructor never throws. On failure the map stays null, and getFunzione and
			// toString then throw NullPointerException.
			mappaFunzioni = null;
		}
	} // MappaSkolemFunctorDatalog

	/**
	 * Ritorna la funzione di skolem con il nome specificato.
	 * 
	 * @param nomeFunzione Il nome della funzione desiderata.
	 * @return La funzione di skolem corrispondente, o {@code null} se assente.
	 */
	public SkolemFunction getFunzione(String nomeFunzione) {
		// Returns null for a name not in the map.
		SkolemFunction funzione = mappaFunzioni.get(nomeFunzione);
		return funzione;
	}

	/**
	 * Ritorna la mappa rappresentata in forma testuale.
	 * @return Una stringa con una riga per ogni coppia chiave/valore.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = mappaFunzioni.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry)i.next();
			// Key and value are appended with no separator between them.
			sb.append("Key: " + entry.getKey());
			sb.append("Value: " + entry.getValue());
			sb.append(ACCAPO);
		}
		return sb.toString();
	}

} // MappaSkolemFunctorDatalog
