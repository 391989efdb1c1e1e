package org.synonix.regole;

import java.util.Map;

import org.synonix.regole.Exception.VarNotFoundException;

/**
 * Interfaccia che specifica una generica entità che è possibile manipolare
 * (e quindi duplicare o fornire la sua versione equivalente per istanza).
 */
public interface Manipolabile
{
  
 /**
  * Si occupa di generare la semicondizione relativa all'oggetto.
  * 
  * @param tabelle L'elenco delle tabelle di cui è possibile "leggere" il nome per effettuare
  * i collegamenti.
  * @return La (parte di) condizione con il collegamento alla tabella
  * @throws VarNotFoundException
  */
 public String generaSemicondizione(Map<String, Tabella> tabelle) throws VarNotFoundException;
  
 /**
  * Restituisce la versione per istanza dell'oggetto Manipolabile.
  * 
  * @param nuova la regola nella nuova forma
  * @param newLetterale il letterale a cui il nuovo Manipolabile appartiene.
  * @param tradottoA parametro della traduzione per istanza
  * @return la versione per istanza dell'oggetto Manipolabile.
  */
 public Manipolabile getManipolabilePerIstanza(RegolaDatalog nuova, Letterale newLetterale, boolean tradottoA);
  
 /**
  * Restituisce una deep-copy dell'oggetto Manipolabile.
  * 
  * @param regola la regola a cui appartiene la copia
  * @param letterale il letterale a cui appartiene la copia
  * @param istanzaPerEsistenzaValue parametro della copia
  * @return una deep-copy dell'oggetto Manipolabile.
  */
 public Manipolabile getCopia(RegolaDatalog regola, Letterale letterale, boolean istanzaPerEsistenzaValue);
  
}
