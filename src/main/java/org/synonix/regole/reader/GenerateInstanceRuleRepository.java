/*
 * Derives the instance-data version of a schema macro rule file and writes it to disk as one file
 * per simple rule, plus a macro file that lists them. Paths come from the "paths" configuration
 * section and are read when the object is created. The simple rules go into the folder
 * rootnode+simplerules+instanceSimlpeRules+<source file name>. The macro file goes to
 * rootnode+macrorules+instanceMacroRules+<source file name>. Without overwrite, existing output of
 * either kind raises InstanceRulesDuplicateGenerationException before anything is read or written.
 */
package org.synonix.regole.reader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.Exception.InstanceTranslationException;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.utilities.InstanceRulesDuplicateGenerationException;

/**
 * Generatore di repository di regole per la gestione dei dati di istanza
 * 
 *
 */
public class GenerateInstanceRuleRepository {

	/**
	 * Closes each macro file line after the rule number; rule 2 becomes a line ending in
	 * "/2.dtr();".
	 */
	private static final String FILE_SUFFIX_IN_MACRO = ".dtr();";

	private static final String FILE_EXTENSION = ".dtr";

	/**
	 * The path fields are filled from configuration when each instance is constructed, not on
	 * every call.
	 */
	private String rootnode=
			ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");

	private String macroRulesPath =
			ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
	
	private String simpleRulesPath =
			ModelgenConfigurationManager.getIstance().getProperty("simplerules", "", "paths");
	
	private String instanceMacroRulesPath =
			ModelgenConfigurationManager.getIstance().getProperty("instanceMacroRules", "", "paths");
	
	/**
	 * The key spelling must match the configuration exactly; the value also prefixes every entry
	 * written into the macro file.
	 */
	private String instanceSimlpeRulesPath =
			ModelgenConfigurationManager.getIstance().getProperty("instanceSimlpeRules", "", "paths");

	//Metodo per la creazione del file contenente la macro regola per l'istanza 
	public void createInstanceMacroRuleFile(String sourceMacroRuleFileName, boolean overwrite) throws IOException, InstanceRulesDuplicateGenerationException, InstanceTranslationException{
		// The simple-rule folder is named exactly like the source macro file and sits under the
		// instance simple-rules path.
		String instanceSimpleRulesFolderName = rootnode+simpleRulesPath+instanceSimlpeRulesPath+sourceMacroRuleFileName;
		String instanceMacroRulesFolderName =  rootnode+macroRulesPath+instanceMacroRulesPath;
		
		System.out.println("instanceMacroRulesFolderName: " + instanceMacroRulesFolderName);
		System.out.println("instanceSimpleRulesFolderName: " + instanceSimpleRulesFolderName);
		
		File instanceSimpleRulesFolder = new File(instanceSimpleRulesFolderName);
		// The same path the macro file is written to below (instanceMacroRulesFolderName ends with
		// its separator, as every configured path does).
		File instanceMacroRuleFile = new File(instanceMacroRulesFolderName + sourceMacroRuleFileName);
		if(!overwrite && (instanceSimpleRulesFolder.exists()||instanceMacroRuleFile.exists())){
			throw new InstanceRulesDuplicateGenerationException("MacroRule or simplerules for instance data already exists for"
					+ "the specific macrorule for schema. Schema macrorule:"+sourceMacroRuleFileName);
		}
		// Failures while reading or deriving the rule propagate to the caller before any output
		// file is touched.
		String sourceMacroRulePath = rootnode+macroRulesPath+sourceMacroRuleFileName;
		//leggo la macroregola e ne ricavo quella per istanze
		MacroRegola mr = ParametricDatalogRulesReader.read(sourceMacroRulePath);
		MacroRegola mrIstanza = mr.getMacroRegolaPerIstanza();
		if(instanceSimpleRulesFolder.exists()){
			//possibilmente pulisco le vecchie simple rule se presenti (delete() on the folder
			// alone fails while it holds files, so they go first)
			File[] old = instanceSimpleRulesFolder.listFiles();
			// listFiles returns null when the path is not a readable directory, hence the check.
			if(old != null)
				for(File f : old)
					f.delete();
			instanceSimpleRulesFolder.delete();
		}
		// mkdirs also creates missing parent folders, whereas the macro folder below uses mkdir,
		// which creates only its last level.
		instanceSimpleRulesFolder.mkdirs();
		
		File instanceMacroRulesFolder = new File(instanceMacroRulesFolderName);
		if(!instanceMacroRulesFolder.exists())
			instanceMacroRulesFolder.mkdir();

		String macroRuleInstancePath = instanceMacroRulesFolderName + sourceMacroRuleFileName;
		System.out.println("macroRuleInstancePath: " + macroRuleInstancePath);
		File macroFile = new File(macroRuleInstancePath);
		
		try { 
			// createNewFile returns false when the file already exists; deleting and recreating it
			// leaves an empty file.
			if (!macroFile.createNewFile()){
				//se il file e' gia' presente lo sovrascrivo
				macroFile.delete();
				macroFile.createNewFile();
			}
		}
		catch (SecurityException e){
			System.out.print("Security exception in: "+this.getClass().getName());
			e.printStackTrace();
		}
		
		// Throws FileNotFoundException, an IOException, if the macro file cannot be opened for
		// writing.
		PrintWriter macroFileWriter = new PrintWriter(macroFile);
		try {
		// Numbering starts at 1 and follows the order of getRegole(), so the files are 1.dtr,
		// 2.dtr, and so on.
		int ruleCounter=1;
		for (RegolaDatalog regolaDatalogIstanza : mrIstanza.getRegole()) {
			String regolaDatalogIstanzaFileName = instanceSimpleRulesFolderName
					+ File.separator + ruleCounter + FILE_EXTENSION;
			PrintWriter regolaDatalogIstanzaFile = new PrintWriter(
					regolaDatalogIstanzaFileName);
			regolaDatalogIstanzaFile.println(regolaDatalogIstanza.toString());
			regolaDatalogIstanzaFile.close();
			// Rules that must iterate get their macro line prefixed, for example "!!" followed by
			// the path ending in "/3.dtr();".
			if (regolaDatalogIstanza.getMustIterate()) {
				macroFileWriter.print("!!");
			}

			// The macro entry is a relative path joined with "/", while the file on disk was
			// written under the absolute folder using File.separator.
			macroFileWriter.println(instanceSimlpeRulesPath + sourceMacroRuleFileName+"/"+ ruleCounter + FILE_SUFFIX_IN_MACRO);
			ruleCounter++;
		}
		} finally {
			// Closing in finally flushes and releases the macro file even when writing a simple
			// rule fails.
			macroFileWriter.close();
		}
	}








}
