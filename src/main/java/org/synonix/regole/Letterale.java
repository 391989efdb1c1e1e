package org.synonix.regole;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.regole.Exception.IncompleteLiteralConditionsException;
import org.synonix.regole.Exception.IncompleteQualifiedAttributeException;
import org.synonix.regole.Exception.InstanceTranslationException;
import org.synonix.regole.utilities.CollectionFormatter;

/**
 * Rappresenta un letterale di una regola Datalog. Un letterale e' caratterizzato dal nome, dal ruolo,
 * dal fatto che sia negato o no, dal fatto che si trovi in testa o no, dal fatto che abbia o no una
 * funzione di skolem e soprattutto da una lista di {@link ArgomentoEtichettato}. <br><br>
 *
 * Se un letterale appartiene ad una macroregola trasformata in istanza
 * ({@link MacroRegola#getMacroRegolaPerIstanza})
 * assume la caratteristica di istanza, che si riflette sulle {@code Condizioni} generate.
 */
public class Letterale
{

 /**
  * Il nome dell'attributo OID.
  */
 public static final String OID = "OID";
 
 /**
  * Il ruolo che indica lo schema di destinazione.
  */
 public static final String DEST = "[DEST]";
 
 /**
  * Il ruolo che indica lo schema di partenza.
  */
 public static final String SOURCE = "[SOURCE]";
 
 /**
  * Il prefisso applicato al nome dei letterali per istanza.
  */
 public static final String INSTANCE_PREFIX = "i_";

 /**
  * Indica il prefisso applicato a costrutti temporanei, che servono solo durante il procedimento di traduzione.
  */
 public static final String TMP_PREFIX = "TMP_";
 
 /**
  * Indica il prefisso applicato a costrutti definiti come normali costrutti del supermodello.
  */
 public static final String SM_PREFIX = "SM_";
  
 /**
  * <i>(String)</i> Il nome del letterale.
  */
 private String predicateName;
  
 /**
  * <i>(String)</i> Il ruolo del letterale.
  */
 private String ruolo;
  
 /**
  * Lista di argomenti etichettati.
  */
 private List<ArgomentoEtichettato> argomentiEtichettati;
  
 /**
  * <i>(boolean)</i> Indica se il letterale e' negato nel senso di negazione logica.
  */
 private boolean isNegato;
  
 /**
  * <i>(boolean)</i> Indica se il letterale si trova in testa alla regola che lo ingloba
  */
 private boolean isInTesta;
  
 /**
  * <i>(boolean)</i> Indica se il letterale ha una funzione di skolem.
  */
 private boolean hasSkolem;
  
 /**
  * La stringa di identificazione del letterale.
  */
 private String ID;
  
 /**
  * <i>(boolean)</i> Indica se il letterale appartiene ad una macroregola di generazione di istanze.
  */
 private boolean isInstance;
 
 /**
  * <i>(int)</i> Il numero di schemi/modelli di partenza. Di default posto a 1.
  */
 private int sourceNumber = 1;
  
 /**
  * <i>(int)</i> Il numero di schemi/modelli di destinazione. Di default posto a 1.
  */
 private int destNumber = 1;
  
 
 /**
  * Istanzia un {@code Letterale} con nome {@code predicateName} e ruolo {@code ruolo} specificati.
  * 
  * @param predicateName il nome del letterale.
  * @param ruolo il ruolo del letterale.
  */
 public Letterale(String predicateName, String ruolo)
 {
  this.predicateName = predicateName;
  this.argomentiEtichettati = new LinkedList<ArgomentoEtichettato>();
  this.setRuolo(ruolo);
  this.isNegato = false;
  this.isInTesta = false;
  this.hasSkolem = false;
  this.isInstance = false;
 } // Letterale
 
/**
 * Counts set per rule before translation. They shift parameter numbers in traduciRuoloParam.
 */
public void setSourceNumber(int sourceNumber) {
	this.sourceNumber = sourceNumber;
}

public void setDestNumber(int destNumber) {
	this.destNumber = destNumber;
}

