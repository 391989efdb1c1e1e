/*
 * Writes a macro rule to disk as one .dtr file per datalog rule, plus a .txt index that lists
 * those files. save reads three path settings from the configuration and creates a directory named
 * after the macro under the simple-rule path. It then opens the index under the macro-rule path
 * and, for each rule, opens that rule's file and hands both streams to saveSimpleRule.
 */
package org.synonix.jpf.opgen.ormHandling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;

public class MacroSaver {
	
	private final static String MACRORULE_EXTENSION = ".txt";
	private final static String DATALOG_EXTENSION = ".dtr";
	private final static String PATH_SEPARATOR = "/";
	private final static String NAME_SEPARATOR = "_";
	
	private MacroRegola mr;
	
	
	public MacroSaver(MacroRegola mr) {
		this.mr = mr;
	}
	
	
	public void save(String name){
		String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		String macroRulePath = ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
		String simpleRulePath = ModelgenConfigurationManager.getIstance().getProperty("simplerules", "", "paths");		
		
		// Paths and the name below are joined by plain concatenation, so the configured values
		// must end with their own separator.
		String macroPath = rootnode+macroRulePath;
		String simplePath = rootnode+simpleRulePath;
		
		OutputStream o = null;
		OutputStream o1 = null;
		byte[] buffer;
		
		String regola;
		int contatore = 1;
		
		File f = new File(simplePath+name);
		f.mkdir();
		
		File f1 = null;
		File f2 = null;
		
		List<RegolaDatalog> regole = mr.getRegole();
		try {
			f2 = new File(macroPath+name+MACRORULE_EXTENSION);
			o1 = new FileOutputStream(f2);
		} catch (FileNotFoundException e1) {
			System.out.println("OPGEN: File not found");
			// If the index cannot be opened, no rule file is written, although the directory
			// already exists.
			return;
		}
		
		for(RegolaDatalog r : regole){
			regola = r.toString();
			buffer = regola.getBytes();
			
			try {
				// For name "m", head predicate "SM_Abstract" and counter 1, the file is
				// m/m_sm_abstract_1.dtr under the simple-rule path, and its index line is
				// "m/m_sm_abstract_1.dtr();".
				f1 = new File(simplePath+name+"/"+name+"_"+r.getTesta().getPredicateName().toLowerCase()+NAME_SEPARATOR+contatore+DATALOG_EXTENSION);
				o = new FileOutputStream(f1);
			} catch (FileNotFoundException e) {
				System.out.println("OPGEN: Error creating simple rule file");
				o = null;
			}
			try {
				if(o != null)
					saveSimpleRule(name,new StringBuilder(name).append(NAME_SEPARATOR).append(r.getTesta().getPredicateName().toLowerCase()).toString(), buffer, o, o1, contatore);
			} catch (IOException e) {
				System.out.println("OPGEN: Error writing datalog rule file");
			}
			try {
				if(o != null)
					o.close();
			} catch (IOException e) {
				System.out.println("OPGEN: Error writing datalog rule file");
			}
			// The counter grows for every rule, even one whose file failed, so the numbers follow
			// list position.
			contatore++;
		}
		try {
			if(o != null)
				o.close();
			if(o1 != null)
				o1.close();
		} catch (IOException e) {
			System.out.println("OPGEN: Error writing datalog rule file");
		}			
	}
	
	private void saveSimpleRule(String path, String name, byte[] buffer,OutputStream o, OutputStream o1, int contatore) 
		throws IOException{
		// The rule text is written before the index line, so a failed rule write leaves that rule
		// out of the index.
		o.write(buffer,0,buffer.length);
		
		o1.write(new StringBuilder(path).append(PATH_SEPARATOR).append(name).append(NAME_SEPARATOR).append(contatore)
				.append(DATALOG_EXTENSION).append("();\n").toString().getBytes());
	}
}
