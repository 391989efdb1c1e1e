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
        // Only files, sorted (sub-folders such as GoodRules/ cannot be picked). A missing folder
        // lists nothing, so only "Supermodel.xml" is offered.
        File[] files = directory.listFiles();
        java.util.List<String> names = new java.util.ArrayList<String>();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    names.add(f.getName());
                }
            }
        }
        java.util.Collections.sort(names);
        String[] elem = names.toArray(new String[0]);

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