 /**
  * Setta la stringa di identificazione del letterale ({@code ID}).
  * 
  * @param ID La stringa di identificazione del letterale.
  */
 public void setID(String ID) { this.ID = ID; }
  
 /**
  * Restituisce la stringa di identificazione del letterale.
  * 
  * @return La stringa di identificazione del letterale.
  */
 public String getID() { return this.ID; }
  
 /**
  * Setta il nome del letterale.
  * 
  * @param name Il nome del letterale.
  */
 public void setPredicateName(String name) { this.predicateName = name; }
  
 /**
  * Restituisce il nome del letterale.
  * 
  * @return Il nome del letterale.
  */
 public String getPredicateName() { return this.predicateName; }
  
 /**
  * Setta il ruolo del letterale, convertito in maiuscolo. I ruoli hanno la forma [DEST], [SOURCE]
  * oppure [DEST_N] / [SOURCE_N].
  * 
  * @param ruolo Il ruolo del letterale.
  */
 public void setRuolo(String ruolo)
 {
  // Upper-casing lets mixed-case roles match DEST and SOURCE. A null role throws
  // NullPointerException.
  this.ruolo = ruolo.toUpperCase();
 } // setRuolo
  
 /**
  * Restituisce il ruolo assegnato al letterale.
  * 
  * @return Il ruolo del letterale.
  */
 public String getRuolo() { return this.ruolo; }
  
 /**
  * Setta il valore di {@link Letterale#isInTesta}.
  * 
  * @param b Un valore <i>(boolean)</i>.
  */
 public void setIsInTesta(boolean b) { this.isInTesta = b; }
  
 /**
  * Restituisce un valore <i>(boolean)</i> che indica se il letterale si trova in testa alla regola che lo ingloba.
  * 
  * @return Un valore <i>(boolean)</i> che indica se il letterale si trova in testa alla regola che lo ingloba.
  */
 public boolean getIsInTesta() { return this.isInTesta; }
  
 /**
  * Setta un valore che indica se il letterale e' negato.
  * 
  * @param b Un valore <i>(boolean)</i>.
  */
 public void setIsNegato(boolean b) { this.isNegato = b; }
  
 /**
  * Setta un valore che indica se il letterale abbia o no una funzione di skolem.
  * 
  * @param b Un valore <i>(boolean)</i>.
  */
 public void setHasSkolem(boolean b) { this.hasSkolem = b; }
  
 /**
  * Restituisce un valore che indica se il letterale abbia o no una funzione di skolem.
  * 
  * @return Un valore <i>(boolean)</i> che indica se il letterale abbia o no una funzione di skolem.
  */
 public boolean getHasSkolem() { return this.hasSkolem; }
  
 /**
  * Restituisce se il letterale e' negato nel senso di negazione logica.
  * 
  * @return {@code true} se il letterale e' negato, {@code false} altrimenti.
  */
 public boolean getIsNegato() { return this.isNegato; }
 
 /**
  * Restituisce un valore <i>(boolean)</i> vero solo se il letterale appartiene ad una macroregola di generazione
  * di istanze.
  * 
  * @return <i>(boolean)</i> Vero solo se il letterale appartiene ad una macroregola di generazione di istanze.
  */
 public boolean isInstance() { return this.isInstance; }
  
 /**
  * Setta un valore che indica se il letterale appartenga o no ad una macroregola di generazione di istanze.
  * 
  * @param b Un valore <i>(boolean)</i>.
  */
 public void setIsInstance(boolean b) { this.isInstance = b; }
  
 /**
  * Restituisce vero se il letterale e' un costrutto temporaneo.
  * 
  * @return Vero se il letterale e' un costrutto temporaneo.
  */
 public boolean getIsTMP() { return this.getPredicateName().startsWith(TMP_PREFIX); }
  
