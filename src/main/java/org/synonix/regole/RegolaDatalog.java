/*
 * Holds one Datalog rule: a head literal, body literals, comparison conditions and a map with one
 * VariabileDatalog per variable name. The rule is built through setTesta, addElementoCorpo,
 * getVariabile and aggiungiCondizione. aggiungiCondizione only accepts names already registered
 * through getVariabile, or quoted or boolean constants. traduciInSQLAlto hands body, conditions
 * and head, in that order, to a Regola. traduciPerIstanza builds a second RegolaDatalog from
 * instance versions of the literals and from this rule's conditions. toString prints the rule in
 * Datalog form.
 */
package org.synonix.regole;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.ATranslationException;
import org.synonix.regole.Exception.ConditionCreationException;
import org.synonix.regole.Exception.InstanceFromTempException;
import org.synonix.regole.Exception.InstanceTranslationException;
import org.synonix.regole.Exception.LiteralTranslationException;
import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;
import org.synonix.signature.RuleSignature;

public class RegolaDatalog {
	
	/**
	 * Role markers: the scheme-name getters match a literal's role against the marker with its
	 * closing bracket removed.
	 */
	public static final String SOURCE = "[SOURCE]";
	public static final String DEST = "[DEST]";
	
	private Letterale testa;
	private List<Letterale> corpo;
	private List<CondizioneDatalog> condizioni;
	/**
	 * One entry per variable name, so every literal that uses a name shares the same
	 * VariabileDatalog.
	 */
	private Map<String, VariabileDatalog> variabili;
	private VarGenerator varGenerator;
	private boolean isApplyDistinct;
	/**
	 * Only stored here and copied to the rule built by traduciPerIstanza.
	 */
	private boolean mustIterate;
	
	/*=======COSTRUTTORI=======*/
	
	public RegolaDatalog(){
		corpo = new LinkedList<Letterale>();
		condizioni = new LinkedList<CondizioneDatalog>();
		variabili = new HashMap<String, VariabileDatalog>();
		varGenerator = new VarGenerator();
		mustIterate = false;
	}
	
	
	/*=======METODI=======*/
	
	public void setSourceNumber(int sourceNumber) {
		
		for(Letterale l : corpo){
			l.setSourceNumber(sourceNumber);
		}
		 testa.setSourceNumber(sourceNumber);
	}


	public void setDestNumber(int destNumber) {
		
		for(Letterale l : corpo){
			l.setDestNumber(destNumber);
		}
		 testa.setDestNumber(destNumber);
	}


	/**
	 * The prefix is "[SOURCE", so a role such as "[SOURCE]" or "[SOURCE2]" matches; only body
	 * literals are checked, and duplicates collapse in the set.
	 */
	public Set<String> getSourceSchemesNames(){
		Set<String> sources = new HashSet<String>();
		String source = SOURCE.substring(0, SOURCE.length()-1);
		
		for(Letterale l : corpo){
			if(l.getRuolo().startsWith(source)){
				sources.add(l.getRuolo());
			}
		}
		
		return sources;
	}
	
	/**
	 * Same as the source case with the prefix "[DEST", except that the head's role is checked too.
	 */
	public Set<String> getDestSchemesNames(){
		Set<String> dests = new HashSet<String>();
		String dest = DEST.substring(0, DEST.length()-1);
		
		for(Letterale l : corpo){
			if(l.getRuolo().startsWith(dest)){
				dests.add(l.getRuolo());
			}
		}
		
		if(testa.getRuolo().startsWith(dest)){
			dests.add(testa.getRuolo());
		}
		
		return dests;
	}
	
	public RuleSignature getRuleSignature(){
		return new RuleSignature(this);
	}

	public void setTesta(Letterale l){
		this.testa = l;
	}
	
	public Letterale getTesta(){
		return this.testa;
	}
	
	public List<Letterale> getBody(){
		return this.corpo;
	}
	
	/**
	 * Each added literal gets a new ID from this rule's generator, and Regola uses these IDs as
	 * table keys. Adding copies of one literal therefore still gives separate tables.
	 */
	public void addElementoCorpo(Letterale l){
		l.setID(varGenerator.getID());
		this.corpo.add(l);
	}
	
