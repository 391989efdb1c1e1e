/*
 * A Swing window that loads a macro rule from a file the user picks and shows the rule and its
 * translation in tabs. The Open handler reads the file with ParametricDatalogRulesReader into the
 * macroRegola field, shows its toString() in the first tab and blanks the other five. The
 * Translate handler needs that field to be set first, then fills the first two tabs with
 * toString() and toStringTradotto(false). The file chooser starts in the folder built from the
 * "rootnode" and "macrorules" entries of the "paths" configuration section. Exit and closing the
 * window both end the process.
 */
package org.synonix.regole.launcher;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.reader.ParametricDatalogRulesReader;

/**
 * Classe che visualizza la traduzione di una macroregola
 *
 */
public class MacroTester extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;
	
	// Variables declaration - do not modify
	private javax.swing.JFileChooser jFileChooser1;
	/**
	 * Holds six tabs in the order they are added, each a scroll pane wrapping one text area, so
	 * tab index 0 shows jTextArea1 and tab index 5 shows jTextArea6.
	 */
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JScrollPane jScrollPane1;
	/**
	 * Shows the loaded rule's toString(); it is written both on open and on translate.
	 */
	private javax.swing.JTextArea jTextArea1;
	private javax.swing.JScrollPane jScrollPane2;
	/**
	 * Receives toStringTradotto(false) on translate and is blanked on every successful open.
	 */
	private javax.swing.JTextArea jTextArea2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JTextArea jTextArea3;
	private javax.swing.JTextArea jTextArea4;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JTextArea jTextArea5;
	private javax.swing.JScrollPane jScrollPane5;
	private javax.swing.JTextArea jTextArea6;
	private javax.swing.JScrollPane jScrollPane6;
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JMenu fileMenu;
	private javax.swing.JMenuItem openMenuItem;
	private javax.swing.JMenuItem saveMenuItem;
	private javax.swing.JMenuItem saveAsMenuItem;
	private javax.swing.JMenuItem exitMenuItem;
	private javax.swing.JMenu ruleMenu;
	private javax.swing.JMenuItem translateRuleMenu;
	private javax.swing.JMenu helpMenu;
	private javax.swing.JMenuItem contentsMenuItem;
	private javax.swing.JMenuItem aboutMenuItem;
	// End of variables declaration   
  private MacroRegola macroRegola;
	
  /**
  Costruttore
  **/
  public MacroTester(){
     // Components must exist before anything else touches them; the look and feel is set
     // afterwards, and Swing does not restyle already created components unless their UI is
     // updated, so it mainly affects components created later such as dialogs.
     initComponents();
     //Settiamo, per ogni evenienza, il look and feel
     try {
       // If the system look and feel cannot be set, the exception is swallowed and the message
       // below is not printed; the window still opens with the default look.
       javax.swing.UIManager.setLookAndFeel(
       javax.swing.UIManager.getSystemLookAndFeelClassName());
       System.out.println("impostato Look&Feel");
     }
     catch(InstantiationException | ClassNotFoundException | javax.swing.UnsupportedLookAndFeelException | IllegalAccessException e) {}
     // Runs after the pack() inside initComponents, so the packed size is replaced by a fixed
     // 500x350 frame placed at screen position (100,150).
     this.setSize(500,350);
     this.setLocation(100,150);
  }


  /**
  * Metodo per ritornare una stringa che spiega come si usa il Tester
  * @return String
  */
  private String getHelp() {
    return "-) usare File->Open per scegliere il file con la macro regola \n\r-) usare Rule->Translate per tradurre la macroregola in SQL";
  }


  /**
  * Metodo che ritorna una stringa relativa ai developers dell'applicazione
  * @return String
  */
  private String getAbout() {
    return "MacroTester 1.0 \nMario Rossi, Anna Verdi";
  }

  
  /**
   * Creates every component, wires each menu item to its handler through an anonymous listener,
   * builds the tab and menu structure, and finally packs the frame.
   */
  private void initComponents()
	{
		
		jFileChooser1 = new javax.swing.JFileChooser();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextArea1 = new javax.swing.JTextArea();
		jScrollPane2 = new javax.swing.JScrollPane();
		jTextArea2 = new javax.swing.JTextArea();
		jScrollPane3 = new javax.swing.JScrollPane();
		jTextArea3 = new javax.swing.JTextArea();
		jTextArea4 = new javax.swing.JTextArea();
		jScrollPane4 = new javax.swing.JScrollPane();
		jTextArea5 = new javax.swing.JTextArea();
		jScrollPane5 = new javax.swing.JScrollPane();
		jTextArea6 = new javax.swing.JTextArea();
		jScrollPane6 = new javax.swing.JScrollPane();
		menuBar = new javax.swing.JMenuBar();
		fileMenu = new javax.swing.JMenu();
		openMenuItem = new javax.swing.JMenuItem();
		saveMenuItem = new javax.swing.JMenuItem();
		saveAsMenuItem = new javax.swing.JMenuItem();
		exitMenuItem = new javax.swing.JMenuItem();
		ruleMenu = new javax.swing.JMenu();
		translateRuleMenu = new javax.swing.JMenuItem();
		helpMenu = new javax.swing.JMenu();
		contentsMenuItem = new javax.swing.JMenuItem();
		aboutMenuItem = new javax.swing.JMenuItem();

		setTitle("MacroTester - Translator");
		setFont(new java.awt.Font("Default", java.awt.Font.PLAIN, 12));
		// Closing from the title bar goes through exitForm, which ends the whole process instead
		// of only hiding the frame.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				exitForm(evt);
			}
		});

		jScrollPane1.setViewportView(jTextArea1);

		jTabbedPane1.addTab("MacroRegola Datalog", jScrollPane1);

		jScrollPane2.setViewportView(jTextArea2);

		jTabbedPane1.addTab("MacroRegola SQLB", jScrollPane2);

		jScrollPane3.setViewportView(jTextArea3);

		jTabbedPane1.addTab("MacroRegola SQLA", jScrollPane3);

		jScrollPane4.setViewportView(jTextArea4);

		jTabbedPane1.addTab("MacroRegolaI", jScrollPane4);

		jScrollPane5.setViewportView(jTextArea5);

		jTabbedPane1.addTab("MacroRegola SQLB-I", jScrollPane5);

		jScrollPane6.setViewportView(jTextArea6);

		jTabbedPane1.addTab("MacroRegola SQLA-I", jScrollPane6);

		// The content pane uses BorderLayout by default, so the tabbed pane in CENTER takes all
		// the space below the menu bar.
		getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		fileMenu.setText("File");
		openMenuItem.setText("Open");
		openMenuItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				openMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(openMenuItem);

		saveMenuItem.setText("Save");

		saveAsMenuItem.setText("Save As ...");

		exitMenuItem.setText("Exit");
		exitMenuItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				exitMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(exitMenuItem);

		menuBar.add(fileMenu);

		ruleMenu.setText("Rule");
		translateRuleMenu.setText("Translate");
		translateRuleMenu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				translateRuleMenuActionPerformed(evt);
			}
		});

		ruleMenu.add(translateRuleMenu);

		menuBar.add(ruleMenu);

		helpMenu.setText("Help");
		contentsMenuItem.setText("Contents");
		contentsMenuItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				contentsMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(contentsMenuItem);

		aboutMenuItem.setText("About");
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				aboutMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(aboutMenuItem);

		menuBar.add(helpMenu);

		setJMenuBar(menuBar);

		pack();
	}
	
  private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
    // The dialog is modal and centred on this frame; it blocks further input until dismissed.
    javax.swing.JOptionPane.showMessageDialog(this,this.getAbout());
  }//GEN-LAST:event_aboutMenuItemActionPerformed

  private void contentsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_contentsMenuItemActionPerformed
    javax.swing.JOptionPane.showMessageDialog(this,this.getHelp());
  }//GEN-LAST:event_contentsMenuItemActionPerformed

  private void translateRuleMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_translateRuleMenuActionPerformed
    // Without this guard, Translate before a successful Open would call methods on a null field.
    if (macroRegola == null) {
      javax.swing.JOptionPane.showMessageDialog(this, "No macro rule loaded: use File->Open first.");
      return;
    }
    // Rewrites the first tab with the same text Open put there, then the translation goes both to
    // standard output and to the second tab.
    this.jTextArea1.setText(macroRegola.toString());
    System.out.println(macroRegola.toStringTradotto(false));
    this.jTextArea2.setText(macroRegola.toStringTradotto(false));
  }//GEN-LAST:event_translateRuleMenuActionPerformed

  private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openMenuItemActionPerformed
    String fileNameToRead=null;

    // The start folder is rootnode and macrorules joined with no separator, so rootnode must end
    // with one; for example "/data/" plus "macro/" gives "/data/macro/".
    String rootnode=ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
    System.out.println("rootnode: "+ModelgenConfigurationManager.getIstance()+rootnode);
    String simplenode=ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
    System.out.println("simplenode: "+ModelgenConfigurationManager.getIstance()+simplenode);
    String node=rootnode+simplenode;
    System.out.println("node: "+node);

    // A new chooser is built on every Open, so it always starts in the configured folder rather
    // than where the user last browsed.
    this.jFileChooser1 = new javax.swing.JFileChooser(node);

    
    int returnVal = jFileChooser1.showOpenDialog(this);
    // Any other result, such as cancel or a dialog error, leaves fileNameToRead null.
    if(returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
      fileNameToRead=jFileChooser1.getSelectedFile().getAbsolutePath();
      System.out.println("You chose to open this file: "+fileNameToRead);
    }

    // Cancel keeps everything as it is. If read throws, macroRegola keeps the rule loaded
    // before, and the reader's message (file, line, column) is shown.
    if (fileNameToRead == null)
      return;
    try {
      // The field is assigned only if read returns normally.
      macroRegola = ParametricDatalogRulesReader.read(fileNameToRead);
   
    }
    catch (Exception e) {
      System.out.println("file non trovato o sintassi della regola errata");
      e.printStackTrace();
      // Shows the reader's message in an error dialog titled "Macro rule not read"; the return
      // below skips the tab reset, so the previous rule's text stays visible.
      javax.swing.JOptionPane.showMessageDialog(this, e.getMessage(), "Macro rule not read",
          javax.swing.JOptionPane.ERROR_MESSAGE);
      return;
    }
    // nessuna macroregola caricata (dialogo annullato o errore di lettura)
    if (macroRegola == null)
      return;
    // Blanking the other tabs keeps the output of a previously translated rule from being shown
    // next to the new rule.
    this.jTextArea1.setText(macroRegola.toString());
    this.jTextArea2.setText("");
    this.jTextArea3.setText("");
    this.jTextArea4.setText("");
    this.jTextArea5.setText("");
    this.jTextArea6.setText("");

  }//GEN-LAST:event_openMenuItemActionPerformed

  private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
    // Exits with status 0 whatever the window state.
    System.exit(0);
  }//GEN-LAST:event_exitMenuItemActionPerformed
  
  /** Exit the Application */
  private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    System.exit(0);
  }//GEN-LAST:event_exitForm
  
  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    // Creates and shows the window directly on the thread that runs main.
    new MacroTester().setVisible(true);
  }
  
  
  
}
