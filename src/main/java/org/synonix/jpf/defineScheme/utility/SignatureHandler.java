package org.synonix.jpf.defineScheme.utility;

import java.util.LinkedList;
import java.util.List;

import org.synonix.signature.util.ToolFormuleAsStringhe;

/**
 * Classe di servizio. Fornisce dei metodi per estrarre le informazioni dalla segnatura.
 * Gestisce e parsa la signatura trasformandola in una lista di vincoli.
 */
public class SignatureHandler {
	
	/**
	 * Istanza singleton
	 */
	private static SignatureHandler instance;
	
	/**
	 * @return Restituisce l'istanza della classe
	 */
	public static SignatureHandler getInstance(){
		
		if(instance ==null)
			instance = new SignatureHandler();
		
		return instance;
	}
	
	/**
	 * @param bond
	 * @return Restituisce la signatura suddiviso in vincoli.
	 */
	public  List<String> analizeBonds(String bond) {
		
		// Parentheses are stripped before splitting, so the result is a flat list with no nesting.
		bond = ToolFormuleAsStringhe.removeAllParenthesis(bond);
		
		List<String> vincoli = new LinkedList<String>();
		String s = bond;
		// The separator is exactly " OR " (uppercase, with spaces); 4 is its length. For example
		// "A OR B OR C" gives [A, B, C], and input without it gives a one-element list.
		int orPos = s.indexOf(" OR ");
		while(orPos != -1) {
			
			vincoli.add(s.substring(0, orPos));
			s = s.substring(orPos+4);
			orPos = s.indexOf(" OR ");
		}
		vincoli.add(s);
		return vincoli;
	}
	
	
	/**
	 * @param sign valore iniziale da concatenare al risultato
	 * @param propertySM proprieta rispetto a cui voglio costruire la signatura
	 * @param value vero o falso?
	 * @param constrSM costrutto al quale appartiene la proprieta
	 * @return Restituisce la formula già concatenata con gli operatori necessari
	 */
	public  String createSignature(String sign, String propertySM, boolean value,
			String constrSM) {
		
		//aggiungo il vincolo o la sua negazione
		if (!value)
			propertySM = "(NOT " + constrSM + "." + propertySM + ")";
		else
			propertySM = constrSM + "." + propertySM;
		//signatura vuota: il vincolo diventa la signatura
		if (sign == null || sign.length() == 0 || sign.equalsIgnoreCase("true"))
			sign = propertySM;
		else
			// altrimenti un altro vincolo
			sign = "(" + sign + " AND " + propertySM + ")";
		// Example: sign "P.a", property "b", value false, construct "C" gives "(P.a AND (NOT
		// C.b))". A null, empty or "true" sign gives just "(NOT C.b)".
		return sign;
	}
}