	public void setIsApplyDistinct(boolean b){
		this.isApplyDistinct = b;
	}
	
	public boolean getIsApplyDistinct(){
		return isApplyDistinct;
	}
	
	public void setMustIterate(boolean b){
		this.mustIterate = b;
	}
	
	public boolean getMustIterate(){
		return mustIterate;
	}
	
	public boolean haCondizioni(){
		return !(condizioni.isEmpty());
	}
	
	/**
	 * Gets the variable for the name or creates it, then records l either as an ordinary
	 * occurrence or, when isSkolem is true, as a functor occurrence.
	 */
	public VariabileDatalog getVariabile(String nome, Letterale l,
			boolean isSkolem){
		
		VariabileDatalog var = variabili.get(nome);
		if (var == null){
			var = new VariabileDatalog(nome);
			variabili.put(nome, var);
		}
		
		//il letterale deve essere inserito solo se
		//non sono nel contesto dei funtori
		if(!isSkolem){
			var.addLetterale(l);	
		}else{
			var.addLetteraleFuntore(l);
		}
		
		return var;
	}
	
	/*
	 *  se op1 e op2 non rappresentano variabili e le lettere sono
	 *  contenute tra apici oppure rappresentano le costanti boolean
	 *  allora crea una costante da op1 e/o op2
	 */
	public void aggiungiCondizione(String op1, String op2, String operatore)
			throws ConditionCreationException{
		
		Manipolabile man1 = variabili.get(op1);
		Manipolabile man2 = variabili.get(op2);
		
		if(man1 == null && (op1.startsWith("'") && op1.endsWith("'")
				|| op1.toLowerCase().equals("true") 
				|| op1.toLowerCase().equals("false"))){
			man1 = new CostanteDatalog(op1);
		}else if(man1 == null){
			throw new ConditionCreationException(op1);
		}
		
		if(man2 == null && (op2.startsWith("'") && op2.endsWith("'")
				|| op2.toLowerCase().equals("true") 
				|| op2.toLowerCase().equals("false"))){
			man2 = new CostanteDatalog(op2);
		}else if(man2 == null){
		throw new ConditionCreationException(op2);
		}
		
		CondizioneDatalog condizione = 
			new CondizioneDatalog(man1, man2, operatore);
		
		this.condizioni.add(condizione);
	}
	
	
	/**
	 * Traduce la regola datalog tradizionale in sql alto.
	 *  
	 *
	 */
	public Regola traduciInSQLAlto() throws ATranslationException{
		Regola regola = new Regola(this.isApplyDistinct);
		
		try{
			regola.traduciCorpo(this.corpo);
			regola.traduciCondizioni(this.condizioni);
			regola.traduciTesta(this.testa);
			
		}catch(LiteralTranslationException ex){
			throw new ATranslationException(ex);
		}
	
		return regola;
		
	}
	
	/**
	 * Traduci la regola Datalog per aggiornare la tabella delle istanze
	 * della tabella che compare nella testa della regola.
	 * 
	 * @return una RegolaDatalog
	 * @throws InstanceTranslationException 
	 * 
	 */
	public RegolaDatalog traduciPerIstanza() throws InstanceTranslationException{
		// An empty body is rejected before anything is built.
		if(this.corpo.isEmpty()){
			throw new InstanceTranslationException("Non si può tradurre per"
					+" istanza una regola senza corpo");
		}
		
		//istanzia la regola datalog
		RegolaDatalog regolaPerIstanza = new RegolaDatalog();
		regolaPerIstanza.setIsApplyDistinct(this.isApplyDistinct);
		
		//traduci il corpo
		regolaPerIstanza.setCorpoPerIstanza(this.corpo);
		regolaPerIstanza.setCondizioniPerIstanza(this.condizioni);
		regolaPerIstanza.setMustIterate(getMustIterate());
		
		//traduci la testa
		try {
			regolaPerIstanza.setTestaPerIstanza(this.testa);
		} catch (InstanceFromTempException ex) {
			throw ex;
		}
		return regolaPerIstanza;
	}
	
	
	
	
	
