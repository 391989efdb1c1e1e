package org.synonix.polyhandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listener che definisce un punto di ricezione degli eventi generati dall'utente durante il suo utilizzo.
 */
public class PolyGUIlistener implements ActionListener {

    private JComboBox combo1;
    private JComboBox combo2;

    public PolyGUIlistener(JComboBox c1, JComboBox c2) {
        combo1 = c1;
        combo2 = c2;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String modelXML = (String) combo1.getSelectedItem();
        String macroRule = (String) combo2.getSelectedItem();
        // taglia la . + extension
        String model = modelXML.substring(0, modelXML.length() - 4);
        // FIXME debug
        System.out.println(model);
        PolyHandlerMain phm = new PolyHandlerMain(model);
        phm.polyHandlerMainRoutine(macroRule);
    }
}
