package org.synonix.polyhandler;

import java.io.File;

public class PolyGUIpopulator {

    /**
     * Popola le strutture dati per la gestione della GUI di scelta del file di input nella esecuzione dello
     * PolyHandler. Restituisce i nomi dei file contenuti nella directory @directoryName, ottenuti tramite la funzione
     * standard "directory.list()", seguiti da "Supermodel.xml".
     */
    protected static String[] populateBox(String directoryName) {

        File directory = new File(directoryName);
        // File.list returns null when the path is not a readable directory, and elem.length then
        // throws NullPointerException.
        String[] elem = directory.list();

        // extra scritto a mano!
        String[] elements = new String[elem.length + 1];
        int i = 0;
        // copia i file della directory
        for (i = 0; i < elem.length; i++) {
            elements[i] = elem[i];
        }
        // coming back of cycle, write Supermodel
        elements[i++] = "Supermodel.xml";

        return elements;
    }
}