 /**
  * Genera la condizione di selezione {@code ?N as schemeOID} (oppure {@code ?N as instanceOID} se il
  * letterale e' di istanza), dove {@code ?N} e' il ruolo tradotto.
  * 
  * @return La condizione di selezione sull'oid dello schema o dell'istanza.
  */
 public CondizioneSelectSemplice getSchemeCondition()
 {
  // Non-instance literals select the translated role as schemeOID, for example "?1 as schemeOID"
  // for [DEST]. Instance literals select the shifted parameter as instanceOID.
  if(!this.isInstance())
   return new CondizioneSelectSemplice(this.traduciRuolo() + " as schemeOID");
  else
   return new CondizioneSelectSemplice(this.traduciRuoloIstanza() + " as instanceOID");
 } // getSchemeCondition
  
 /**
  * Genera una condizione contenente il solo ruolo tradotto, senza alias.
  * A differenza di {@link Letterale#getSchemeCondition} non aggiunge {@code as schemeOID} o {@code as instanceOID}.
  * 
  * @return Una condizione con il ruolo tradotto.
  */
 public CondizioneSelectSemplice getConstantSchemeCondition()
 {
  if(!this.isInstance())
   return new CondizioneSelectSemplice(this.traduciRuolo());
  else
   return new CondizioneSelectSemplice(this.traduciRuoloIstanza());
 } // getConstantSchemeCondition
  
 /**
  * Restituisce la lista di argomenti etichettati associati al letterale.
  * 
  * @return La lista di argomenti etichettati associati al letterale.
  */
 public List<ArgomentoEtichettato> getListaArgomentiEtichettati() { return this.argomentiEtichettati; }
  
 
 /**
  * Ritorna la lista dei nomi degli attributi associati ai vari argomenti etichettati del letterale.
  * 
  * @return La lista dei nomi degli attributi associati ai vari argomenti etichettati del letterale.
  */
 public List<String> getListaAttributi()
 {
  List<String> attributi = new LinkedList<String>();
  for(ArgomentoEtichettato ae : this.argomentiEtichettati)
   attributi.add(ae.getAttributo());
  return attributi;
 } // getListaAttributi
  
 /**
  * Inserisce un nuovo argomento etichettato nella lista di argomenti etichettati del letterale.
  * 
  * @param attributo Il nome del campo raggiungibile dall'argomento.
  * @param a Il corrispondente argomento etichettato.
  */
 public void inserisciArgomentoEtichettato(String attributo, Argomento a)
 {
  ArgomentoEtichettato arg = new ArgomentoEtichettato(attributo, a);
  // Re-points the argument's owner to this literal, so an argument taken from another literal now
  // refers here.
  arg.getArgomento().setLetterale(this);
  this.argomentiEtichettati.add(arg);
 } // inserisciArgomentoEtichettato
  
 /**
  * Genera l'insieme delle singole condizioni corrispondenti al letterale, dato l'insieme delle
  * tabelle coinvolte nella regola di appartenenza del letterale: la condizione sull'oid dello schema
  * (o dell'istanza) e le condizioni generate dai vari argomenti etichettati.
  * 
  * @param tabelle L'elenco delle tabelle della regola di appartenenza del letterale.
  * @return L'insieme delle condizioni corrispondenti al letterale.
  * @throws IncompleteLiteralConditionsException
  */
 public Set<Condizione> generaCondizioni(Map<String, Tabella> tabelle)
 throws IncompleteLiteralConditionsException
 {
  // A HashSet, so conditions that are equal by equals appear once and no order is kept.
  Set<Condizione> condizioni = new HashSet<Condizione>();
  // ID must be a key of tabelle. Otherwise get returns null and getVarOID throws
  // NullPointerException.
  Tabella tabella = tabelle.get(this.ID);
  String var = tabella.getVarOID();
  CondizioneSemplice c = null;
  // Instance literals filter on instanceOID against the shifted parameter, others on schemeOID.
  if(!this.isInstance())
   c = new CondizioneSemplice(var + ".schemeOID",this.traduciRuolo(),"=");
  else
   c = new CondizioneSemplice(var + ".instanceOID", this.traduciRuoloIstanza(), "=");
  condizioni.add(c);
   
  Iterator<ArgomentoEtichettato> it = this.argomentiEtichettati.iterator();
  ArgomentoEtichettato ae = null;
  while(it.hasNext())
  {
   ae = it.next();
   try {
	condizioni.addAll(ae.generaCondizioni(var,tabelle));
   } catch (IncompleteQualifiedAttributeException ex) {
	// The first failing argument aborts the whole set. The cause is rethrown with this predicate
	// name attached.
	throw new IncompleteLiteralConditionsException(ex,this.getPredicateName());
   }
  } // while
	  
  return condizioni;
 } // generaCondizioni
  
