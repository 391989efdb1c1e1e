/*
 * Joins the toString() of list elements, set elements or map values into one string with a
 * separator (default ","), and rewrites lists of strings element by element through two per-string
 * helpers. The set overloads copy into a LinkedList and reuse the list join, while the map
 * overloads join the values in key-set order. Callers reach it through one shared instance.
 */
package org.synonix.regole.utilities;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionFormatter {

    public static final String SQL_INTERVAL = "";
    public static final String INSTANCE_PREFIX = "i_";

    /**
     * Shared instance, created when the class is loaded and returned by getInstance().
     */
    private static CollectionFormatter instance = new CollectionFormatter();

    public static CollectionFormatter getInstance() {
        return instance;
    }

    /**
     * Dato in input una <code>List</code>, restituisce
     * una <code>String</code> nella quale sono concatenati i toString() degli
     * elementi della lista, separati da un <code>separatore</code>.
     * Il separatore finale viene rimosso.
     * 
     * @param l
     *                la lista degli elementi
     * @param separatore
     *                il separatore tra gli elementi
     * @return String
     */
    public String getSequenzaComponenti(List<?> l, String separatore) {
	// Each element's toString() is followed by the separator, so a null element throws
	// NullPointerException; elements come in the list's own order.
	Iterator<?> it = l.iterator();
	Object o = null;
	StringBuffer risultato = new StringBuffer();
	while (it.hasNext()) {
	    o = it.next();
	    risultato.append(o.toString() + separatore);
	}
	if( risultato.length()<1 )
	    return "";
	// Drops the trailing separator: [a, b] with "," builds "a,b," and returns "a,b". An empty list
	// has already returned "" above.
	return risultato.substring(0, risultato.length() - separatore.length());
    }

    public <T> String getSequenzaComponenti(Set<T> s) {
	// Elements come in the set's iteration order; the copy only adapts the set to the list
	// overload, which uses ",".
	return getSequenzaComponenti(new LinkedList<T>(s));
    }

    public <T> String getSequenzaComponenti(Set<T> s, String separatore) {
	return getSequenzaComponenti(new LinkedList<T>(s), separatore);
    }

    /**
     * Joins the map's values, not its keys, in key-set iteration order; a null value throws
     * NullPointerException.
     */
    public String getSequenzaComponenti(Map<?, ?> m, String separatore) {
	Set<?> s = m.keySet();

	Iterator<?> it = s.iterator();

	StringBuffer buf = new StringBuffer();

	Object o = null;
	while (it.hasNext()) {
	    o = it.next();
	    buf.append(m.get(o).toString() + separatore);

	}
	if (buf.length() != 0)
	    return buf.substring(0, buf.length() - separatore.length());
	return "";
    }

    public String getSequenzaComponenti(Map<?, ?> m) {
	return getSequenzaComponenti(m, ",");
    }

    public String getSequenzaComponenti(List<?> l) {
	return getSequenzaComponenti(l, ",");
    }

    /**
     * Builds a new list through mettiTraSeparatore, leaving the input list unchanged.
     */
    public List<String> mettiElementiListaTraSeparatori(List<String> l) {
	List<String> nl = new LinkedList<String>();
	for (String s : l)
	    nl.add(mettiTraSeparatore(s));
	return nl;
    }

    public List<String> mettiElementiListaSeparatoreDopoPunto(List<String> l) {
	List<String> nl = new LinkedList<String>();
	for (String s : l)
	    nl.add(this.mettiSeparatoreDopoPunto(s));
	return nl;
    }

    /**
     * Returns a new string with the same text as the input.
     */
    public String mettiTraSeparatore(String stringa) {
	return new StringBuilder().append( stringa ).toString();
    }

    /**
     * Copies characters up to the first dot, then appends the dot and the whole remainder in one
     * step and stops scanning. For example "T.col" yields "T.col", and a string with no dot is
     * copied character by character.
     */
    public String mettiSeparatoreDopoPunto(String stringa) {
	int i = 0;
	boolean ok = false;
	StringBuffer buf = new StringBuffer();
	String restante = null;
	for (i = 0; i < stringa.length() && !ok; i++) {
	    if (stringa.charAt(i) == '.') {
		buf.append(".");
		restante = new StringBuilder().append( stringa.substring(i + 1) ).toString();
		buf.append(restante);
		/*
		 * Fatta l'append mi fermo
		 */
		ok = true;
	    }
	    // Se non ho appeso una stringa allora arrivo qui
	    if (!ok)
		buf.append(stringa.charAt(i));
	}
	return buf.toString();
    }

}
