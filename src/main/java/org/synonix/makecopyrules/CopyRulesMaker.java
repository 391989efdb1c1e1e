package org.synonix.makecopyrules;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.utils.ModelgenConfigurationManager;

public class CopyRulesMaker {
	
	private static Logger log = Logger.getLogger(CopyRulesMaker.class);
      
	
	public static void main(String[] args) {
		if(args.length>=1) {
			if(args[0].equals("--list-models")) {
				listModels();
			} else if(args[0].equals("--model") && args.length >= 2) {
				int modelOID;
				try {
					modelOID = Integer.parseInt(args[1]);
				} catch(NumberFormatException e) {
					printUsage();
					return;
				}
				try {
					makeCopyRules(modelOID);
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				printUsage();
			}
		} else {
			printUsage();
		}
	}

	public static void makeCopyRules(int modelOID) throws Exception {
		// get the model
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();
		Model model = ph.getModel(modelOID);
		String ruleM_to_SM = makeCopyRules(model, false); //from model to super model
		storeCopyRules(model, false, ruleM_to_SM);
		String ruleSM_to_M = makeCopyRules(model, true); //from super model to model
		storeCopyRules(model, true, ruleSM_to_M);
	}
	
	private static void storeCopyRules(Model model, boolean toModel, String copyRuleText) {
		String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		String copyRulePath = ModelgenConfigurationManager.getIstance().getProperty("copyrules", "", "paths");
		String simpleRuleFullPath = rootnode + ModelgenConfigurationManager.getIstance().getProperty("simplerules", "", "paths") + copyRulePath;
		String macroRuleFullPath = rootnode + ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths") + copyRulePath;
		String filename = "copyrule_";
		if(toModel) filename += "SM_to_";
		filename += model.getShortName();
		if(!toModel) filename += "_to_SM";
		filename += ".txt";
		simpleRuleFullPath += filename;
		macroRuleFullPath += filename;
		try {
			try (BufferedWriter bw = new BufferedWriter(new FileWriter(simpleRuleFullPath))) {
				bw.write(copyRuleText);
			}
			
			String macroRuleText = "/* This file was generated automatically, do not edit or you'll lose the changes. */\n" + copyRulePath + filename + ";";
			try (BufferedWriter bw = new BufferedWriter(new FileWriter(macroRuleFullPath))) {
				bw.write(macroRuleText);
			}
		} catch (IOException e) {
			log.fatal(e);
			throw new RuntimeException(e);
		}
	}
	
	
	private static String makeCopyRules(Model model, boolean toModel) {
		String rule = new String(""); //container for the generated rule
		String tab = "\t";
		String newline = "\n";
		
		Construct smConstruct = null;
		String sourceTable = null;
		String skolemTable = null;
		String targetTable = null;
		if(toModel) {
			rule += "INSERT INTO Scheme(OID, name, modelOID) " + newline;
			rule += tab + "SELECT ?1, SchemeSM.name, SchemeSM.modelOID " + newline;
			rule += tab + "FROM SchemeSM " + newline;
			rule += tab + "WHERE SchemeSM.OID = ?2;";
		} else {
			rule += "INSERT INTO SchemeSM(OID, name, modelOID, sourceSchemeOID) " + newline;
			rule += tab + "SELECT ?1, Scheme.name, Scheme.modelOID, null " + newline;
			rule += tab + "FROM Scheme " + newline;
			rule += tab + "WHERE Scheme.OID = ?2;";
		}
		rule += newline + newline;
	
		//now we navigate the abstract constructs
		for(Construct construct: model.getAbstractConstructs()) {
			smConstruct = construct.getSuperModelConstructs().iterator().next(); //only the first mapped super-model construct is used
			
			//naming management
			if(toModel) {
				sourceTable = "SM_" + smConstruct.getName();
				targetTable = model.getShortName() + "_" + construct.getName();
			} else {
				sourceTable = model.getShortName() + "_" + construct.getName();
				targetTable = "SM_" + smConstruct.getName();
			}
			skolemTable = targetTable + "_SK";
			
			rule += "INSERT INTO " + skolemTable + " (schemeOID, OID_copy) " + newline;
			rule += tab + "SELECT ?1, Source.OID " + newline;
			rule += tab + "FROM " + sourceTable + " AS Source " + newline;
			rule += tab + "WHERE Source.schemeOID = ?2" + newline;
			rule += tab + "AND NOT EXISTS (" + newline;
			rule += tab + tab + "SELECT *" + newline;
			rule += tab + tab + "FROM " + skolemTable + " TargetSK" + newline;
			rule += tab + tab + "WHERE TargetSK.OID_copy = Source.OID" + newline;
			rule += tab + tab + "AND TargetSK.schemeOID = ?1" + newline;
			rule += tab + ");" + newline;
			rule += newline;
			
			Hashtable<String, String> aliases = new Hashtable<>();
			int aliasCounter = 0;
			
			rule += "INSERT INTO " + targetTable + "(OID, schemeOID, name";
			//target column list: properties first, then references (each reference gets an alias)
			for(Property property: construct.getProperties()) {
				if(toModel) {
					rule += ", " + property.getName();
				} else {
					rule += ", " + property.getMetaInfo().getName();
				}
			}
			for(Reference reference: construct.getReferences()) {
				if(toModel) {
					rule += ", " + reference.getName();
					aliases.put(reference.getName(), "Ref" + aliasCounter++);
				} else {
					rule += ", " + reference.getMetaInfo().getName();
					aliases.put(reference.getMetaInfo().getName(), "Ref" + aliasCounter++);
				}
			}
			rule += ")" + newline;
			
			rule += tab + "SELECT" + newline;
			rule += tab + tab + "TargetSK.OID, TargetSK.schemeOID, Source.name";
			for(Property property: construct.getProperties()) {
				if(toModel) {
					rule += ", Source." + property.getMetaInfo().getName();
				} else {
					rule += ", Source." + property.getName();
				}
			}
			for(Reference reference: construct.getReferences()) {
				if(toModel) {
					rule += ", " + aliases.get(reference.getName()) + ".OID";
				} else {
					rule += ", " + aliases.get(reference.getMetaInfo().getName()) + ".OID";
				}
			}
			rule += newline;
			rule += tab + "FROM " + newline;
			rule += tab + tab + skolemTable + " AS TargetSK" + newline;
			rule += tab + tab + "JOIN " + sourceTable + " AS Source ON Source.OID = TargetSK.OID_copy";
			//outer joins, so that objects with an unset reference are copied too
			for(Reference reference: construct.getReferences()) {
				if(toModel) {
					rule += newline + tab + tab + "LEFT JOIN " + model.getShortName() + "_" + reference.getTargetConstruct().getName() +  "_SK AS " + aliases.get(reference.getName());
					rule += " ON Source." + reference.getMetaInfo().getName() + " = " + aliases.get(reference.getName()) + ".OID_copy AND " + aliases.get(reference.getName()) + ".schemeOID = ?1";
				} else {
					rule += newline + tab + tab + "LEFT JOIN SM_" + reference.getMetaInfo().getTargetConstruct().getName() +  "_SK AS " + aliases.get(reference.getMetaInfo().getName());
					rule += " ON Source." + reference.getName() + " = " + aliases.get(reference.getMetaInfo().getName()) + ".OID_copy AND " + aliases.get(reference.getMetaInfo().getName()) + ".schemeOID = ?1";
				}
			}
			rule += newline;
			rule += tab + "WHERE TargetSK.schemeOID = ?1" + newline;
			rule += tab + ";" + newline;
			rule += newline;
		}
		log.fatal(rule);
		return rule;
	}

	
	
	private static void printUsage() {
		System.out.println("Usage: java -jar makecopyrules.jar [--list-models | --model <model OID>]");
		System.out.println("--list-models: lists all the available models.");
		System.out.println("--model <model OID>: tells the application to build the rules from this model to the super model and viceversa. ");
	}
	
	
	private static void listModels() {
		try {
			PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");
			System.out.println("Available models:");
			for(Model model: ph.getModels()) {
				System.out.println("[" + model.getOID() + "] " + model.getName() + " (" + model.getShortName() + ")" );
			} 
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
