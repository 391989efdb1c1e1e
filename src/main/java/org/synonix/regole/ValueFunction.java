package org.synonix.regole;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.Exception.FunctorVariableNotFoundException;
import org.synonix.regole.Exception.InstanceFromComposedArgumentException;
import org.synonix.regole.Exception.VarNotFoundException;
import org.synonix.regole.utilities.CollectionFormatter;

/**
 * Struttura dati che rappresenta una funzione del tipo
 *
 * @fn(var1, var2, ...)
 */
public class ValueFunction implements Argomento{
  @Override
  public void setLetterale(Letterale letterale) {
    // non usato
  }

  /**
   * Order of the variables is the order of the terms in the select expression.
   */
  private List<VariabileDatalog> variabili = new LinkedList<VariabileDatalog>();
  /**
   * Used both as the name returned by getNome and as the prefix printed by toString.
   */
  public static final String FUNCTION_NAME = "@fn";

  public void addVariabile(VariabileDatalog vd) {
    variabili.add(vd);
  }

  public Argomento getArgomentoPerIstanza() {
    return null; // TODO implementare
  }

  @Override
  public String getNome() {
    return FUNCTION_NAME;
  }

  @Override
  public Set<? extends Condizione> generaCondizioni(
      String var,
      Map<String, Tabella> tabelle,
      String attributo)
      throws FunctorVariableNotFoundException {
    // TODO implementare il metodo
    return null;
  }

  // @fn(X, Y) ----> SELECT x.attrX + y.attrY + '' FROM...;
  @Override
  public CondizioneSelect getSelect(Map<String, Tabella> tabelle)
      throws VarNotFoundException,
             FunctorVariableNotFoundException {
    // Each term is followed by " + " and the expression ends with "''". For X in table variable
    // t1, attribute a, and Y in t2, attribute b, this gives "t1.a + t2.b + ''". With no variables
    // the result is just "''".
    StringBuilder clausola = new StringBuilder();
    List<CondizioneSelectSemplice> cssList =
      new LinkedList<CondizioneSelectSemplice>();
    Iterator<VariabileDatalog> i = variabili.iterator();
    while (i.hasNext()) {
      VariabileDatalog vd = i.next();
      try {
        Letterale l = vd.getLetterale();
        String attr = l.getAttributoPerVariabile(vd.getNome());
        // tabelle must hold an entry for the literal's ID; a missing entry makes getVarOID fail on
        // null.
        Tabella tabella = tabelle.get(l.getID());
        String var = tabella.getVarOID();
        clausola.append(var + "." + attr + " + ");
        cssList.add(new CondizioneSelectSemplice(var + "." + attr));
      } catch (VarNotFoundException ex) {
        throw ex;
      }
    }
    String result = clausola.append("''").toString();
    return new CondizioneSelectSemplice(result);
  }

  @Override
  public Condizione getTMP(
      String var,
      Map<String, Tabella> tabelle,
      String attributo) throws VarNotFoundException {
    // TODO implementare il metodo
    return null;
  }

  @Override
  public Argomento getArgomentoPerIstanza(RegolaDatalog nuova,
                                          Letterale newLetterale)
      throws InstanceFromComposedArgumentException {
    return null;
  }

  @Override
  public Argomento duplicate(RegolaDatalog nuova, Letterale newLetterale, boolean isSpecialContext) {
    return null;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(FUNCTION_NAME + "(");
    sb.append(CollectionFormatter.getInstance().getSequenzaComponenti(variabili));
    sb.append(")");
    return sb.toString();
  }

  @Override
  public String getValore(){
    return null;
  }

}
