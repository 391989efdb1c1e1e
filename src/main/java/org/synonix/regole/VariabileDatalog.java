package org.synonix.regole;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.VarNotFoundException;

/**
 * Rappresenta una variabile utilizzata nel "linguaggio" Datalog
 */

public class VariabileDatalog implements Argomento, Manipolabile {
  // prefisso dei nomi delle variabili di istanza: INSTANCE_PREFIX+nome
  public static final String INSTANCE_PREFIX="i_";
  
  // tutti  i letterali in cui compare
  private Set<Letterale> letterali;
  
  // I letterali in cui compare come campo o argomento di skolem function
  private Set<Letterale> letteraliSk;
  
  // Il nome della variabile
  private String nome;
  
  /**
   * Non usato: la variabile non conserva il letterale.
   */
  public void setLetterale(Letterale letterale) {
    
  }
  
  /**
   * Both sets start empty; addLetterale and addLetteraleFuntore ignore duplicates.
   */
  public VariabileDatalog(String nome){
    this.nome=nome;
    letterali=new HashSet<Letterale>();
    letteraliSk=new HashSet<Letterale>();
  }
  
  public String getValore(){
    return getNome(); // scrivere variabile
  }
  
  /**
   * Aggiunge un letterale.
   * 
   * Se ne aggiunge uno già contenuto l'insieme non viene modificato.
   * 
   * @param l il letterale da aggiungere
   */
  public void addLetterale(Letterale l){
    letterali.add(l);
  }
  
  /**
   * Aggiunge un letterale in cui compare come skolem functor
   * 
   * Se ne aggiunge uno già contenuto l'insieme non viene modificato.
   * 
   * @param l il letterale da aggiungere
   */
  public void addLetteraleFuntore(Letterale l){
    letteraliSk.add(l);
  }
  
  /**
   * E' il nome della variabile.
   * @return il nome della variabile
   */
  public String getNome(){
    return nome;
  }

  public void setNome(String nome){
    this.nome=nome;
  }

  /**
   * @return il letterale corrispondente, quindi <b>non</b> in testa <b> non</b>
   * in forma negata
   * @throws VarNotFoundException se non esiste un tale letterale
   */
  public Letterale getLetterale() throws VarNotFoundException{
    //cerco nel corpo, vado da una parte all'altra
    Iterator<Letterale> it=letterali.iterator();
    // Returns the first positive body literal found. With several such literals, which one comes
    // first depends on HashSet iteration order. It throws when the variable appears only in the
    // head or in negated literals.
    Letterale l=null;
    while(it.hasNext()){
      l=it.next();
      if(!l.getIsInTesta() && !l.getIsNegato()) return l;
    }
    throw new VarNotFoundException(nome);
  }

  /**
   * Genera la semicondizione che il letterale in cui compare implicano
   * 
   * @param tabelle La tabella delle tabelle
   * @return semicondizione corrispondente, TABELLA.ATTRIB
   * @throws VarNotFoundException se non trova il letterale
   */
  public String generaSemicondizione(Map<String,Tabella> tabelle) throws VarNotFoundException{
    try{
      Letterale letterale=getLetterale();
      String attributo=letterale.getAttributoPerVariabile(nome);
      // tabelle must hold an entry for the literal's ID, otherwise getVarOID fails on null.
      Tabella tabella=tabelle.get(letterale.getID());
      String var=tabella.getVarOID();
      return var+"."+attributo;
    } 
    catch(VarNotFoundException ex){
      throw ex;
    }
  }
  

  /**
   * Adds one equality per positive body literal; head and negated literals are skipped. It returns
   * an empty set when there is none, and conditions equal to one already present collapse into it.
   * Unlike getLetterale, it never throws when no literal matches.
   */
  public Set<CondizioneSemplice> generaCondizioni(String variabile,
    Map<String,Tabella> tabelle, String attributo){
        Set<CondizioneSemplice> cs=new HashSet<CondizioneSemplice>();

	Iterator<Letterale> it=letterali.iterator();
	Letterale letterale=null;
	String attr=null;
	Tabella t=null;
	String var=null;
	CondizioneSemplice condizione=null;
	while(it.hasNext()){
	  letterale=it.next();
	  if (!letterale.getIsNegato() && !letterale.getIsInTesta()) {
	    attr=letterale.getAttributoPerVariabile(nome);
	    t=tabelle.get(letterale.getID());
	    var=t.getVarOID();
	    condizione=new CondizioneSemplice(variabile+"."+attributo,var+"."+attr,"=");
	    cs.add(condizione);
	  }
	}
	return cs;
  }

