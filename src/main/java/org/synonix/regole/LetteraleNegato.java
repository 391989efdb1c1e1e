package org.synonix.regole;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.IncompleteLiteralConditionsException;
import org.synonix.regole.Exception.IncompleteQualifiedAttributeException;

/**
 * Rappresenta un letterale di una regola Datalog che possiede il carattere della negazione.
 */
public class LetteraleNegato extends Letterale
{  
 /**
  * Istanzia un {@code LetteraleNegato} con nome {@code predicateName} e ruolo {@code ruolo} 
  */
 public LetteraleNegato(String predicateName, String ruolo)
 {
  super(predicateName, ruolo);
  // Set after super because the Letterale constructor resets isNegato to false.
  this.setIsNegato(true);
 } // LetteraleNegato
  
 /**
  * Genera l'insieme delle condizioni corrispondenti al letterale negato, dato l'insieme delle
  * tabelle coinvolte nella regola di appartenenza del letterale: un'unica condizione NOTEXIST che
  * raccoglie le condizioni generate dai vari argomenti etichettati.
  * 
  * @return L'insieme delle condizioni corrispondenti al letterale.
  * @throws IncompleteLiteralConditionsException
  */ 
 @Override
 public Set<Condizione> generaCondizioni(Map<String, Tabella> tabelle)
 throws IncompleteLiteralConditionsException
 {
  Set<Condizione> condizioni = new HashSet<Condizione>();
   
  CondizioneNotExist cne = new CondizioneNotExist(this.getPredicateName());
    
  List argomentiEtichettati = this.getListaArgomentiEtichettati();
  Iterator it = argomentiEtichettati.iterator();
  ArgomentoEtichettato ae = null;
    
  while(it.hasNext())
  {
   ae = (ArgomentoEtichettato)it.next();
   try {
	// Argument conditions are built against the fixed alias "varNotExist" rather than the table
	// OID variable. No schemeOID or instanceOID condition is added, unlike in Letterale.
	cne.addSetCondizioni(ae.generaCondizioni("varNotExist",tabelle));
   } catch (IncompleteQualifiedAttributeException ex) {   
	throw new IncompleteLiteralConditionsException(ex,this.getPredicateName());
   }
  } // while  
  // Always returns a one-element set holding the NOTEXIST condition.
  condizioni.add(cne);
  return condizioni;
 } // generaCondizioni
  
 @Override
 public Letterale duplicate(RegolaDatalog regola)
 {
  // Built as a LetteraleNegato so the copy keeps this generaCondizioni. As in Letterale, ID and
  // the instance flag are not copied.
  Letterale newLetterale = new LetteraleNegato(this.getPredicateName(), this.getRuolo());
  newLetterale.setHasSkolem(this.getHasSkolem());
  newLetterale.setIsInTesta(this.getIsInTesta());
  newLetterale.setIsNegato(this.getIsNegato());
   
  Iterator<ArgomentoEtichettato> it = this.getListaArgomentiEtichettati().iterator();
  ArgomentoEtichettato ae = null;
  while(it.hasNext())
  {
   ae = it.next();
   newLetterale.inserisciArgomentoEtichettato(ae.getAttributo(),
		 ae.getArgomento().duplicate(regola,newLetterale,false));
  } // while
    
  return newLetterale;
 } // duplicate
  
} // LetteraleNegato
