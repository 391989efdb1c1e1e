package org.synonix.regole;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.FunctorVariableNotFoundException;
import org.synonix.regole.Exception.VarNotFoundException;
import org.synonix.regole.utilities.CollectionFormatter;

/**
 * Rapresenta la "chiamata" di una @link {@link SkolemFunction}: siccome
 * certamente più di un'altro elemento (@link {@link Letterale},
 * p.e.)potrà utilizzare questo oggetto tale classe funge da "proxy" o
 * meglio,indipendentemente da come si chiama, tale classe viene IDENTIFICATA
 * dalla stringa contenda in <code>funzione</code>
 * 
 * In questo modo se ne possono avere più riferimenti contemporaneamente
 * compiendo modifiche coerenti attraverso i riferimenti.
 * 
 * <p>
 * Una funzione_skolem ha la seguente struttura, sintatticamente:
 * <b><code> #NOME_FUNZIONE '('
 *            arg1 ','
 *            arg2 ','
 *             ...
 *            argN 
 *           ')'    
 * </code></b>
 * </p>
 * <p>
 * per questo motivo i campi sono incapsulati da <code>privati</code> a accessibili 
 * solo attraverso l'interfaccia <code>pubblica</code> per poter mantenere l'oggetto
 * <b>coerente</b>.
 * </p>
 * <p>
 * OGNI ALTERAZIONE DI QUESTA CLASSE DEVE GARANTIRE LA SUA COERENZA
 * </p>
 */
public class SkolemFunctor implements Argomento {
  private boolean haAlmenoUnaVariabile;
  
  /**
   * Name, target table and target OID are all read from this function, so setFunzione changes
   * every one of them at once.
   */
  private SkolemFunction funzione; // che rapprensta la sua funzione
  
  // indica se questa funzione skolem si riferisce all'ogetto di destinazione
  private boolean isTargetSkolem;
  
  /**
   * Insertion order is kept and matters: it is the argument order used by generaCondizioni,
   * getSelect, toString and the copies.
   */
  private List<Manipolabile> argomenti=new LinkedList<Manipolabile>();
  
  private Letterale letterale;

  public SkolemFunctor(SkolemFunction fn, boolean isTargetSkolem) {
    funzione=fn;
    this.isTargetSkolem=isTargetSkolem;
  }

  public String getNome() {
    return funzione.getSkolemFunctionName();
  }
  
    public void setHaAlmenoUnaVariabile(boolean ha){
      haAlmenoUnaVariabile=ha;
    }
    
    public boolean haAlmenoUnaVariabile(){
      return haAlmenoUnaVariabile;
    }

  public void setLetterale(Letterale letterale) {
    this.letterale = letterale;
  }
  
  // ritorna l'expression id della skolem function
  public String getTargetOID(){
    return funzione.getTargetOID();
  }
  
  //ritorna il nome della tabella
  public String getTargetTableSK(){
    return funzione.getTagetTable();
  }
  
  public Letterale getLetterale(){
    return letterale;
  }
  
  public List<String> getArgomentiFunzione(){
    return funzione.getArgomenti();
  }
  
  // Cambia la funzione in quella passata
  public void setFunzione(SkolemFunction funzione){
    this.funzione=funzione;
  }
  
  // Permette di tracciare la funzione skolem utilizzata
  public SkolemFunction getFunzione(){
    return funzione;
  }
    
  /**
   * Ritorna il nome della tabella su cui la skolem function si riferisce
   * @return il nome univoco della tabella
   */
  public String getTargetTable(){
    return funzione.getTagetTable();
  }
  
  /**
   * Cambia il valore di isTargetSkolem, ossia se questo skolem functor
   * si riferisce all'oggetto di destinazione.
   */
  public void setIsTargetSkolem(boolean b){
    isTargetSkolem=b;
  }
  
  public boolean getIsTargetSkolem(){
    return isTargetSkolem;
  }
  
  /**
   * Aggiunge il <code>Manipolabile</code> ai termini della funzione skolem.
   * <p>
   * Ciascuno viene aggiunto in coda a quelli già presenti.
   * 
   * @param vd il manipolabile da aggiungere
   */
  public void addArgomento(Manipolabile vd){
    argomenti.add(vd);
  }
  
  /**
   * Ritorna il target OID della funzione skolem.
   */
  public String getTargetAttribute(){
    // Same value as getTargetOID.
    return funzione.getTargetOID();
  }
  
  /**
   * Delega alla funzione skolem associata.
   * 
   * @return true se la funzione skolem è di istanza
   */
  public boolean isInstance() {
    return getFunzione().isInstance();
  }