 /**
  * Si occupa di ritornare l'attributo associato ad una certa variabile, tra quelli associati ai vari
  * argomenti etichettati.
  * 
  * @param nomeVariabile Il nome della variabile di cui si vuole l'attributo associato.
  * @return L'attributo associato alla variabile {@code nomeVariabile} specificata.
  */
 public String getAttributoPerVariabile(String nomeVariabile)
 {
  Iterator<ArgomentoEtichettato> it = this.argomentiEtichettati.iterator();
  ArgomentoEtichettato ae = null;
  String attributo = null;
  boolean trovato = false;
    
  // Returns the attribute of the first argument whose name matches, or null if none matches.
  while(it.hasNext() && !trovato)
  {
   ae = it.next();
   if(ae.getArgomento().getNome().equals(nomeVariabile))
   {
	attributo = ae.getAttributo();
	trovato = true;
   }
  } // while      
  return attributo;
 } // getAttributoPerVariabile
  
 /**
  * Trasforma il ruolo del {@code Letterale} in un parametro.
  * Se il ruolo e' {@link Letterale#DEST}, allora ritorna {@code ?1}.<br>
  * Se il ruolo e' {@link Letterale#SOURCE}, allora ritorna {@code ?destNumber + 1}.<br>
  * Se il ruolo ha la forma {@code [DEST_N]} ritorna {@code ?N}, altrimenti ({@code [SOURCE_N]})
  * ritorna {@code ?destNumber + N}.
  * 
  * @return Il ruolo tradotto in parametro.
  */
 public String traduciRuolo() {
	 return traduciRuoloParam(0);
 }
 private String traduciRuoloParam(int base)
 {
  String ruolo_tradotto;
  // Maps roles to parameters. With destNumber=2, [DEST] gives ?1, [DEST_2] gives ?2, [SOURCE]
  // gives ?3 and [SOURCE_2] gives ?4, plus base in each case. [DEST] numbers like [DEST_1], and
  // [SOURCE] like [SOURCE_1].
  if(this.ruolo.equals(DEST)) // [DEST]
   ruolo_tradotto = "?" + (1 + base);
  else if(this.ruolo.equals(SOURCE)) // [SOURCE]
	ruolo_tradotto = "?" + (base + destNumber + 1);
  else if((this.ruolo.substring(0,this.ruolo.indexOf('_')) + "]").equals("[DEST]")) // [DEST_N]
   ruolo_tradotto = "?" + (Integer.parseInt(this.ruolo.substring(this.ruolo.indexOf("_")+1,this.ruolo.length()-1)) + base);
  else    
   ruolo_tradotto = "?" + (destNumber + Integer.parseInt(this.ruolo.substring(this.ruolo.indexOf("_")+1,this.ruolo.length()-1)) + base);
  return ruolo_tradotto;
 } // traduciRuolo
 
