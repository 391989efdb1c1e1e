package org.synonix.jpf.applyInstanceRules.complex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.jpf.applyInstanceRules.apply.PanelRules;
import org.synonix.jpf.applyInstanceRules.util.FileFilter;

/**
 * This class manages the complex rule.
 */
public class ComplexRules  extends JFileChooser {

	/**
	 * UUID for serialization.
	 */
	private static final long serialVersionUID = 7899800547347825088L;
	
	/**
	 * Instance of this class.
	 */
	private static ComplexRules instance;
	
	/**
	 * Filter of file
	 */
	private FileFilter filter;
	
	/**
	 * Panel of the rules
	 */
	private PanelRules pnlRules;

	
	/**
	 * contructor of class
	 * Set path to read and set filter for the file.
	 */
	private ComplexRules(PanelRules pnlRules) {
		this.pnlRules = pnlRules;
		// rootnode and the complexrules path are joined with no separator, so one of the two
		// configured values must supply it.
		String rootnode=ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		String complexRulesPath=ModelgenConfigurationManager.getIstance().getProperty("complexrules", "", "paths");
		File complexRulesDir=new File(rootnode+complexRulesPath);
		setCurrentDirectory(complexRulesDir);
		// The filter is a shared singleton, so setting its extension here changes it for every
		// other holder of FileFilter.getInstance().
		filter = FileFilter.getInstance();
		filter.setExstension(".cmp", "Complex Rules");
		setFileFilter(filter);
		
	}
	
	/**
	 * This method retrieve one istance of this class
	 * @return instance of this class.
	 */
	public static ComplexRules getInstance(PanelRules pnlRules) {
		// Only the first call builds the chooser; the pnlRules passed on later calls is ignored.
		if (instance == null) {
			instance = new ComplexRules(pnlRules);
		}
		return instance;
	}

	/**
	 * This method open the dialog for select name and path
	 * to save the complex rules and save it.
	 */
	public void openSave() {
		int returnValue = showSaveDialog(new JPanel());
		if (returnValue == APPROVE_OPTION) {

			save(getSelectedFile().getPath());
		}
	}

	/**
	 * This method body save the complex rules
	 * @param fileName path of the complex ruleswhere save it
	 */
	private void save(String fileName) {
		Enumeration<String> rules = pnlRules.getAllUserRules();
		FileWriter file = null;
		try {
			// ".cmp" is appended when the chosen name lacks it; saving over a file replaces it.
			file = new FileWriter(fileName.endsWith(".cmp") ? fileName : fileName + ".cmp");
		} catch (IOException ex) {
			ex.printStackTrace();
			return;
		}
		PrintWriter fout = new PrintWriter(file);
		while (rules.hasMoreElements()) {
			// Each rule ends with ';' and a line break; open splits on ';' and trims the break
			// away.
			fout.println(rules.nextElement() + ";");
		}
		fout.close();

	}

	/**
	 * This method open the dialog for select name and path
	 * of the complex rules and load it.
	 */
	public void openLoad() {
		int returnValue = showOpenDialog(new JPanel());
		if (returnValue == APPROVE_OPTION) {
			open(getSelectedFile());
		}
	}

	/**
	 * This method body load the complex rules.
	 * @param file2open the complex rules file to load.
	 */
	private void open(File file2open) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file2open,"r");

			byte[] byteStringa = null;
			List rules = new ArrayList();
			int i, index, lastIndex;
			// The whole file is read into one buffer sized from its length, one byte per read
			// call.
			byteStringa = new byte[(int)raf.length()];
			for (i = 0; i < raf.length(); i++) {
				int valoreLetto = raf.read();
				byteStringa[i] = (byte) valoreLetto;
			}
			// The bytes are decoded with the platform default charset.
			String complexRules=new String(byteStringa);
			
			// each rule is terminated by ';'
			for (index = lastIndex = 0; index < complexRules.length(); index++) {
				if (complexRules.charAt(index) == ';') {
					// Text after the last ';' is dropped, and ";;" yields an empty rule.
					String macroRule = complexRules.substring(lastIndex, index);
					rules.add(macroRule.trim());
					lastIndex = index + 1;
				}
			}
				// The list is passed even when no ';' was found and it is empty.
				pnlRules.setOpenedRules(rules);
		} catch (IOException e) {
			// On a read failure the trace is printed and the panel is left unchanged.
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
