package org.synonix.regole;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/** rappresenta una condizione costituita da una semicondizione distinta da una semplice
 * riflessione di una condizione, ad esempio costruita da un funtore di skolem
 */
public class CondizioneSkolem implements Condizione {
	// argomenti passati al funtore
	private List<String> argomenti;

	// var dell'oid su cui si basa il funtore
	private String varOID;

	// attributo usato per calcolare il funtore
	private String attributo;

	// funtore
	private SkolemFunctor funtore;

	/**
	 * costante utilizzata per la priorita' si assegna un valore alto in quanto
	 * l'id dei funtori di skolem vengono calcolati al momento coi dati presi in
	 * input
	 */
	private final int PRIORITY = 2;

	/**
	 * costruttore, crea una CondizioneSkolem con le informazioni specificate
	 * 
	 * @param attributo
	 *            attributo a cui viene associato il funtore
	 * @param varOID
	 *            variabile su oid su cui si basa il calcolo dell'id
	 * @param funtore
	 *            funtore
	 */
	public CondizioneSkolem(String attributo, String varOID,
			SkolemFunctor funtore) {
		this.attributo = attributo;
		this.varOID = varOID;
		this.funtore = funtore;
		argomenti = new LinkedList<String>();
	}

	/**
	 * modifica la variabile a cui i parametri compresi nel funtore riferiscono
	 * <code>varOID</code>
	 */
	public void setVarOID(String varOID) {
		this.varOID = varOID;
	}

	/**
	 * restituisce la variabile su oid a cui i parametri compresi nel funtore
	 * riferiscono
	 */
	public String getVarOID() {
		return varOID;
	}

	/**
	 * imposta l'attributo associato al funtore a <code>attributo</code>
	 */
	public void setAttributo(String attributo) {
		this.attributo = attributo;
	}

	/**
	 * restituisce l'attributo associato al funtore
	 */
	public String getAttributo() {
		return attributo;
	}

	/**
	 * associa un funtore di skolem a this
	 */
	public void setFuntore(SkolemFunctor funtore) {
		this.funtore = funtore;
	}

	/**
	 * restituisce il funtore associato a this
	 */
	public SkolemFunctor getFuntore() {
		return funtore;
	}

	/**
	 * Each call takes a fresh variable and registers a new alias of the target table in the given
	 * map, so every attribute gets its own table instance.
	 */
	public Set<Condizione> generaCondizioniB(Map<String, Tabella> tabelle,
			VarGenerator vg) {
		// uso una tabella diversa per ogni attributo
		String targetTable = funtore.getTargetTable();

		String var;
		var = vg.getNewVar();
		Tabella t = new Tabella(targetTable, var);
		tabelle.put(var, t);

		Set<Condizione> condizioni = new ConditionSet();
		// Binds the functor's formal parameters on the new alias to the arguments.
		condizioni.addAll(getRisolto(var));
		// costruisco le due condizioni relativi ai due vincoli di uguagliaza, uno su oid e uno sul tipo
		String oid = funtore.getTargetAttribute();
		CondizioneSemplice cs=null;
		CondizioneSemplice csTipo=null;
		//costruisco il vincolo tra oid
		cs = new CondizioneSemplice(
					var + "." + oid, varOID + "." + attributo, "=");
		
		// The type constraint compares against a "?"-prefixed operand, which CondizioneSemplice
		// gives priority 0, so it sorts ahead of the other conditions. Scheme functors constrain
		// schemeOID, instance functors instanceOID.
		if(!funtore.isInstance()){
			csTipo = new CondizioneSemplice(var + "."
					+ "schemeOID", funtore.getLetterale().traduciDestinazioneSkolem(false), "=");
		}
		else{
			csTipo = new CondizioneSemplice(var + "."
					+ "instanceOID", funtore.getLetterale().traduciDestinazioneSkolem(true), "=");
		}
		
		condizioni.add(csTipo);
		// Links the target identifier attribute of the alias to attributo on the varOID variable.
		condizioni.add(cs);

		return condizioni;
	}

	/**
	 * restituisce le condizioni di uguaglianza tra i parametri formali del
	 * funtore, riferiti a <code>newVar</code>, e gli argomenti passati
	 */
	public Set<Condizione> getRisolto(String newVar) {
		String parametroAttuale = null;
		String parametroFormale = null;
		List<String> parametriFormali = funtore.getArgomentiFunzione();
		Set<Condizione> s = new ConditionSet();
		// Arguments pair with formal parameters by position; more arguments than parameters make
		// it.next() throw NoSuchElementException, while fewer leave the extra parameters unbound.
		Iterator<String> it = parametriFormali.iterator();
		Iterator<String> itArgomenti = argomenti.iterator();
		while (itArgomenti.hasNext()) {
			parametroFormale = it.next();
			parametroAttuale = itArgomenti.next();

			s.add(new CondizioneSemplice(newVar + "." + parametroFormale,
					parametroAttuale, "="));
		}

		return s;
	}

	/**
	 * restituisce <code>PRIORITY</code>
	 */
	public int getPriority() {
		return PRIORITY;
	}

	/**
	 * aggiunge l'argomento <code>argomento</code> agli argomenti del funtore
	 */
	public void addArgomento(String argomento) {
		// Argument order must follow the order of the functor's formal parameters.
		argomenti.add(argomento);
	}

	public String getOperando1() {
		return "";
	}

	public String getOperando2() {
		return "";
	}

	public String getOperatore() {
		return "skolem";
	}

	public int compareTo(Condizione c) {
		// Priority 2 places this after plain equalities and before conditions with other
		// operators.
		return PRIORITY - c.getPriority();
	}

	/**
	 * restituisce la stampa di this in Datalog
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Prints as varOID.attributo=name(args).
		buf.append(varOID + "."
				+ CollectionFormatter.getInstance().mettiTraSeparatore(attributo)
				+ "=");
		buf.append(CollectionFormatter.getInstance().mettiTraSeparatore(
				funtore.getNome())
				+ "(");
		List newArgomenti = CollectionFormatter.getInstance().mettiElementiListaSeparatoreDopoPunto(argomenti);
		buf.append(CollectionFormatter.getInstance().getSequenzaComponenti(newArgomenti));
		buf.append(")");
		return buf.toString();
	}
}