 /** 
  * Trasforma il ruolo del {@code Letterale} in un parametro come {@link Letterale#traduciRuolo}, ma con
  * la numerazione traslata di {@code destNumber + sourceNumber} posizioni.
  * 
  * @return Il ruolo tradotto in parametro per l'istanza.
  */
 /**
  * Il parametro dello schema (o dell'istanza) in cui una funzione di skolem usata da questo
  * letterale cerca gli oggetti tradotti: il ruolo stesso se e' una destinazione, altrimenti la
  * prima destinazione ({@code ?1}, o per l'istanza {@code ?(1 + destNumber + sourceNumber)}).
  *
  * @param istanza vero per la numerazione delle istanze
  */
 public String traduciDestinazioneSkolem(boolean istanza) {
  if(this.ruolo.startsWith(DEST.substring(0, DEST.length()-1)))
   return istanza ? traduciRuoloIstanza() : traduciRuolo();
  return "?" + (1 + (istanza ? destNumber + sourceNumber : 0));
 } // traduciDestinazioneSkolem

 public String traduciRuoloIstanza() {
	// Instance parameters come after all scheme parameters. With destNumber=2 and sourceNumber=3
	// the base is 5, so [DEST] gives ?6 and [SOURCE_2] gives ?9.
	return traduciRuoloParam(destNumber + sourceNumber);
 } // traduciRuoloIstanza
  
 /**
  * Restituisce la lista delle condizioni di selezione da associare al letterale, basandosi sulla lista di
  * argomenti etichettati e sulle tabelle della regola.
  * 
  * @param tabelle Le tabelle della regola di appartenenza del letterale.
  * @return La lista di condizioni da porre nella SELECT per l'istruzione SQL relativa al letterale.
  * @throws IncompleteLiteralConditionsException 
  */
 public List<CondizioneSelect> getListaCondizioniSelect(Map<String, Tabella> tabelle) 
 throws IncompleteLiteralConditionsException
 {
  Iterator<ArgomentoEtichettato> it = this.argomentiEtichettati.iterator();
  ArgomentoEtichettato ae = null;
  CondizioneSelect cs = null;
  List<CondizioneSelect> condizioniSelect = new LinkedList<CondizioneSelect>();
    
  while(it.hasNext())
  {
   ae = it.next();
   try {
	cs = ae.getSelect(tabelle);
   } catch (IncompleteQualifiedAttributeException ex) {
	throw new IncompleteLiteralConditionsException(ex,this.getPredicateName());
   }
   condizioniSelect.add(cs);
  } //while
  return condizioniSelect;
 } // getListaCondizioniSelect
  
 /**
  * Genera un condizione NOTEXIST associata al letterale.
  * 
  * @param tabelle L'elenco delle tabelle della regola di appartenenza del letterale.
  * @return Un condizione NOTEXIST associata al letterale in questione.
  * @throws IncompleteLiteralConditionsException
  */
 public Condizione getTMP(Map<String, Tabella> tabelle)
 throws IncompleteLiteralConditionsException
 {
  CondizioneNotExist cne = new CondizioneNotExist(this.predicateName);
    
  Iterator<ArgomentoEtichettato> it = this.argomentiEtichettati.iterator();
  ArgomentoEtichettato ae = null;
  Condizione condizione = null;
  while(it.hasNext())
  {
   ae = it.next();
   try {
	condizione = ae.getTMP(tabelle);
   } catch (IncompleteQualifiedAttributeException ex) {
	throw new IncompleteLiteralConditionsException(ex, this.getPredicateName());
   }
   cne.addCondizione(condizione);
  } // while
	  
  return cne;
 } // getTMP
 
