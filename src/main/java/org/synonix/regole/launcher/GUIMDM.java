/*
 * A Swing window that loads one Datalog rule from a file, translates it to SQL-A and SQL-B, and
 * shows the results in six tabs. The last three tabs show the same chain for the rule returned by
 * traduciPerIstanza. The three rule fields are the state the menu handlers share: Open sets
 * regolaDatalog and resets the other two, Translate fills regolaSQLA and regolaSQLB, and Save As
 * writes regolaSQLB. Open must therefore run before Translate, and Translate must produce an SQL-B
 * rule before Save As has anything to write. Errors from reading, translating and writing are
 * shown in message dialogs.
 */
package org.synonix.regole.launcher;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.Regola;
import org.synonix.regole.RegolaB;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.reader.DatalogRulesReader;

public class GUIMDM extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by a successful Open; Translate reads it and refuses to run while it is null.
	 */
	private RegolaDatalog regolaDatalog = null;
	/**
	 * Assigned by Translate and set back to null by Open, so it always belongs to the rule
	 * currently loaded or is null.
	 */
	private Regola regolaSQLA = null; 
	/**
	 * Save As writes only this rule; while it is null Save As just shows a notice.
	 */
	private RegolaB regolaSQLB = null;

	/** Creates new form GUIMDM */
	public GUIMDM() {
        // The look and feel is set before initComponents so that the components created there use
        // it; if it cannot be set, the default stays and nothing is reported.
        try {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
            System.out.println("impostato Look&Feel");
        } catch (InstantiationException | ClassNotFoundException
        		| UnsupportedLookAndFeelException | IllegalAccessException  ignoredException) {
        	
        }
        	
		initComponents();
		// Replaces the size that pack gave the frame in initComponents with 500 by 350 pixels.
		setSize(500, 350);
		setLocation(100,150);
	}

	/**
	 * Text for Help > Contents; each line ends with "\n\r".
	 */
	private String getHelp() {
		return "-) usare File->Open per scegliere il file con la regola datalog \n\r"
                + "-) usare Rule->Translate per tradurre la regola Datlog in SQL-A ed SQL-B\n\r"
                + "-) usare File->SaveAs per " + "salvare la regola SQL-B in un file\n\r"
                + "\n\r"
		
			+ "nota: \n\r"
		        + "     -) la regola di skolem SQL-B non e' visibile (working on...)\n\r"
			+ "     -) tutte le regole sono visibili sulle schede con gli stessi nomi\n\r";
	}

	private String getAbout() {
		return "ModelGen GUI 0.1-alpha";
	}

	/**
	 * Shown by Save As when no SQL-B rule exists yet.
	 */
	private String getNoSQLBRulaAviable() {
		return "no SQL-B rule aviable to save for: \n\r"
		    + " miss translation step?";
	}

	/**
	 * Shown by Translate when no Datalog rule has been loaded.
	 */
	private String getNoDatalogRuleAviable() {
		return "no Datalolg rule aviable: \n\r"
		    + " any datalog rule loaded?";
	}
	
	/**
	 * Shown when the SQL-B step returns null.
	 */
	private String getFailedTranslationSQLB(){
		return "something went wrong in translation process \n\r" +
		"no SQL-B rule generated";
	}
	
	/**
	 * Shown when the SQL-A step returns null.
	 */
	private String getFailedTranslationSQLA(){
		return "something went wrong in translation process \n\r" +
		"no SQL-A rule generated";
	}

	/**
	 * Replaced by a new chooser on every Open and Save As, so each dialog starts in the directory
	 * taken from the configuration.
	 */
	private JFileChooser jFileChooser1;
	private JTabbedPane jTabbedPane1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	/**
	 * Text areas by tab: 1 Datalog, 2 SQL-A, 3 SQL-B, 4 Datalog-I, 5 SQL-A-I, 6 SQL-B-I.
	 */
	private JTextArea jTextArea1;
	private JTextArea jTextArea2;
	private JTextArea jTextArea3;
	private JScrollPane jScrollPane4;
	private JTextArea jTextArea4;
	private JScrollPane jScrollPane5;
	private JTextArea jTextArea5;
	private JScrollPane jScrollPane6;
	private JTextArea jTextArea6;
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenuItem openMenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAsMenuItem;

	private JMenuItem exitMenuItem;
	private JMenu ruleMenu;
	private JMenuItem translateRuleMenu;
	private JMenu helpMenu;
	private JMenuItem contentsMenuItem;
	private JMenuItem aboutMenuItem;

	/**
	 * Builds the six tabs in display order, each a text area inside a scroll pane, and wires the
	 * File, Rule and Help menus to their handlers.
	 */
	private void initComponents() {
		jFileChooser1 = new JFileChooser();
		jTabbedPane1 = new JTabbedPane();
		jScrollPane1 = new JScrollPane();
		jTextArea1 = new JTextArea();
		jScrollPane2 = new JScrollPane();
		jTextArea2 = new JTextArea();
		jScrollPane3 = new JScrollPane();
		jTextArea3 = new JTextArea();
		jScrollPane4 = new JScrollPane();
		jTextArea4 = new JTextArea();
		jScrollPane5 = new JScrollPane();
		jTextArea5 = new JTextArea();
		jScrollPane6 = new JScrollPane();
		jTextArea6 = new JTextArea();
		menuBar = new JMenuBar();
		fileMenu = new JMenu();
		openMenuItem = new JMenuItem();
		saveMenuItem = new JMenuItem();
		saveAsMenuItem = new JMenuItem();
		exitMenuItem = new JMenuItem();
		ruleMenu = new JMenu();
		translateRuleMenu = new JMenuItem();
		helpMenu = new JMenu();
		contentsMenuItem = new JMenuItem();
		aboutMenuItem = new JMenuItem();
		setTitle("MDM - Translator");
		setFont(new Font("Default", Font.PLAIN, 12));

		// Closing the window ends the whole JVM through exitForm.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jScrollPane1.setViewportView(jTextArea1);

		jTabbedPane1.addTab("Datalog", jScrollPane1);

		jScrollPane2.setViewportView(jTextArea2);

		jTabbedPane1.addTab("SQL-A", jScrollPane2);

		jScrollPane3.setViewportView(jTextArea3);

		// The SQL-B tab is the only one with a tooltip.
		jTabbedPane1.addTab("SQL-B", null, jScrollPane3, "manca la Skolem");

		jScrollPane4.setViewportView(jTextArea4);

		jTabbedPane1.addTab("Datalog-I", jScrollPane4);

		jScrollPane5.setViewportView(jTextArea5);

		jTabbedPane1.addTab("SQL-A-I", jScrollPane5);

		jScrollPane6.setViewportView(jTextArea6);

		jTabbedPane1.addTab("SQL-B-I", jScrollPane6);

		// The center position of the BorderLayout lets the tabs fill the frame.
		getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		fileMenu.setText("File");
		openMenuItem.setText("Open");
		openMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(openMenuItem);

		saveMenuItem.setText("Save");
		fileMenu.add(saveMenuItem);

		saveAsMenuItem.setText("Save As ...");
		saveAsMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveAsMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(saveAsMenuItem);

		exitMenuItem.setText("Exit");
		exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(exitMenuItem);

		menuBar.add(fileMenu);

		ruleMenu.setText("Rule");
		translateRuleMenu.setText("Translate");
		// translateRuleMenuActionPerformed declares throws Exception, which actionPerformed
		// cannot, so anything it lets through is caught here and its message printed to the
		// console.
		translateRuleMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try{
					translateRuleMenuActionPerformed(evt);
				}
				catch( Exception ex ){
					System.out.println( ex.getMessage() );
				}
			}
		});

		ruleMenu.add(translateRuleMenu);

		menuBar.add(ruleMenu);

		helpMenu.setText("Help");
		contentsMenuItem.setText("Contents");
		contentsMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				contentsMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(contentsMenuItem);

		aboutMenuItem.setText("About");
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});

		helpMenu.add(aboutMenuItem);

		menuBar.add(helpMenu);

		setJMenuBar(menuBar);

		// Sizes the frame to its preferred size; the constructor then overrides this with a fixed
		// size.
		pack();
	}

	/**
	 * Opens a save dialog only when an SQL-B rule exists. The dialog starts in the configured
	 * rootnode directory, and fileToWrite stays null when the user cancels.
	 */
	private void saveAsMenuItemActionPerformed(ActionEvent evt) {
		if (regolaSQLB != null) {
			String save = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
			System.out.println("save dir: " + save);

			jFileChooser1 = new JFileChooser(save);
			int returnVal = jFileChooser1.showSaveDialog(this);
			String fileToWrite = null;

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				fileToWrite = jFileChooser1.getSelectedFile().getAbsolutePath();
				System.out.println("You chose to save to this file: " + fileToWrite);
			}

			// Called even after a cancel; saveAsToFile returns at once when the name is null.
			saveAsToFile(fileToWrite);

		} else
			JOptionPane.showMessageDialog(this, getNoSQLBRulaAviable());

	}

	/**
	 * FileWriter replaces any existing content of the chosen file, and try-with-resources closes
	 * the writer even when the write fails.
	 */
	private void saveAsToFile(String fileToWrite) {
		// A cancelled dialog writes nothing; the file gets the SQL-B rule as its tab shows it.
		if (fileToWrite == null)
			return;
		try (FileWriter writer = new FileWriter(fileToWrite)) {
			writer.write(regolaSQLB.toString());
		} catch (IOException e) {
			// A write failure is reported in a dialog, and regolaSQLB stays unchanged.
			JOptionPane.showMessageDialog(this, e.getMessage(), "Rule not saved", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		JOptionPane.showMessageDialog(this, getAbout());
	}

	private void contentsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		JOptionPane.showMessageDialog(this, getHelp());
	}

	/**
	 * Runs both translation chains. Datalog goes to SQL-A and then to SQL-B, filling tabs 2 and 3;
	 * then the instance rule goes through the same chain into tabs 4 to 6. Any exception from a
	 * step is caught below and shown as a dialog. Tabs and fields updated before the failure keep
	 * their new values, and later ones keep their old values. For example, if traduciPerIstanza
	 * throws, tabs 2 and 3 and both fields already hold the new results.
	 */
	private void translateRuleMenuActionPerformed(java.awt.event.ActionEvent evt) throws Exception {
		try {
			if (regolaDatalog != null){

                regolaSQLA = regolaDatalog.traduciInSQLAlto();

                // When SQL-A fails, tab 2 keeps its earlier text and only a notice appears.
                if (regolaSQLA != null)
                    jTextArea2.setText(regolaSQLA.toString());
                else
                    JOptionPane.showMessageDialog(this, getFailedTranslationSQLA());
					
				// SQL-B is attempted only from a non-null SQL-A rule, so a failed SQL-A step also
				// leaves regolaSQLB null and disables Save As.
				regolaSQLB = regolaSQLA != null ? regolaSQLA.traduciSqlBasso() : null;
				// Stays empty when SQL-B fails, so tab 3 is cleared instead of showing an older
				// rule.
				StringBuffer sb = new StringBuffer();	
                if (regolaSQLB != null)
                    sb.append(regolaSQLB.toString());
                else
                    JOptionPane.showMessageDialog(this, getFailedTranslationSQLB());
				
					jTextArea3.setText(sb.toString());
					
					// The instance chain runs whether or not the SQL-A and SQL-B steps above
					// succeeded.
					RegolaDatalog regola = regolaDatalog.traduciPerIstanza();
                    jTextArea4.setText(regola.toString());
					jTextArea5.setText(regola.traduciInSQLAlto().toString());
					// SQL-B-I comes from a second SQL-A translation of the same instance rule, not
					// from the text already shown in tab 5.
					jTextArea6.setText(regola.traduciInSQLAlto().traduciSqlBasso().toString());
			}
			else
				JOptionPane.showMessageDialog(this, getNoDatalogRuleAviable());


			}catch (Exception ex) {
				// One dialog carries the message of the first failing step, whichever chain it
				// came from.
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
					
	}

	/**
	 * Starts the chooser in the rootnode path joined to the simplerules path with no separator
	 * added, so "/a/" and "rules" give "/a/rules". On a successful read it replaces the rule and
	 * clears every result.
	 */
	private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		String fileNameToRead = null;
	    String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
	    System.out.println("rootnode: " +ModelgenConfigurationManager.getIstance() +  rootnode);

		String simplenode =  ModelgenConfigurationManager.getIstance().getProperty("simplerules", "", "paths");
		System.out.println("simplenode: " +ModelgenConfigurationManager.getIstance() +  simplenode);

		String node = rootnode +  simplenode;   
		System.out.println("node: " +  node);
	    
		jFileChooser1 = new JFileChooser(node);
		int returnVal = jFileChooser1.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			fileNameToRead = jFileChooser1.getSelectedFile().getAbsolutePath();
			System.out.println("You chose to open this file: " + fileNameToRead);
		}

		// Cancel keeps everything as it is.
		if (fileNameToRead == null)
			return;
		// A failed read keeps the earlier regolaDatalog, because the assignment never happens;
		// the reader's message (file, line, column, what was expected) is shown.
		try {
			
			// The reader can throw on a missing file or on bad syntax.
			regolaDatalog = DatalogRulesReader.read( fileNameToRead);
		} catch (Exception e) {
			System.out.println("file non trovato o sintassi della regola errata");
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Rule not read", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Stale SQL results from the previous rule are dropped so that Save As cannot write them.
		regolaSQLA = null; 
		regolaSQLB = null;
		
        // A null result from the reader shows an empty Datalog tab and leaves Translate with its
        // no-rule notice.
        jTextArea1.setText(regolaDatalog != null ? regolaDatalog.toString() : "");
		
		/* pulisco le altre tab */
		jTextArea2.setText("");
		jTextArea3.setText("");

		jTextArea4.setText("");;
		jTextArea5.setText("");
		jTextArea6.setText("");

	}
	
	/**
	 * Ends the JVM at once; nothing is saved.
	 */
	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		System.exit(0);
	}

	/** Exit the Application */
	private void exitForm(java.awt.event.WindowEvent evt) {
		// Reached from windowClosing, so the close box quits the application.
		System.exit(0);
	}

	/**
	 * Builds the frame on the calling thread and shows it; it runs until one of the exit paths
	 * calls System.exit.
	 */
	public static void main(String args[]){
        new GUIMDM().setVisible(true);
	}
}
