/*
 * Turns one Datalog rule into an SQL-style INSERT … SELECT … FROM … WHERE statement, built up step
 * by step. traduciCorpo must run first: it creates one Tabella for each positive body literal,
 * keyed by the literal's ID, and traduciCondizioni and traduciTesta then look up those tables.
 * traduciTesta sets the insert part and the select list. traduciSqlBasso passes the insert part,
 * the tables, the WHERE set and the select list to a RegolaB for a second translation step.
 * toString prints the statement and needs an insert part set, since it calls
 * insertPart.toString().
 */
package org.synonix.regole;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.BTranslationException;
import org.synonix.regole.Exception.IncompleteLiteralConditionsException;
import org.synonix.regole.Exception.LiteralTranslationException;
import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

public class Regola {

	/**
	 * Adds DISTINCT after SELECT in toString and is handed on to the RegolaB built by
	 * traduciSqlBasso.
	 */
	private boolean isApplyDistinct;
	/**
	 * When true, traduciTesta adds the constant scheme condition and toString prints a VALUES list
	 * instead of SELECT/FROM/WHERE; it defaults to false.
	 */
	private boolean onlyConstPars;
	/**
	 * Keyed by body literal ID; negated literals get no entry, and a literal whose ID is already
	 * present replaces the earlier table.
	 */
	private Map<String, Tabella> tabelle;
	private InsertPart insertPart;
	private VarGenerator varGenerator;
	private Set<Condizione> condizioniWhere;
	private List<CondizioneSelect> selectPart;
	
	
	/*======COSTRUTTORI======*/
	
	public Regola(boolean isApplyDistinct) {
		this.isApplyDistinct = isApplyDistinct;
		this.tabelle = new HashMap<String, Tabella>();
		this.varGenerator = new VarGenerator();
		this.condizioniWhere = new ConditionSet();
		this.selectPart = new LinkedList<CondizioneSelect>();
	}
	
	/**
	 * Questo costruttore è utilizzato dal metamodello per costruire le
	 * regole di tipo chiave esterna.
	 * @param condizioniWhere
	 * @param tabelle
	 * @param insertPart
	 */
	public Regola(Set condizioniWhere, Map<String,Tabella> tabelle, 
			InsertPart insertPart) {
		
		// The key constructor fixes DISTINCT to true and leaves onlyConstPars false; its
		// containers are created before the setters below fill them.
		this.tabelle = new HashMap<String, Tabella>();
		this.varGenerator = new VarGenerator();
		this.condizioniWhere = new ConditionSet();
		this.selectPart = new LinkedList<CondizioneSelect>();
		this.isApplyDistinct = true;
		
		setCondizioniWhereforSK(condizioniWhere);
		setTabelle(tabelle);
		setInsertPart(insertPart);
	}
	/*=======METODI======*/
	
	public void setIsApplyDistinct(boolean isApplyDistinct){
		this.isApplyDistinct = isApplyDistinct;
	}
	
	public void setOnlyConstPars(boolean onlyConstPars){
		this.onlyConstPars = onlyConstPars;
	}
	
	public boolean getIsApplyDistinct(){
		return isApplyDistinct;
	}
	
	protected void setInsertPart(InsertPart insertPart){
		this.insertPart = insertPart;
	}
	
	public InsertPart getInsertPart(){
		return this.insertPart;
	}
	
	protected void setTabelle(Map<String, Tabella> tabelle){
		// Copies into a new HashMap, so later puts here do not reach the caller's map, though the
		// Tabella values are the same objects.
		this.tabelle = new HashMap<String, Tabella>(tabelle);
	}
	
	public Map<String, Tabella> getTabelle(){
		return this.tabelle;
	}
	
	public VarGenerator getVarGenerator(){
		return varGenerator;
	}
	
	public void addCondizioneSelect(CondizioneSelect cs){
		selectPart.add(cs);
	}
	
	public Set<Condizione> getCondizioniWhere(){
		return this.condizioniWhere;
	}
	
	/**
	 * Stores the caller's set itself, so later addCondizioneWhere calls also change that set.
	 */
	public void setCondizioniWhere(Set<Condizione> condizioni){
		this.condizioniWhere = condizioni;
	}
	
	public void addCondizioneWhere(Condizione c){
		this.condizioniWhere.add(c);
	}
	
	
	/**
	 * The set is raw, and each element is cast to Condizione; an element of another type throws
	 * ClassCastException.
	 */
	private void setCondizioniWhereforSK(Set condizioni){
		Iterator it = condizioni.iterator();
		Condizione c = null;;
		while(it.hasNext()){
		    c = (Condizione)(it.next());
		    this.addCondizioneWhere(c);
		}
		
	}
	
	public void setSelectPart(List<CondizioneSelect> sp){
		this.selectPart = sp;
	}
	
