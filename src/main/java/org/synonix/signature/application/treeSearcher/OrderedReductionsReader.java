/*
 * Reads, one forward pass at a time, the file that OrderedReductionsWriter produces, from the same
 * configured path. Blocks begin with "ANCESTOR NAME: " and the family name, followed by "T: " and
 * "R: " lines. Because the reader never rewinds, families must be requested in file order. A
 * family behind the current position, or one not in the file, returns null and uses up the rest of
 * the stream.
 */
package org.synonix.signature.application.treeSearcher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.application.macroruleapplication.NaiveCacheMacroRuleSignature;

public class OrderedReductionsReader {
	
	BufferedReader in=null;
	
	public OrderedReductionsReader() throws IOException {
		String rootnode=ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		String fileName=rootnode+ModelgenConfigurationManager.getIstance().getProperty("orderedReductions", "", "paths");
		in=new BufferedReader(new FileReader(fileName));
		
	}

	/**
	 * Each inner list holds the reductions followed by their transformation. For example, the
	 * lines "T: t1", "R: r1", "R: r2", "T: t2" and a blank line give [[r1, r2, t1], [t2]].
	 */
	public List<List<String>> readFamily(String familyName) throws IOException{
		List<List<String>> allTransformations=null;
		while(in.ready()){
			String riga=in.readLine();
			if(!riga.equals("\n") && !riga.equals("") && riga.equalsIgnoreCase("ANCESTOR NAME: "+familyName)){
				allTransformations=new LinkedList<List<String>>();
				String nextRiga=in.readLine();
				// read all transformations
				while(nextRiga.startsWith("T")){
					// substring(3) removes the three-character "T: " or "R: " prefix.
					String transformation=nextRiga.substring(3);
					List<String> reduction=new LinkedList<String>();
					// read transformation's reduction
					while((nextRiga=in.readLine()).startsWith("R"))
						reduction.add(nextRiga.substring(3));
					reduction.add(transformation);
					allTransformations.add(reduction);
				}
				// The T loop ends on the blank line that closes the block, so the next call starts
				// at the following family.
				break;
			}
		}

		return allTransformations;
	}
	
	public List<List<MacroRuleSignature>> readFamilyReportingSignature(String familyName) throws IOException{
		
		List<List<String>> rules=readFamily(familyName);
		
		List<List<MacroRuleSignature>> result=null;
		
		if(rules!=null){
			result=new LinkedList<List<MacroRuleSignature>>();
			for(List<String> names: rules){
				List<MacroRuleSignature> rulesSign=new LinkedList<MacroRuleSignature>();
				
				for(String name: names){
					// Names are resolved through the facade while the cache has no rules loaded,
					// and through the cache once it has them.
					if(NaiveCacheMacroRuleSignature.getInstance().getRegole()==null)
						rulesSign.add(GeneralManagementFacade.getInstance().getMacroRegolaByfileName(name));
					else rulesSign.add(NaiveCacheMacroRuleSignature.getInstance().getRegola(name));
				}
				result.add(rulesSign);
			}
			return result;
		}
		
		return result;
	}

}
