/*
 * Holds a table name paired with the variable that stands for that table in generated conditions.
 * The variable comes from a VarGenerator or is given directly, and both fields can be replaced
 * later.
 */
package org.synonix.regole;

import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

/**
 * Rappresenta una tabella
 *
 */
public class Tabella {
  
  private String nome;
  private String varOID;

    public Tabella(String nome, VarGenerator v){
      this.nome=nome;
      varOID=v.getVar();
    }

    public Tabella(String nome, String varOID){
      this.nome=nome;
      this.varOID=varOID;
    }

    public String getNome(){
      return nome;
    }

    public void setNome(String nome){
      this.nome=nome;
    }

    public void setVarOID(String OID){
      varOID=OID;
    }

    public String getVarOID(){
      return varOID;
    }

  public String toString(){
    // For a varOID of t1 the text ends in " t1"; the name's form comes from mettiTraSeparatore.
    return CollectionFormatter.getInstance().mettiTraSeparatore(nome)+" "+varOID;
  }

} // end class Tabella
