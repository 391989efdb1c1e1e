/*
 * Writes the ordered-reductions text file that OrderedReductionsReader parses. It writes one block
 * per family, and each block ends with a blank line.
 */
package org.synonix.signature.application.treeSearcher;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.signature.MacroRuleSignature;

public class OrderedReductionsWriter implements Closeable {

	private BufferedWriter out = null;

	public OrderedReductionsWriter() throws IOException {
		String rootnode=ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		String fileName=rootnode+ModelgenConfigurationManager.getIstance().getProperty("orderedReductions", "", "paths");
		// FileWriter without append mode replaces any existing file when the writer is created.
		out=new BufferedWriter(new FileWriter(fileName));
	}


	public void addFamily(String familyName, Map<String, List<MacroRuleSignature>> transformationToReductions) throws IOException {
		// A map with no entries writes nothing, not even the header line.
		if(transformationToReductions.keySet().size()!=0){
			out.write("ANCESTOR NAME: "+familyName);
			out.newLine();

			for(String transfName: transformationToReductions.keySet()){
				out.write("T: "+transfName);
				out.newLine();
				// The R lines keep the list's order, which the caller has already sorted.
				for(MacroRuleSignature reduct: transformationToReductions.get(transfName)){
					out.write("R: "+reduct.getFileName());
					out.newLine();
				}
			}
			// The blank line marks the end of a block, and the reader's T loop stops on it.
			out.newLine();
			out.flush();
		}
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

}
