package org.synonix.regole.utilities;

/**
 * Classe per la generazione di un numero a piacere di variabili
 * utilizzate da un determinato algoritmo.
 **/

public final class VarGenerator {

    /**
     * Three independent counters, each starting at 1: the first calls give var1, ID1 and newVar1.
     */
    private int x;
    private int y;
    private int z;
    private String VAR;

    private String ID;

    private String NEWVAR;

    /**
     * Costruttore
     **/

    public VarGenerator() {
        this.VAR = "var";
        this.x = 1;
        this.y = 1;
        this.ID = "ID";
        this.NEWVAR = "newVar";
        this.z = 1;
    }

    /**
     * Metodo che restituisce una variabile.Ogni chiamata restituisce un numero
     * di variabile che è il successivo a quello ritornato dalla ultima
     * chiamata.
     * 
     * @return risultato
     **/

    public String getVar() {
        String risultato = new StringBuilder().append( VAR ).append( x ).toString();

        // Incremented after the name is built, so the first call returns var1; past
        // Integer.MAX_VALUE the int wraps to negative numbers.
        x++;

        return risultato;
    }

    /**
     * Metodo che restituisce una variabile con nome newVar.
     * 
     * @return String
     **/

    public String getNewVar() {
        String risultato = new StringBuilder().append( NEWVAR ).append( z ).toString();

        z++;

        return risultato;
    }

    /**
     * Metodo che restituisce un identificatore iniziale
     * 
     * @return String
     **/

    public String getID() {
        String risultato = new StringBuilder().append( ID ).append( y ).toString();

        y++;

        return risultato;
    }
}
