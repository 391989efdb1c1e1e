package org.synonix.regole;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.synonix.applyrule.MacroRule;
import org.synonix.applyrule.SimpleRule;
import org.synonix.applyrule.Statement;
import org.synonix.regole.Exception.InstanceFromTempException;
import org.synonix.regole.Exception.InstanceTranslationException;
import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.TranslatorWorker;
import org.synonix.signature.MacroRuleSignature;

/**
 * Rappresenta una Macroregola, cioe' una sequenza di regole Datalog.
 */
public class MacroRegola
{
 /**
  * Lista delle regole datalog della macroregola.
  */
 private List<RegolaDatalog> regole = new LinkedList<RegolaDatalog>();
  
 private MacroRuleSignature signature;
  
 /**
  * Costruttore.
  */
 public MacroRegola()
 { }
  
 /**
  * Aggiunge la regola specificata alla macroregola.
  * 
  * @param rd La regola Datalog da aggiungere.
  **/
 public void addRegola(RegolaDatalog rd) { this.regole.add(rd); }
  
 /**
  * Ottiene la signature della macro regola.
  * 
  * @return MacroRuleSignature la signature della macro regola.
  */
 public MacroRuleSignature getSignature()
 {
  // Built once and cached. Rules added later are not reflected, and a later call with a file name
  // returns this same object.
  if(this.signature == null) this.signature = new MacroRuleSignature(this);
  return this.signature;
 } // getSignature
  
 /**
  * Ottiene la signature della macro regola, sulla base di un nome specificato.
  * 
  * @param fileName il nome per la macro regola.
  * @return MacroRuleSignature la signature della macro regola.
  */
 public MacroRuleSignature getSignature(String fileName)
 {
  // fileName is ignored if a signature already exists.
  if(this.signature == null) this.signature = new MacroRuleSignature(fileName,this);
  return this.signature;
 } // getSignature
  
 /**
  * Restituisce il numero di source schemes presenti nella macroregola.
  * 
  * @return Il numero di source schemes.
  */
 public int getSourceSchemesNumber()
 {
  // Counts distinct names across all rules. Rules using {S1,S2} and {S2} give 2.
  Set<String> source = new HashSet<String>();
  for(RegolaDatalog rd : this.regole) source.addAll(rd.getSourceSchemesNames());
  return source.size();
 } // getSourceSchemesNumber
  
 /**
  * Restituisce il numero di dest schemes presenti nella macroregola.
  * 
  * @return Il numero di dest schemes
  */
 public int getDestSchemesNumber()
 {
  Set<String> dest = new HashSet<String>();
  for(RegolaDatalog rd : this.regole) dest.addAll(rd.getDestSchemesNames());
  return dest.size();
 } // getDestSchemesNumber
  
 private void setSourceDestNumbers()
 {
  int sourceNumber = getSourceSchemesNumber();
  int destNumber = getDestSchemesNumber();
  
  // Every rule gets the macro-wide counts, keeping parameter numbering consistent across rules.
  for (RegolaDatalog rd : regole) {
	rd.setSourceNumber(sourceNumber);
	rd.setDestNumber(destNumber);
  }
 }
 
 /**
  * Ritorna la MacroRegola SQL risultante dalla traduzione delle regole Datalog.
  * 
  * @param nomeFile Il nome del file da associare alla macroregola SQL.
  * @return La MacroRegola SQL relativa alla macroregola Datalog.
  */
 public MacroRule istanziaMacroRuleSQL(String nomeFile)
 {
   // Must precede translation so every rule numbers its parameters with the final counts.
   setSourceDestNumbers();  
   MacroRule mr = new MacroRule();
   mr.setFilename(nomeFile); 
   
   Iterator<RegolaDatalog> it = this.regole.iterator();
   RegolaDatalog rd = null;
   RegolaB rb = null;
   SimpleRule sr = null;
   
   TranslatorWorker tw = new TranslatorWorker();   
   List<Regola> l = tw.traduci(this.regole,false);
   
   int contatore = 0;
   while(it.hasNext()) {
    rd = it.next();
    // Pairs results with rules by position, so the translator must return one RegolaB per rule, in
    // order.
    rb = (RegolaB) l.get(contatore); contatore++;
    sr = new SimpleRule(); 
    sr.setMustBeIterated(rd.getMustIterate());
    for(String st : rb.getStatements()) {
     sr.addStatement(new Statement(st,false));
    } // for
    
    mr.addRule(sr);
   } // while      
   return mr;
 } // istanziaMacroRuleSQL
  
 /**
  * Restituisce la stringa corrispondente alla Macroregola allo stato attuale.
  * 
  * @return La stringa corrispondente alla Macroregola allo stato attuale.
  */
 @Override
 public String toString()
 {
  return CollectionFormatter.getInstance().getSequenzaComponenti(this.regole,"\n*************************\n");
 } // toString
  
 private List<Regola> traduciTutte(boolean tradottoA)
 {
  this.setSourceDestNumbers();
  
  List<Regola> l = new LinkedList<Regola>();
  TranslatorWorker tw = new TranslatorWorker();
  try {
	// Any translation error yields an empty list, so toStringTradotto prints nothing.
	l = tw.traduci(this.regole,tradottoA);
  } catch (Exception e) {/* in caso di errore si restituisce la lista vuota */}
  return l;
 } // traduciTutte
  
 /**
  * Restituisce una nuova macroregola con le regole tradotte per istanza. Le regole che non producono
  * una traduzione per istanza (regole su costrutti temporanei) vengono saltate.
  * 
  * @return La macroregola per istanza.
  */
 public MacroRegola getMacroRegolaPerIstanza() throws InstanceTranslationException
 {
  MacroRegola mr = new MacroRegola();
   
  Iterator it = this.regole.iterator();
  RegolaDatalog rd = null;
  while(it.hasNext()) {
   rd = (RegolaDatalog)it.next();
   try {
	// Rules on temporary constructs are skipped, so the result can hold fewer rules than this
	// macro.
	mr.addRegola(rd.traduciPerIstanza());
   } catch (InstanceFromTempException e) {
	System.out.println("TMP: I don't produce nothing!" + rd);
   }
  } // while      
  return mr;
 } // getMacroRegolaPerIstanza
  
 /**
  * Restituisce una stringa contenente la traduzione delle regole della macroregola.
  * 
  * @param tradottoA Parametro passato alla traduzione delle regole.
  * @return Una stringa contenente la traduzione delle regole della macroregola.
  */
 public String toStringTradotto(boolean tradottoA)
 {
  return CollectionFormatter.getInstance().getSequenzaComponenti(this.traduciTutte(tradottoA),"\n*************************\n");
 } // toStringTradotto
  
 /**
  * Restituisce la lista di regole che compongono la Macroregola.
  * 
  * @return List<RegolaDatalog> La lista di regole che compongono la Macroregola.
  */
 public List<RegolaDatalog> getRegole()
 {
  // Returns the internal list, so changes to it alter this macro.
  return this.regole;
 } // getRegole
  
} // MacroRegola