 /**
  * Genera un nuovo letterale di istanza equivalente al letterale in questione per la nuova regola {@code nuova}. 
  * 
  * @param nuova regola (gia' nella nuova forma)
  * @return un nuovo letterale equivalente al letterale in questione per la nuova regola specificata
  * @throws InstanceTranslationException 
  */
 public Letterale getLetteralePerIstanza(RegolaDatalog nuova) throws InstanceTranslationException
 {
  // Keeps the same role, so the copy translates through traduciRuoloIstanza once marked as an
  // instance.
  Letterale newLetterale = new Letterale(INSTANCE_PREFIX + this.getPredicateName(), this.getRuolo());
  
  newLetterale.setHasSkolem(this.getHasSkolem());
  newLetterale.setIsInTesta(this.getIsInTesta());
  // An instance literal is never negated, even when this literal is.
  newLetterale.setIsNegato(false);
  newLetterale.setIsInstance(true);
   
  Iterator<ArgomentoEtichettato> it=argomentiEtichettati.iterator();
  while(it.hasNext())
  {   
   ArgomentoEtichettato e = it.next();
   // TMP literals have no supermodel construct, so null is passed for them. Arguments with no
   // instance counterpart (a null result) are dropped.
   ArgomentoEtichettato e1 = e.getArgomentoEtichettatoPerIstanza(nuova,newLetterale,(this.getIsTMP())?null:this.getConstruct());
   if(e1!=null)
    newLetterale.inserisciArgomentoEtichettato(e1.getAttributo(),e1.getArgomento());
  }
  
  // The OID argument is copied under the simple name plus "OID", so "SM_Node" yields "NodeOID".
  // TMP literals never get it.
  Argomento argOID = this.getArgomentoPerAttributo(OID);
  if(this.getIsTMP())
   argOID = null;
  if(argOID != null)
  {
   argOID = argOID.duplicate(nuova, newLetterale, true);
   newLetterale.inserisciArgomentoEtichettato(this.getSimpleName() + OID, argOID);
  } // if     
  
  // Must run after the OID argument is inserted, because prependSkolemArguments reads that
  // argument back from newLetterale.
  generaCondizioneValue(nuova, newLetterale);
       
  return newLetterale;          
 } // getLetteralePerIstanza
  
 private void generaCondizioneValue(RegolaDatalog nuova, Letterale newLetterale) 
 {
  // Only lexical, non-TMP literals receive a Value argument.
  if (this.getIsLexical())
  {
   
   /* Letterale nel corpo: il value e' una variabile della regola */
   if (!this.isInTesta)
   {
    // The variable name is "value" followed by the ID minus its first two characters, so an ID of
    // "ab7" gives "value7". The ID must be at least two characters long.
    newLetterale.inserisciArgomentoEtichettato("Value",
	  nuova.getVariabile("value" + this.getID().substring(2), newLetterale, false));
   } 
   else
   {   
    /* Letterale in testa:
     * 1. se non esistono variabili value nella regola, il value e' costruito dagli argomenti 
     * 		della funzione di skolem dell'oid.
     * 2. se ne esiste una sola, il value e' costruito da quella sola variabile.
     * 3. altrimenti il value e' costruito dagli argomenti della funzione di skolem dell'oid
     * 		seguiti da tutte le variabili value.
	 */
    List variabiliValue = nuova.getVariabiliValue();
    ValueFunction vf;     
    if (variabiliValue.isEmpty()) 
	{
     vf = new ValueFunction();	 
	 prependSkolemArguments(newLetterale, vf); // caso 1
	 newLetterale.inserisciArgomentoEtichettato("Value", vf);
   	}
    else
    {
     // With two or more value variables, the skolem arguments of the OID come first, followed by
     // every value variable in list order.
     if (variabiliValue.size() != 1) // caso 3
	 {
	  vf = new ValueFunction();
	  prependSkolemArguments(newLetterale, vf);
	  Iterator it1 = variabiliValue.iterator();
      while (it1.hasNext())
       vf.addVariabile((VariabileDatalog)it1.next()); 
      newLetterale.inserisciArgomentoEtichettato("Value", vf);
      return;
     }
      
      // caso 2
     vf = new ValueFunction();
     // This is the only case that ignores the OID skolem arguments.
     vf.addVariabile((VariabileDatalog)variabiliValue.get(0));
     newLetterale.inserisciArgomentoEtichettato("Value", vf);
     return;    
	  }
	 } // if
	 } // if		
	} // generaCondizioneValue
 
