/*
 * Builds the ordered-reductions file by pairing every family signature with every transformation
 * whose body model is compatible with it. createReductionsFile must run initFamilies,
 * initReductions and initTransformations first, since the loop reads all three fields. For each
 * compatible pair, a fresh TreeSearcher looks for a short sequence of reduction rules that turns
 * the family into that model. Each family's results go to an OrderedReductionsWriter, which is
 * closed once every family is done.
 */
package org.synonix.signature.application.treeSearcher;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.MacroRuleSignatureComparator;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.loader.RulesLoader;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;

public class ApplicationTreeSearcher {
	
	
	/**
	 * Stays null until createReductionsFile runs initFamilies.
	 */
	private List<ModelSignature> families;
	private List<MacroRuleSignature> reductions;
	/**
	 * Holds one model per transformation rule, taken from the rule's bodies, in the order the
	 * loader lists the rule file names.
	 */
	private List<ModelSignature> modelfromTransformation;
	
	
	private void initFamilies() throws PersistenceException {
		families = GeneralManagementFacade.getInstance().getAllFamiliesSignatures();
	}
	
	private void initReductions() throws IOException {
		reductions = new LinkedList<MacroRuleSignature>();
		List<String> redNames = RulesLoader.getInstance().loadReductions();
		for(String reduction: redNames) {
			reductions.add(GeneralManagementFacade.getInstance().getMacroRegolaByfileName(reduction));
		}
	}
	
	private void initTransformations() throws IOException {
		modelfromTransformation = new LinkedList<ModelSignature>();
		List<String> tranNames = RulesLoader.getInstance().loadTransformations();
		for(String tName: tranNames) {
			MacroRuleSignature transformation = GeneralManagementFacade.getInstance().getMacroRegolaByfileName(tName);
			modelfromTransformation.add(transformation.getModelSignatureFromBodies());
		}
	}
	
	
	public void createReductionsFile() throws IOException, PersistenceException {
		initFamilies();
		System.out.println("families initialized");
		
		initReductions();
		System.out.println("reductions initialized");
		
		initTransformations();
		System.out.println("trasformations initialized");
		
		OrderedReductionsWriter out=new OrderedReductionsWriter();
		
		for(ModelSignature family: families) {
			System.out.println("------familY: "+family.getName());
			
			// Keyed by model name, so two transformations with the same name keep only the later
			// result. As a HashMap, it also leaves the writer's output order unspecified.
			Map<String, List<MacroRuleSignature>> transformationToReductions = new HashMap<String, List<MacroRuleSignature>>();
			
			for(ModelSignature modelFromBody: modelfromTransformation) {
				if(SignatureApplicationUtility.getInstance().isCompatibile(family, modelFromBody)) {
					System.out.print("++++++ ");
					System.out.println(modelFromBody.getName());
					// Returns null when no path is found within the search depth, and an empty
					// list when the family is already compatible without any reduction.
					List<MacroRuleSignature> reduction = new TreeSearcher().getReductionFromFamilyToModel(family, modelFromBody, reductions);
					
					System.out.println(reduction);
					// Both null and empty end up as an empty list, so the file shows them the same
					// way: a T line with no R lines.
					if(reduction!=null && reduction.size()>0) {
						// Sorting happens in place, so the written order follows the comparator
						// rather than the order the rules were applied.
						Collections.sort(reduction, new MacroRuleSignatureComparator());
						transformationToReductions.put(modelFromBody.getName(), reduction);
					} else {
						transformationToReductions.put(modelFromBody.getName(), new LinkedList<MacroRuleSignature>());
					}
					
				}
			}
			
			System.out.println(transformationToReductions);
			// The writer skips a family whose map is empty, meaning no transformation was
			// compatible with it.
			out.addFamily(family.getName(), transformationToReductions);
		}
		out.close();
	}
	
	public static void main(String args[]) throws IOException, PersistenceException {
		
		// The facade's server has to be running for the loading calls, and it is stopped only
		// after the file has been written.
		GeneralManagementFacade.getInstance().startServer();
		
		ApplicationTreeSearcher appl =new ApplicationTreeSearcher();
		appl.createReductionsFile();
		GeneralManagementFacade.getInstance().stopServer();
		
	}
	
}
