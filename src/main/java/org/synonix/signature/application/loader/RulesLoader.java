/*
 * Resolves paths from configuration under a shared root node and reads rule sources from them. It
 * can list the file names in the macro-rule directory, or read the transformation and reduction
 * files line by line. The public load() stores the directory in macroRuleDir before the private
 * overload runs, because the overload checks that field.
 */
package org.synonix.signature.application.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.synonix.commons.utils.ModelgenConfigurationManager;

public class RulesLoader {
	
	private static RulesLoader instance = null;
	/**
	 * Read once, when the singleton is constructed; root-node changes made later in configuration
	 * are not picked up by this instance.
	 */
	private String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
	private File macroRuleDir;
	
	private RulesLoader(){}
	
	/**
	 * Created on the first call; every later call returns that same instance and so the same
	 * rootnode.
	 */
	public static RulesLoader getInstance(){
		if(instance == null)
			instance = new RulesLoader();
		return instance;
	}
	
	public List<String> load(){
		String macrorulePath = rootnode + ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
		this.macroRuleDir = new File(macrorulePath);
		// File.list returns null when the path is not a directory or cannot be read; the overload
		// below handles that case.
		return load(macroRuleDir.list(new FileFilterAll()));
	}

	public List<String> loadTransformations() throws IOException{
		String transFile = rootnode + ModelgenConfigurationManager.getIstance().getProperty("transformations", "", "paths");
		return readFile(new File(transFile));
	}
	
	public List<String> loadReductions() throws IOException{
		String redFile = rootnode + ModelgenConfigurationManager.getIstance().getProperty("reductions", "", "paths");
		return readFile(new File(redFile));
	}

	/**
	 * Collects lines in file order and stops at the first empty line, so any lines after a blank
	 * line are not returned; the reader is closed even when reading throws.
	 */
	private List<String> readFile(File file) throws IOException {
		List<String> rules = new LinkedList<String>();
		BufferedReader lettore = new BufferedReader(new FileReader(file));
		try {
			while (lettore.ready()){	
				String riga = lettore.readLine();
				if (riga.equals("\n") || riga.equals(""))
					break;
				rules.add(riga);
			}
		} finally {
			lettore.close();
		}
		return rules;
	}
	
	/**
	 * Returns null when macroRuleDir is not a directory, and an empty list when the listing is
	 * null. Otherwise it keeps names not starting with "LF" or "test", so "rule1" is kept and
	 * "test_a" is skipped.
	 */
	private List<String> load(String[] sa_rules) {
		List<String> rules = new LinkedList<String>();
		if (macroRuleDir.isDirectory()){
			if (sa_rules!=null){
				for(int i=0; i<sa_rules.length; i++){
					if (!sa_rules[i].startsWith("LF") && !sa_rules[i].startsWith("test"))
					{
						rules.add(sa_rules[i]);
					}
				}
			}
		}
		else
			return null;
		return rules;
	}
}
