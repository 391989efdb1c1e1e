package org.synonix.polyhandler;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.synonix.commons.utils.ModelgenConfigurationManager;

/**
 * Classe che definisce il punto di caricamento della GUI per l'utilizzo del PolyHandler.
 */
public class PolyGUI {

    /**
     * Costruisce la GUI del PolyHandler.
     */
    private static void createAndShowGUI() {
        // TODO aggiungi internazionalizzazione possibilita' di definire
        // label della label del frame.
        // TODO separa due parti del programma: la parte in cui l'utente sceglie
        // la regola da mandare in esecuzione, e la parte in cui beneficia di una combo
        // in cui scegliere la schema in entrata (senza morire di nausea di doverla indicare a mano).
        JFrame frame = new JFrame("PolyHandler Graphic Tester");
        // Closing the window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

        // TODO try use a more suitable property instead of ModelgenProperties file. OR, find a
        // mode to create a generic Property inside the file from this project point of view. Or at the
        // very least make a global reference to a single constant rather than repeating it in diffferent files.
        // TODO pensa a questo meglio path -> modelsPath
        String macroRulesDir = ModelgenConfigurationManager.getIstance()
                .getProperty("rootnode", "", "paths")
                + ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
        // FIXME debug,system out
        System.out.println(macroRulesDir);
        String modelsDir = ModelgenConfigurationManager.getIstance().getProperty("modelsPath", "", "paths");
        // FIXME debug
        System.out.println(modelsDir);
        // substring(1) drops the first character of modelsPath, and an empty value throws
        // StringIndexOutOfBoundsException; macroRulesDir is used whole.
        String[] models = PolyGUIpopulator.populateBox(modelsDir.substring(1));
        JComboBox combo1 = new JComboBox(models);
        contentPane.add(combo1);

        String[] macroRules = PolyGUIpopulator.populateBox(macroRulesDir);
        JComboBox combo2 = new JComboBox(macroRules);
        contentPane.add(combo2);

        JButton ok = new JButton("OK");
        // The listener reads both selections when clicked, not when built.
        ok.addActionListener(new PolyGUIlistener(combo1, combo2));
        contentPane.add(ok);

        contentPane.setOpaque(true);
        frame.setContentPane(contentPane);

        int width = 400;
        int height = 300;

        // * cerca le proprieta' dello schermo e centralizza la sua posizione
        // * nel momento in cui viene allungato/allargato (width corrisponde allungamento/sx-dx, mentre heigth
        // * corrisponde allargamento sotto sopra.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setBounds(0, 0, width, height);
        Rectangle abounds = frame.getBounds();
        // Centers the window: a 1920x1080 screen with a 400x300 frame gives (760, 390).
        frame.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

        // TODO dovresti rendere poi la dimensione statica! sta senza fare Jbleaneriate in giro a destra!!!!!
        // sicuramente statiche non vanno bene
        frame.setSize(new Dimension(width, height));

        // pack resizes to the preferred size, replacing the 400x300 set above, while the location
        // stays the one computed for 400x300.
        frame.pack(); // * riesce a trovare le dimensioni (dinamiche) minime
                        // * di uno schermo per l'esecuzione del programma!! molto
                        // * carino.

        frame.setVisible(true);
    }

    public static void main(String[] args) {
        // Swing components are built on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() { // deleghiamo ad uno specifico thread l'esecuzione dell'interfaccia
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