	/**
	 * Replaces the head with the rebuilt head, and this rule is passed to the rebuild call.
	 */
	public void setTestaPerIstanza(Letterale testa)
			throws InstanceFromTempException, InstanceTranslationException{
		
		Letterale newTesta = testa.getLetteralePerIstanza(this);
		this.testa = newTesta;
	}
	
	
	
	/**
	 * A positive literal adds its instance version and then its duplicate; a negated one adds only
	 * its duplicate. Example: [A, not B] becomes [A-instance, A-copy, B-copy], each with a new ID.
	 */
	public void setCorpoPerIstanza(List<Letterale> corpo)
			throws InstanceTranslationException{
		Iterator<Letterale> it = corpo.iterator();
		Letterale letterale = null;
		Letterale letteraleIstanza = null;
		
		while(it.hasNext()){
			letterale = it.next();
			
			if(!letterale.getIsTMP() && !letterale.getIsNegato()){
				letteraleIstanza = letterale.getLetteralePerIstanza(this);
				addElementoCorpo(letteraleIstanza);
			}
			if(letterale.getIsTMP() && !letterale.getIsNegato()){
				letteraleIstanza = letterale.getLetteralePerIstanza(this);
				addElementoCorpo(letteraleIstanza);
			}

			letterale = letterale.duplicate(this);
			addElementoCorpo(letterale);
		}	
	}
	
	/**
	 * A condition whose operand name is not in this rule's variable map is left out, and a message
	 * is printed to stderr.
	 */
	public void setCondizioniPerIstanza(List<CondizioneDatalog> condizioni){
		Iterator<CondizioneDatalog> it = condizioni.iterator();
		CondizioneDatalog cd = null;
		Manipolabile m1 = null;
		Manipolabile m2 = null;
		String operatore = null;
		
		while(it.hasNext()){
			cd = it.next();
			m1 = cd.getOperando1();
			m2 = cd.getOperando2();
			operatore = cd.getOperatore();
			
			try {
				// The operands go back as aggiungiCondizione reads them: a variable by name, a
				// constant as 'text' or true/false. toString() would give the printed form of a
				// constant ("'text'", with double quotes), which aggiungiCondizione rejects, so
				// every condition on a constant used to vanish from instance rules.
				aggiungiCondizione(testoOperando(m1), testoOperando(m2), operatore);
			} catch (ConditionCreationException e) {
				//se non riesce a creare la condizione 
				//semplicemente non la aggiunge
				System.err.println("Instance rule: condition " + cd + " dropped: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Example: a constant named abc gives 'abc', a constant True stays True, and a variable gives
	 * its name. Any other Manipolabile falls back to toString.
	 */
	private static String testoOperando(Manipolabile m){
		if(m instanceof CostanteDatalog){
			String valore = ((CostanteDatalog)m).getNome();
			if(valore.equalsIgnoreCase("true") || valore.equalsIgnoreCase("false"))
				return valore;
			return "'" + valore + "'";
		}
		if(m instanceof VariabileDatalog)
			return ((VariabileDatalog)m).getNome();
		return m.toString();
	}
	
	/**
	 * Matches keys starting with "value" in any case, such as "Value1". The list follows HashMap
	 * iteration, so its order is not fixed.
	 */
	public List<VariabileDatalog> getVariabiliValue(){
		Set<String> chiavi = variabili.keySet();
		Iterator<String> it = chiavi.iterator();
		List<VariabileDatalog> value = new LinkedList<VariabileDatalog>();
		String chiave = null;
		
		while(it.hasNext()){
			chiave = it.next();
			
			if(chiave.toLowerCase().startsWith("value")){
				value.add(variabili.get(chiave));
			}
		}
		
		return value;
	}
	
	/**
	 * Prints the head, then "<*-" for a distinct rule or "<-" otherwise, then body literals and
	 * conditions joined by ",\n", and a closing ";".
	 */
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append(testa.toString());
		buf.append("\n");
		buf.append(isApplyDistinct ? "<*-\n": "<-\n");
		buf.append(CollectionFormatter.getInstance()
				.getSequenzaComponenti(corpo, ",\n"));
		
		if(haCondizioni()){
			buf.append(",");		
			buf.append("\n"+CollectionFormatter.getInstance()
					.getSequenzaComponenti(condizioni, ",\n"));		
		}

		buf.append(";");	
		
		return buf.toString();
	}
}