  public CondizioneSelect getSelect(Map<String,Tabella> tabelle)
  throws VarNotFoundException{
    try{
      Letterale l=getLetterale();
      String attr=l.getAttributoPerVariabile(nome);
      Tabella tabella=tabelle.get(l.getID());
      String var=tabella.getVarOID();
      return new CondizioneSelectSemplice(var+"."+attr);
    }
    catch(VarNotFoundException ex){
      throw ex;
    }
  }


  /**
   * Genera la condizione di uguaglianza tra <b>var.attributo</b> e
   * l'attributo della variabile nel letterale del corpo in cui compare.
   * 
   * @param var la variabile di tabella che conterrà <b>var.attributo</b>
   * @param tabelle la mappa e tabelle
   * @param attributo l'attributo per creare la semicondizione <b>var.attributo</b>
   */
  public Condizione getTMP(String var, Map<String,Tabella> tabelle, String attributo)
    throws VarNotFoundException {
    try{
      Letterale l=getLetterale();
      String attr=l.getAttributoPerVariabile(nome);
      Tabella t=tabelle.get(l.getID());
      String var1=t.getVarOID();
      // For var "t0", attributo "a", and the variable found as attribute b of the table bound to
      // "t1", this gives "t0.a = t1.b".
      CondizioneSemplice cs=new CondizioneSemplice(var+"."+attributo,var1+"."+attr,"=");
      return cs;
    }
    catch(VarNotFoundException ex){
      throw ex;
    }
  }//end getTMP

  /**
   * La variabile non è da istanziare ma si recupera la nuova variabile creata
   * 
   * @param nuova la nuova regola dove si troverà questa istanza
   * @param newLetterale il letterale a cui aggiungere l'argomento
   * 
   * @return l'argomento aggiunto
   */
  public Argomento getArgomentoPerIstanza(RegolaDatalog nuova, Letterale newLetterale) {
    // The instance variable is named with the prefix, e.g. X becomes "i_X". It is fetched with
    // isInSkolem false, since here it is a direct argument.
    VariabileDatalog newVariabile=nuova.getVariabile(INSTANCE_PREFIX+getNome(),newLetterale,false);

    return newVariabile;
  }

  /**
   * La variabile non è da istanziare ma si recupera la nuova variabile creata,
   * con nome <code>INSTANCE_PREFIX+nome</code>.
   * 
   * @param nuova la nuova regola dove si troverà questa istanza
   * @param newLetterale il letterale a cui aggiungere l'argomento
   * 
   * @return l'argomento aggiunto
   */
  public Manipolabile getManipolabilePerIstanza(
      RegolaDatalog nuova, 
      Letterale newLetterale, 
      boolean isInSkolem) {
    
    // Same prefixed name as getArgomentoPerIstanza, but isInSkolem is passed through from the
    // caller.
    VariabileDatalog newVariabile = 
      nuova.getVariabile(INSTANCE_PREFIX+getNome(),newLetterale,isInSkolem);
    
    return newVariabile;
  }

  public Argomento duplicate(RegolaDatalog nuova, Letterale newLetterale, boolean isSpecialContext) {
    // Copies keep the original name, without the instance prefix.
    VariabileDatalog newVariabile=nuova.getVariabile(getNome(),newLetterale,false);

    return newVariabile;
  }

  /**
   * La variabile non è da istanziare ma si recupera la nuova variabile creata.<br>
   * Recupera dalla nuova regola la variabile con lo stesso nome, associata
   * al letterale indicato.
   */
  public Manipolabile getCopia(
      RegolaDatalog nuova, 
      Letterale newLetterale,
      boolean isInSkolem){
    
    VariabileDatalog newVariabile=
      nuova.getVariabile(getNome(), newLetterale, isInSkolem);
    
    return newVariabile;
  }
  
  public String toString(){
    return nome;
  }

} // end class VariabileDatalog