 private void prependSkolemArguments(Letterale newLetterale, ValueFunction vf)
 {
  Argomento arg = null;
  // The OID is looked up under "OID", then "oid", then "Oid", and the first match wins. Each
  // lookup is case-sensitive.
  arg = newLetterale.getArgomentoPerAttributo(OID);       
  if (arg == null)
   arg = newLetterale.getArgomentoPerAttributo("oid");
  if (arg == null)
   arg = newLetterale.getArgomentoPerAttributo("Oid"); 
      
  // The OID argument must be a SkolemFunctor and every functor argument a VariabileDatalog,
  // otherwise the casts throw ClassCastException.
  SkolemFunctor sk = (SkolemFunctor)arg;
  Iterator<Manipolabile> iter = sk.getArgomentiFuntore().iterator();
  while (iter.hasNext())
  {
   Manipolabile element = iter.next();
   vf.addVariabile((VariabileDatalog)element);
  }    
 } // prependSkolemArguments
  
 private String getSimpleName()
 {
  // Non-TMP names are assumed to start with SM_, since its length is stripped unchecked.
  if (!this.getIsTMP())
   return this.getPredicateName().substring(SM_PREFIX.length());
  else
   return this.getPredicateName().substring(TMP_PREFIX.length());
 } // getSimpleName
  
 private Argomento getArgomentoPerAttributo(String attributo)
 {  
  Iterator<ArgomentoEtichettato> it = this.argomentiEtichettati.iterator();
  ArgomentoEtichettato ae = null;
  while(it.hasNext())
  {
   ae = it.next();
   if (ae.getAttributo().equals(attributo))
    return ae.getArgomento();
  }
  
  return null;
 } // getArgomentoPerAttributo
  
 private Construct getConstruct()
 {
  PersistenceHandler ph = null;
  try {
   ph = PersistenceHandlerFactory.getPersistenceHandler();
   Model superModel = ph.getSuperModel();
   // Drops the first three characters, the length of SM_, to get the supermodel construct name.
   Construct costrutto = superModel.getConstruct(this.predicateName.substring(3));
   return costrutto;
  }
  catch (Exception e) { System.out.println(e.getMessage()); return null; }
 } // getConstruct
 
 private boolean getIsLexical()
 {
  // TMP literals are never lexical and skip the supermodel lookup.
  if (this.getIsTMP())
   return false;
  else
  {   
   return this.getConstruct().isLexical();
  }
 } // getIsLexical
  
 /**
  * Restituisce una copia profonda del letterale per la regola specificata.
  */
 public Letterale duplicate(RegolaDatalog regola)
 {
  // The copy does not carry over ID, the instance flag or the source and dest counts; they start
  // at null, false, 1 and 1.
  Letterale newLetterale = new Letterale(this.getPredicateName(), this.getRuolo());
  newLetterale.setHasSkolem(this.getHasSkolem());
  newLetterale.setIsInTesta(this.getIsInTesta());
  newLetterale.setIsNegato(this.getIsNegato());
   
  Iterator<ArgomentoEtichettato> it = this.argomentiEtichettati.iterator();
  ArgomentoEtichettato ae = null;
  while(it.hasNext())
  {
   ae = it.next();
   // Each argument is deep-copied with the flag false and owned by the copy.
   newLetterale.inserisciArgomentoEtichettato(ae.getAttributo(),
		 ae.getArgomento().duplicate(regola, newLetterale, false));
  } // while
    
  return newLetterale;
 } // duplicate
  
 /**
  * Permette di rappresentare in forma testuale il letterale.
  * Di default utilizza il ruolo <b>senza</b> fare la traduzione.
  */
 @Override
 public String toString()
 {
  String IND = "    ";
  StringBuffer buf = new StringBuffer();
  // Negated literals print with a leading "!". The role prints untranslated.
  buf.append(((this.isNegato) ? "!" : "") + this.predicateName);
  buf.append(" " + this.getRuolo() + " ");
  buf.append("(\n");
  buf.append(IND + CollectionFormatter.getInstance().getSequenzaComponenti(this.argomentiEtichettati,",\n" + IND));
  buf.append("\n)");
  return buf.toString();
 } // toString
  
} // Letterale