  /**
   * Builds exactly one CondizioneSkolem, so the returned set always has one element. Its arguments
   * follow the order of argomenti, and an empty list gives a condition with no arguments. A
   * VarNotFoundException from any argument is rethrown wrapped with this functor's name.
   */
  public Set<CondizioneSkolem> generaCondizioni(String var, Map<String,Tabella> tabelle, String attributo)
    throws FunctorVariableNotFoundException {
        CondizioneSkolem cs=new CondizioneSkolem(attributo,var,this);

	Iterator<Manipolabile> it=argomenti.iterator();
	Manipolabile m=null;
	while(it.hasNext()){
	  m=it.next();
	  try{
	    cs.addArgomento(m.generaSemicondizione(tabelle));
	  } 
	  catch(VarNotFoundException ex){
	    throw new FunctorVariableNotFoundException(getNome(),ex);
	  }
	}
        Set<CondizioneSkolem> condizioni=new HashSet<CondizioneSkolem>();
	condizioni.add(cs);
	return condizioni;
  }

  /**
   * One semicondition per argument, in the order of argomenti. They are set on the select only
   * after every argument has resolved, so a failing argument leaves no partial select.
   */
  public CondizioneSelect getSelect(Map<String,Tabella> tabelle) 
    throws FunctorVariableNotFoundException{
        CondizioneSelectSkolem ssc=new CondizioneSelectSkolem(this);

	Iterator<Manipolabile> it=argomenti.iterator();
	Manipolabile m=null;
        List<String> semiCondizioni=new LinkedList<String>();
	while(it.hasNext()){
	  m=it.next();
	  try{
	    semiCondizioni.add(m.generaSemicondizione(tabelle));
	  } 
	  catch(VarNotFoundException ex){
	    throw new FunctorVariableNotFoundException(getNome(),ex);
	  }
	}
        ssc.setArgomenti(semiCondizioni);
	return ssc;
  }

  /**
   * Always returns null for a skolem functor.
   */
  public Condizione getTMP(String var, Map<String,Tabella> tabelle, String attributo){
    return null;
  }

  /**
   * The copy points at the instance function but keeps isTargetSkolem and haAlmenoUnaVariabile.
   * Each argument is fetched with isInSkolem true, since it sits inside a skolem functor.
   */
  public Argomento getArgomentoPerIstanza(RegolaDatalog nuova, Letterale newLetterale) {
    /*
     * Crea un nuovo skolem functor sulla funzione di istanza, sostituendo
     * ogni argomento con il corrispondente manipolabile di istanza nella
     * nuova regola.
     */
    SkolemFunctor newSkolemFunctor=new SkolemFunctor(getFunzione().getFunzionePerIstanza(),getIsTargetSkolem());
    newSkolemFunctor.setHaAlmenoUnaVariabile(haAlmenoUnaVariabile());
    
    Iterator<Manipolabile> it=argomenti.iterator();
    Manipolabile argomento=null;
    Manipolabile newArgomento=null;
    while(it.hasNext()){
      argomento=it.next();
      newArgomento=argomento.getManipolabilePerIstanza(nuova, newLetterale,true);
      newSkolemFunctor.addArgomento(newArgomento);
    }// end while
    
    return newSkolemFunctor;
  }

  public Argomento duplicate(RegolaDatalog nuova, Letterale newLetterale, boolean isSpecialContext) {
    // In a special context the copy is never a target skolem; otherwise the flag is kept. The
    // function itself is shared, not replaced.
    SkolemFunctor skf=new SkolemFunctor(getFunzione(),isSpecialContext? false : getIsTargetSkolem());
    skf.setHaAlmenoUnaVariabile(haAlmenoUnaVariabile());
    
    Iterator<Manipolabile> it=argomenti.iterator();
    Manipolabile argomento=null;
    Manipolabile newArgomento=null;
    while(it.hasNext()){
      argomento=it.next();
      newArgomento=argomento.getCopia(nuova, newLetterale,true);
      skf.addArgomento(newArgomento);
    }// end while
    
    return skf;
  }
  
  public String toString(){
    StringBuffer buf=new StringBuffer();
    // A trailing "*" marks a target skolem: a function named f gives "#f*(" followed by the
    // arguments and ")".
    buf.append("#"+funzione.getSkolemFunctionName()+(isTargetSkolem?"*":""));
    buf.append("(");
    buf.append(CollectionFormatter.getInstance().getSequenzaComponenti(argomenti));
    buf.append(")");
    return buf.toString();
  }

  /**
   * Returns the list itself, so changes made by the caller go straight into this functor's
   * arguments.
   */
  public List<Manipolabile> getArgomentiFuntore() {
    return argomenti;
  }
  
  public String getValore(){
    return null;
  }
} // end class SkolemFunctor