	/**
	 * Uses two passes: all tables exist before any literal builds its conditions, so a literal can
	 * refer to the table of a literal later in the body. A failure is rewrapped with flag false,
	 * where traduciTesta uses true.
	 */
	public void traduciCorpo(List<Letterale> corpo) 
		throws LiteralTranslationException{
		//genera le tabelle nel from e le condizioni nella clausola where
		Iterator<Letterale> it = corpo.iterator();
		Letterale letterale = null;
		String idLetterale = null;
		Tabella tabella = null;
		while(it.hasNext()){
			letterale = it.next();
			//solo per i letterali non negati voglio creare la tabella
			if(!letterale.getIsNegato()){
				tabella = new Tabella(letterale.getPredicateName(), 
						varGenerator);
				idLetterale = letterale.getID();
				tabelle.put(idLetterale, tabella);
			}
		}
		
		// parte a creare le condizioni
		it = corpo.iterator();
		while(it.hasNext()){
			letterale = it.next();
				try {
					condizioniWhere.addAll(
							letterale.generaCondizioni(tabelle));
				} catch (IncompleteLiteralConditionsException ex) {
					throw new LiteralTranslationException(ex, false);
				}
		}	
	}
	
	public void traduciCondizioni(List<CondizioneDatalog> condizioni)
		throws LiteralTranslationException{
		// parte a tradurre le condizioni del corpo
		Iterator<CondizioneDatalog> it = condizioni.iterator();
		CondizioneDatalog cd = null;
		Condizione cs = null;
		
		while(it.hasNext()){
			cd = it.next();
			// The tables are looked up from traduciCorpo, so this must run after it.
			cs = cd.generaCondizione(tabelle);
			// generaCondizione gives null when a variable of the condition is bound by no
			// positive body literal; adding that null to the set used to end in a
			// NullPointerException instead of a translation error.
			if(cs == null)
				throw new LiteralTranslationException("Errore nella traduzione della condizione "
						+ cd + ": una sua variabile non compare in alcun letterale positivo del corpo.");
			condizioniWhere.add(cs);
		}
	}
	
	/**
	 * Insert columns are the head attributes followed by one OID column. RegolaB pairs the i-th
	 * select condition with the i-th column, so the scheme condition appended last lines up with
	 * the OID column appended last.
	 */
	public void traduciTesta(Letterale testa) throws LiteralTranslationException{
		InsertPart ip = new InsertPart(testa.getPredicateName());
		
		//imposta le colonne dell'insert
		ip.setColonne(testa.getListaAttributi());
		//aggiunge la colonna oid
		if(!testa.isInstance()){
			ip.addColonna("schemeOID");
		}else{
			ip.addColonna("instanceOID");
		}
		setInsertPart(ip);
		
		try {
			List<CondizioneSelect> condizioni = testa.
					getListaCondizioniSelect(tabelle);
			
			if(!onlyConstPars){
				//aggiunge l'OID della testa
				condizioni.add(testa.getSchemeCondition());
			}else{
				condizioni.add(testa.getConstantSchemeCondition());
			}
			setSelectPart(condizioni);
			
			//salvo le condizioni "not exists" nell'insert part
			if(!testa.getHasSkolem()){
				Condizione cne = testa.getTMP(tabelle);
				condizioniWhere.add(cne);
			}
		} catch (IncompleteLiteralConditionsException ex) {
			throw new LiteralTranslationException(ex, true);
		}
	}
	
	/**
	 * The WHERE set is translated before the select list because traduciSelectPart reads and adds
	 * to the RegolaB's own WHERE set. RegolaB receives a copy of the insert part and of the table
	 * map.
	 */
	public RegolaB traduciSqlBasso() throws BTranslationException{
		//crea regola di tipo B contenente le tabelle del from
		//e i parametri della parte insert
		RegolaB regolab = new RegolaB(isApplyDistinct, insertPart, tabelle);
		regolab.setOnlyConstPars(onlyConstPars);
		
		regolab.traduciWhere(condizioniWhere);
		
		try {
			regolab.traduciSelectPart(selectPart);
		} catch (BTranslationException ex) {
			throw ex;
		}
		
		return regolab;
	}
	
	/**
	 * Sorting the WHERE conditions fixes their printed order whatever the set's iteration order
	 * is, and it needs Condizione to be comparable.
	 */
	@Override
	public String toString(){	
		//per ordinare le condizioni
		List<Condizione> condizioniOrdinate = new 
				LinkedList<Condizione>(condizioniWhere);
		Collections.sort(condizioniOrdinate);
		
		String IND = "    ";
		StringBuffer buf = new StringBuffer();
		
		buf.append(insertPart.toString()+"\n");
		
		if(!onlyConstPars){
			buf.append("SELECT"+(isApplyDistinct?" DISTINCT":"")+"\n");
			buf.append(IND+CollectionFormatter.getInstance().
					getSequenzaComponenti(
						selectPart,
						",\n"+IND)+"\n");
			buf.append("FROM \n");
			buf.append(IND+CollectionFormatter.getInstance().
		    		getSequenzaComponenti(
		            		tabelle,
		            		",\n"+IND)+"\n");
			buf.append("WHERE \n");
			// Conditions are joined with a newline, four spaces and "AND ", so two conditions c1
			// and c2 print as c1, then a line "    AND c2".
			buf.append(IND+IND+"   "+CollectionFormatter.getInstance().
					getSequenzaComponenti(condizioniOrdinate, "\n"+IND+"AND "));
			buf.append("\n;");
		}else{
			// In this branch only the select values are printed, joined by ", ", and the tables
			// and WHERE conditions are left out.
			buf.append("VALUES (");
			buf.append(CollectionFormatter.getInstance()
					.getSequenzaComponenti(selectPart, ", "));
			buf.append(")\n;");
		}
		
		return buf.toString();
	}
	
}
