package org.synonix.polyhandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.ConditionSet;
import org.synonix.regole.Condizione;
import org.synonix.regole.CondizioneSemplice;
import org.synonix.regole.Tabella;
import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/**
 * Per la traduzione da condizioni sui metadati a condizioni sui dati nella risoluzione delle generalization.
 */
public class PolyCondizioneSkolem implements Condizione {

	
	private List<String> argomenti;

	private String varOID;

	private String attributo;

	private PolySkolemFunctor funtore;

	/**
	 * Fixes this condition's place in ordering through compareTo and getPriority.
	 */
	private final int PRIORITY = 2;

	public PolyCondizioneSkolem(String attributo, String varOID, PolySkolemFunctor funtore) {
		this.attributo = attributo;
		this.varOID = varOID;
		this.funtore = funtore;
		argomenti = new LinkedList<String>();
	}

	public void setVarOID(String v) {
		varOID = v;
	}

	public String getVarOID() {
		return varOID;
	}

	public void setAttributo(String a) {
		attributo = a;
	}

	public String getAttributo() {
		return attributo;
	}

	public void setFuntore(PolySkolemFunctor f) {
		funtore = f;
	}

	public PolySkolemFunctor getFuntore() {
		return funtore;
	}

	/**
	 * Per un atomo skolem, le istruzioni per la trasformazione da condizioni sui metadati a condizioni sui dati si
	 * riassumono in aggiungere nella clausola RISOLVI FROM la tabella risolta e negli insiemi delle condizioni 3
	 * condizioni: - condizione sui valori dell'OID alla tabella di partenza; - condizioni sui parametri S.parametro =
	 * parametro (tanti quanti i parametri); - condizione sullo schemeOID del supermodello.
	 */
	@Override
	public Set<Condizione> generaCondizioniB(Map<String, Tabella> tabelle, VarGenerator vg) {
		// 1- aggiungi tabella da risolvere in from
		String targetTable = funtore.getTargetTable();
		String newVar = vg.getNewVar();

		// e' dovere di chi si occupa dei metadati assicurarsi che essi non
		// contengano
		// caratteri invalidi.
		Tabella t = new Tabella(targetTable, newVar);
		// The new alias is the map key, so a name already present would replace that table.
		tabelle.put(newVar, t);

		Set<Condizione> condizioni = new ConditionSet();
		// 2- aggiungi all'insieme condizione i parametri risolti
		condizioni.addAll(getRisolto(newVar));

		// 2.b- aggiungi anche l'attributo OID specifico per quella generalization istanziata
		String oid = funtore.getTargetAttribute();
		// Ties the resolved row to the starting table: the target column must equal
		// varOID.attributo.
		CondizioneSemplice cs = new CondizioneSemplice(newVar + "." + oid, varOID + "." + attributo, "=");

		// 3- aggiungi corrispondenza schemeOID o OID:
		// 3.1- caso supermodello
		CondizioneSemplice cs1 = null;
		if (!funtore.isInstance()) {
			// The translated objects are looked up in the literal's destination, or in the first
			// one for a source literal.
			cs1 = new CondizioneSemplice(newVar + "." + "schemeOID", funtore.getLetterale().traduciDestinazioneSkolem(false), "=");
		} else {
			// 3.2- caso dello schema (senza dover cambiare molto!)
			cs1 = new CondizioneSemplice(newVar + "." + "instanceOID", funtore.getLetterale().traduciDestinazioneSkolem(true), "=");
		}

		condizioni.add(cs1);

		condizioni.add(cs);
		return condizioni;
	}

	/**
	 * Risolve la parte interna degli atomi skolem, mettendo i parametri contro i parametri identificativi della
	 * variabile di from.
	 * 
	 * @param newVar
	 *            quella che viene generata ogni qual volta si analizza un atomo skolem.
	 */
	public Set<Condizione> getRisolto(String newVar) {
		// 1.1- otteniamo i parametri formali della Skolem
		List<String> parametriFormali = funtore.getArgomentiFunzione();

		// condizioni della skolem
		Set<Condizione> s = new ConditionSet();

		// le condizioni derivanti dal parametro delle Skolem sono
		// settati come condizioni diverse, a fronte della singola virgola regola
		// presente nel base algoritmo R^{^B_SK}.
		// E se ci fosse un nome di propriet√† con la virgola (?). Questo caso lo abbiamo trascurato fino ad oggi.
		// 2- iteriamo sui parametri

		String parametroAttuale = null;
		String parametroFormale = null;

		Iterator<String> it = parametriFormali.iterator();
		Iterator<String> it2 = argomenti.iterator();
		// Surplus formal parameters get no condition; surplus actual arguments make it.next()
		// throw NoSuchElementException uncaught.
		while (it2.hasNext()) {
			// identificativo tabella funtore
			parametroFormale = it.next();
			parametroAttuale = it2.next();
			// 'condizioni di corrispondenza argomento' con identificativo tabella funtore
			s.add(new CondizioneSemplice(newVar + "." + parametroFormale, parametroAttuale, "="));
		}

		return s;
	}

	@Override
	public int getPriority() {
		return PRIORITY;
	}

	public void addArgomento(String a) {
		argomenti.add(a);
	}

	/**
	 * Confronta la priorita' di questa condizione con quella della condizione data.
	 */
	@Override
	public int compareTo(Condizione c) {
		// Both priorities are small, so the subtraction cannot overflow; a negative result orders
		// this condition first.
		return PRIORITY - c.getPriority();
	}

	@Override
	public String getOperatore() {
		return "skolem";
	}

	@Override
	public String getOperando1() {
		// Both operands are empty; the content of this condition comes from generaCondizioniB and
		// getRisolto.
		return "";
	}

	@Override
	public String getOperando2() {
		return "";
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(varOID + "." + CollectionFormatter.getInstance().mettiTraSeparatore(attributo) + "=");
		buf.append(CollectionFormatter.getInstance().mettiTraSeparatore(funtore.getNome()) + "(");
		List newArgomenti = CollectionFormatter.getInstance().mettiElementiListaSeparatoreDopoPunto(argomenti);
		buf.append(CollectionFormatter.getInstance().getSequenzaComponenti(newArgomenti));
		buf.append(")");
		return buf.toString();
	}
}
