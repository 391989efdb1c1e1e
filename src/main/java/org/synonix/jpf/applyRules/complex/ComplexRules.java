/*
 * Lets the user save the rules held by a PanelRules to a .cmp text file and load them back,
 * through one shared file chooser that opens in a directory built from two configured path
 * properties. openSave shows a save dialog and writes each user rule followed by ';' on its own
 * line. openLoad shows an open dialog, reads the whole file, splits it on ';' and hands the
 * trimmed pieces to the panel through setOpenedRules. Both directions use the panel passed to the
 * first getInstance call.
 */
package org.synonix.jpf.applyRules.complex;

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
import org.synonix.jpf.applyRules.apply.PanelRules;
import org.synonix.jpf.applyRules.util.FileFilter;

public class ComplexRules extends JFileChooser{	
	private static final long serialVersionUID = 7899800547347825088L;
	private static ComplexRules instance;
	private FileFilter filter;
	private PanelRules pnlRules;
	
	
	private ComplexRules(PanelRules pnlRules){
		this.pnlRules = pnlRules;		
		String rootnode =ModelgenConfigurationManager.getIstance().getProperty("rootnode","","paths")  ;
		String complexRulesPath =  ModelgenConfigurationManager.getIstance().getProperty("complexrules","","paths");
		// The two properties are joined as they are, with no separator added, so the complexrules
		// value must carry any separator it needs after rootnode.
		File complexRulesDir = new File (rootnode + complexRulesPath);
		this.setCurrentDirectory(complexRulesDir);
		filter = FileFilter.getInstance();
		filter.setExstension(".cmp", "Complex Rules");
		this.setFileFilter(filter);
	}
	
	/**
	 * Later calls return the first instance and ignore their argument, so the chooser stays bound
	 * to the first panel.
	 */
	public static ComplexRules getInstance(PanelRules pnlRules){
		if(instance==null) instance = new ComplexRules(pnlRules);
		return instance;
	}
	
	public void openSave(){
		int returnValue = this.showSaveDialog(new JPanel());
		if(returnValue == JFileChooser.APPROVE_OPTION){
			save(this.getSelectedFile().getPath());
		}
	}	
	
	private void save(String fileName){
		
		Enumeration<String> rules = pnlRules.getAllUserRules(); 
		// Apre lo stream di scrittura
		FileWriter file = null;
		
		// If the file cannot be opened, the stack trace is printed and the method returns with
		// nothing written.
		try {
			// ".cmp" is appended when the chosen name lacks it; saving over a file replaces it.
			file = new FileWriter(fileName.endsWith(".cmp") ? fileName : fileName + ".cmp");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		PrintWriter fout = new PrintWriter(file);
		
		// Each rule becomes one line ending in ';', the separator open splits on; for rules "A"
		// and "B" the file holds "A;" and "B;" on two lines, and no rules leave an empty file.
		while(rules.hasMoreElements())
			fout.println(rules.nextElement()+";");
		fout.close();
	}
	
	public void openLoad(){
		int returnValue = this.showOpenDialog(new JPanel());
		if(returnValue == JFileChooser.APPROVE_OPTION){
			open(this.getSelectedFile());
		}
	}
	
	
	private void open(File file2open){			
		RandomAccessFile raf = null;		
		try {
			raf = new RandomAccessFile(file2open,"r");
			int valoreLetto;		
			byte[] byteStringa = (byte[] )null;
			List rules = new ArrayList();
		
			// The length is cast to int, and the whole file is read into this array one byte at a
			// time.
			byteStringa = new byte[(int)raf.length()];		
			for(int i=0;i<raf.length();i++){
				valoreLetto = raf.read();
				byteStringa[i]=(byte)valoreLetto;		 		
			}	
			// The bytes are decoded with the platform default charset.
			String complexRules = new String(byteStringa);
			int index = 0, lastIndex = 0;
			
			// Tracing "A;\nB;\n": the ';' at 1 yields "A" and sets lastIndex to 2, and the ';' at
			// 4 yields "\nB", trimmed to "B"; any text after the last ';' is never added.
			for(index=0;index<complexRules.length();index++){
				
				//Estraggo le regole
				if(complexRules.charAt(index) == ';'){
					String macroRule = complexRules.substring(lastIndex, index);
					rules.add(macroRule.trim());
					lastIndex = index + 1;
				}
			}
			// The list is passed even when empty, as it is for an empty file or one with no ';'.
			pnlRules.setOpenedRules(rules);				
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Errors while closing are ignored, so only open and read failures are printed.
			try { if (raf != null) raf.close(); } catch (IOException e) {}
		}
		
	}
	
}
