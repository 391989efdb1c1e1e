/*
 * Generates SQL DDL for the temporary predicates of a Datalog macro rule file: each literal
 * flagged TMP gets one column per labelled argument, and every such predicate is written as a
 * DROP/CREATE pair for its own table and for an i_-prefixed twin. tmpHandlerMainRoutine reads the
 * rules, resets the shared static map tmpLexicsResolved, passes each rule to handleTmpRule and
 * renders the map with printFinalString. It then replaces ddl_CreateTemporaryTablesHandler.sql
 * with the result. Column types come from Skolem function names, from the non-TMP literals of the
 * same rule together with the supermodel read through PersistenceHandler, from earlier occurrences
 * of the predicate, and finally from guesses on the argument text. Failures during inference and
 * writing are shown in Swing dialogs, and processing mostly continues.
 */
package org.synonix.tmphandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.Argomento;
import org.synonix.regole.ArgomentoEtichettato;
import org.synonix.regole.Letterale;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.reader.ParametricDatalogRulesReader;

public class TmpHandler {

	
	public static final String TEMPORARY_TABLES_FILE = "GoodRules/ModelGen_temporaryTablesHandler.txt";
	
	/**
	 * Parent component passed to every dialog this class shows.
	 */
	private static JFrame frame;
    
	/**
	 * Rules of the macro rule currently being processed, replaced on each run.
	 */
	private static List<RegolaDatalog> regole;
	private static int c = 0;
	/**
	 * Counts the rules handled so far in the current run; reset to 0 before the loop.
	 */
	private static int counter = 0;
	/**
	 * Keyed by predicate name and shared by all rules of a run, so a TMP predicate that appears in
	 * several rules builds up one merged column list; it is created by tmpHandlerMainRoutine,
	 * which must run before handleTmpRule or printFinalString touch it.
	 */
	private static HashMap<String, LexTemp> tmpLexicsResolved; 
	
	
	
	
	
	/**
	 * macroRule is a file name resolved against the rootnode and macrorules path properties, e.g.
	 * rootnode R/, macrorules M/ and x.txt give R/M/x.txt.
	 */
	public static void tmpHandlerMainRoutine(String macroRule) {
		
		String macroRulePath = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths") +
                ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");

		String macroregola = macroRulePath + macroRule;
		
		
		
		MacroRegola mrdp = ParametricDatalogRulesReader.read(macroregola);
		
		
		// Reset before the rules are read, so predicates from a previous run cannot leak into this
		// run's DDL.
		tmpLexicsResolved = new HashMap<String, LexTemp>();
		
		regole = mrdp.getRegole();
		
		counter = 0;
		// Rule order matters: a later occurrence of a TMP predicate can reuse column types
		// recorded by an earlier one.
		for(RegolaDatalog regola: regole){
			
			counter = counter+1;
			handleTmpRule(regola);
			
		}
		
		String finalNoDuplicates = printFinalString();
		
		
    	
        String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
        String simplerulePath = ModelgenConfigurationManager.getIstance().getProperty("simplerules", "", "paths");
        
		String filePath= rootnode+simplerulePath+"ModelGen/hsqldb/"; 
		
		/*
		 * delete file if already exists 
		 */
		File f = new File(filePath);    		
		String[] fs = f.list();
		File file = null;
		// fs is null when the directory does not exist or cannot be listed, so the loop is skipped
		// and nothing is deleted; the file name match ignores case.
		for ( int count=0; fs != null && count < fs.length; count++ )
		{
			if ( fs[count].equalsIgnoreCase("ddl_CreateTemporaryTablesHandler.sql"))
			{
				file = new File(filePath + "ddl_CreateTemporaryTablesHandler.sql");
			}
		}
		if ( file != null )
		{				
			// Removal is needed because fileWrite appends; without it each run would add another
			// copy of the DDL to the old file.
			file.delete();
		}
		
		String filename = "ddl_CreateTemporaryTablesHandler.sql";
		
		fileWrite(finalNoDuplicates, filePath, filename);
		
	}
	
	public static void handleTmpRule(RegolaDatalog regola){
		Letterale testa = regola.getTesta();
		
		// Non-TMP literals are collected first so every TMP literal of this rule, head or body,
		// can take column types from them.
		LinkedList<Letterale> supportList = listSMlexicals(regola);
		
		
		
		if(testa.getIsTMP())
			createSQLfromTMP(testa,supportList);
		
		// The body is cast to LinkedList, so getBody must return one; body literals are handled in
		// order after the head.
		LinkedList corpo = (LinkedList)regola.getBody();
		Iterator iter_lett = corpo.iterator();
		Letterale letterale_corpo = null;
		while(iter_lett.hasNext())
		{
			letterale_corpo = (Letterale)iter_lett.next();
			if(letterale_corpo.getIsTMP()){
				
				createSQLfromTMP(letterale_corpo, supportList);
					
			}
		}
		
	}
	
	/**
	 * Returns the head and body literals whose getIsTMP is false, head first, in rule order; when
	 * every literal is TMP the list is empty and type lookups fall through to the guesses in
	 * createSQLfromTMP.
	 */
	public static LinkedList<Letterale> listSMlexicals(RegolaDatalog regola){
		
		LinkedList<Letterale> supportList = new LinkedList<Letterale>();
		
		Letterale testa = regola.getTesta();
		
		if(!testa.getIsTMP())
		 supportList.add(testa);
		
		LinkedList corpo = (LinkedList)regola.getBody();
		Iterator iter_lett = corpo.iterator();
		Letterale letterale_corpo = null;
		while(iter_lett.hasNext())
		{
			letterale_corpo = (Letterale)iter_lett.next();
			if(!letterale_corpo.getIsTMP())
			 supportList.add(letterale_corpo);
			
		}
		
		
		return supportList;
		
	}
	
	/**
	 * Infers the columns of one TMP literal and merges them into the LexTemp stored under its
	 * predicate name. For each labelled argument the first source that applies decides the type: a
	 * Skolem function of the same name, then the first supporting literal that binds the variable,
	 * then a same-named column already recorded, then guesses from the argument text.
	 */
	private static void createSQLfromTMP(Letterale letterale, LinkedList<Letterale> supportList)
	{
		c++;
		
		String nome_letterale = letterale.getPredicateName();
		LexTemp tmp = null;
		// Reusing the stored LexTemp lets columns from several occurrences of the predicate build
		// up in one table definition.
		if(tmpLexicsResolved.containsKey(nome_letterale))
			tmp = tmpLexicsResolved.get(nome_letterale);
		else
			tmp = new LexTemp(nome_letterale);
		Collection attributi = tmp.getAttributes();
		Iterator i_attributi = attributi.iterator();
		AttTemp corrente = null;
		boolean trovato = false;
		while(i_attributi.hasNext())
		{
			corrente = (AttTemp)i_attributi.next();
			if(corrente.getAttribute().equalsIgnoreCase("schemeOID")){
				trovato = true;
			}
			
		}
		// schemeOID integer becomes the first column of every new table; printFinalString renames
		// it InstanceOID in the i_ table.
		if(!trovato){
			AttTemp attTemp = new AttTemp("schemeOID", "integer");
			try {
				tmp.addAttribute(attTemp);
			} catch (Exception e) {
				javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		}
		Collection argomentiEtichettati = letterale.getListaArgomentiEtichettati();
		Iterator i = argomentiEtichettati.iterator();
    	while (i.hasNext())
    	{
    		ArgomentoEtichettato argomentoEtichettato = (ArgomentoEtichettato)i.next();
    		Argomento argomento = argomentoEtichettato.getArgomento();
    		String nome_argomento = argomento.getNome();
    		
    		String attributo = argomentoEtichettato.getAttributo();
    		
			// controllo se è un argomento skolem
			boolean isSkolem = false;
			// Skolem arguments always get integer columns; all Skolem functions are loaded for
			// each argument and compared by name ignoring case, and a failure before a match
			// leaves isSkolem false so the supporting-literal lookup runs instead.
			PersistenceHandler ph;
			try {
				ph = PersistenceHandlerFactory.getPersistenceHandler();
				
				Collection<SkolemFunction> c = ph.getSkolemFunctions();
				Iterator<SkolemFunction> it = c.iterator();
				SkolemFunction skolemFunction;
				while (it.hasNext()) 
				{
					skolemFunction = it.next();
					if ( nome_argomento.equalsIgnoreCase(skolemFunction.getName()) )
					{
						isSkolem = true;
						AttTemp attTemp = new AttTemp(attributo, "integer");
						tmp.addAttribute(attTemp);
					}
				}

			} catch (ClassNotFoundException ce) {
    			javax.swing.JOptionPane. showMessageDialog (frame, ce.getMessage() + "ClassNotFound", "Error in loading Skolem Functions", javax.swing.JOptionPane.ERROR_MESSAGE);
			} catch (PersistenceException pe) {
				javax.swing.JOptionPane. showMessageDialog (frame, pe.getMessage() + "Persistence", "Error in loading Skolem Functions", javax.swing.JOptionPane.ERROR_MESSAGE);
			}

			catch(Exception ex){
				javax.swing.JOptionPane. showMessageDialog (frame, ex.getMessage() + "Exception", "Error in loading Skolem Functions", javax.swing.JOptionPane.ERROR_MESSAGE);
			}
			
			
			if (!isSkolem)
			{
    		
    		Iterator<Letterale> i_SM = supportList.iterator();
        	Letterale SM_lett = null;
        	boolean found = false;
        	// Stops at the first supporting literal for which getAttributoPerVariabile returns a
        	// non-null attribute for this variable; that attribute decides the column type.
        	while(i_SM.hasNext() && !found)
        	{
        		SM_lett = i_SM.next();
        		String SM_lett_name = SM_lett.getPredicateName();
        		String attr = SM_lett.getAttributoPerVariabile(nome_argomento);
        		if(attr != null)
        		{
        			found = true;
        			// OID and Name have fixed types; any other attribute is looked up on the
        			// supermodel construct.
        			if(attr.equalsIgnoreCase("OID"))
        			{
        				AttTemp attTemp = new AttTemp(attributo, "integer");
        				try {
							tmp.addAttribute(attTemp);
						} catch (Exception e) {
							javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
						}
                	
        			}
        			else if(attr.equalsIgnoreCase("Name"))
        			{
        				AttTemp attTemp = new AttTemp(attributo, "varchar(50)");
        				try {
							tmp.addAttribute(attTemp);
						} catch (Exception e) {
							javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
						}
                	
        			}
        			else
        			{
        				try {
        					ph = PersistenceHandlerFactory.getPersistenceHandler();
        					Model model = ph.getSuperModel();
        					// Drops the first three characters of the predicate name to get the
        					// construct name, e.g. SM_Entity gives Entity.
        					String constructName = SM_lett_name.substring(3,SM_lett_name.length());
        					Construct c = model.getConstruct(constructName);


                			if ( c != null )
                			{
            					Property p = c.getProperty(attr);
                				
            					if ( p != null )
                				{
                					String propertyType = p.getType();
                					// Property types pass through typeConverter, so a boolean
                					// property becomes a bit column.
                					String type = typeConverter(propertyType);
                    				AttTemp attTemp = new AttTemp(attributo, type);
                    				try {
        								tmp.addAttribute(attTemp);
        							} catch (Exception e) {
        								javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
        							}
                                	
                				} 
            					else
            					{
            						
                    				// When the attribute is not a property, a reference of that
                    				// name still gives an integer column.
                    				Reference r = c.getReference(attr);
                                	if (r != null)
                    				{
                    					String type = "integer";
                    					AttTemp attTemp = new AttTemp(attributo, type);
                    					try {
    										tmp.addAttribute(attTemp);
    									} catch (Exception e) {
    										javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
    									}
                                    	
                    				} 
                    				else
                    					javax.swing.JOptionPane. showMessageDialog (frame, "Impossible?", "ERROR", javax.swing.JOptionPane.ERROR_MESSAGE);	
            					}
                			}
                			else
                			{
                				// Returning here also skips the map update at the end, so a
                				// predicate seen for the first time is not stored, and its
                				// remaining arguments are not handled.
                				javax.swing.JOptionPane. showMessageDialog (frame, "No construct?", "ERROR", javax.swing.JOptionPane.ERROR_MESSAGE);
                				// construct missing: stop handling this literal
                				return;
                			}
        				} catch(Exception e) {
        					// Any failure while loading the supermodel is shown and the argument
        					// gets no column; found is already true, so the guesses below are not
        					// tried.
        					javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage() + " Failed to load the Supermodel", "TMP SQL conversion", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        				}
        			}
        		}
        	}
        	
        	// Reached when no supporting literal binds the argument.
        	if(!found)
        	{
        		boolean fn = false;
        		// When the name is already known, tmp is that same stored LexTemp, so copying a
        		// same-named column re-adds an existing entry, which addAttribute ignores; fn then
        		// skips the guesses.
        		if(tmpLexicsResolved.containsKey(nome_letterale))
				{	
					
					
					LexTemp lexTemp = tmpLexicsResolved.get(nome_letterale);
					LinkedList args = (LinkedList)lexTemp.getAttributes();
					Iterator iter = args.iterator();
					AttTemp aT = null;
					boolean f = false;
					
					
					while(iter.hasNext()){
						aT = (AttTemp)iter.next();
						String attributeName = aT.getAttribute();
						
						if(attributo.equalsIgnoreCase(attributeName))
						{	
							AttTemp attTemp = new AttTemp(attributo, aT.getType());
		    				try {
								tmp.addAttribute(attTemp);
							} catch (Exception e) {
								javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
							}
		    				f=true;
		    				fn = true;
						}
					}
					// The dialog reports a column that an earlier occurrence did not have; fn
					// stays false, so a guessed type is still added.
					if(!f)
					{
        				JOptionPane.showMessageDialog(frame, "<html>A TMP lexical with the name "
        						+ nome_letterale + " was already resolved," + "<br>"
	        					+ "but the attribute: " + "<font color=#0099FF>" + attributo + "</font>" 
	        					+ " was not included<br>"
	        					+ "-> there must be TMP lexicals with the same name but with different attributes!" + "</html>", "SQL code", JOptionPane.INFORMATION_MESSAGE);
					}
        		}
        		if(!fn)
            	{
            		// Guesses are tried on the argument text in this order and the first match
            		// wins: True or False gives bit, a leading quote gives varchar(60), any OID
            		// substring gives integer, an is, Is or IS prefix gives bit, and anything else
            		// gives varchar(70). E.g. parentOID gives integer and isKey gives bit, while
            		// IsOIDKnown gives integer because the OID test comes first.
            		if(nome_argomento.equalsIgnoreCase("True")||nome_argomento.equalsIgnoreCase("False"))
                	{
            			String type = "bit";
                		AttTemp attTemp = new AttTemp(attributo, type);
                		try {
							tmp.addAttribute(attTemp);
						} catch (Exception e) {
							javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
						}
                	
                	}
                	else if(nome_argomento.startsWith("'"))
                	{
                		String type = "varchar(60)";	
                		AttTemp attTemp = new AttTemp(attributo, type);
                		try {
							tmp.addAttribute(attTemp);
						} catch (Exception e) {
							javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
						}
                	}
                	else if(nome_argomento.contains("OID"))
                	{
                		String type = "integer";
                		AttTemp attTemp = new AttTemp(attributo, type);
                		try {
							tmp.addAttribute(attTemp);
						} catch (Exception e) {
							javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
						}
                		
                		javax.swing.JOptionPane. showMessageDialog (frame,"type of " + attributo + ": " + nome_argomento + " might be integer" ,"SQL code",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                	}
                	else if(nome_argomento.startsWith("is") || nome_argomento.startsWith("Is") || nome_argomento.startsWith("IS"))
                	{
                		String type = "bit";
                		
                		AttTemp attTemp = new AttTemp(attributo, type);
                		try {
							tmp.addAttribute(attTemp);
						} catch (Exception e) {
							javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
						}
                		
                		javax.swing.JOptionPane. showMessageDialog (frame," type of " + attributo + ": " + nome_argomento + " might be boolean (bit)" ,"SQL code",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                		
                	}
                	else
                	{
                		String type = "varchar(70)";
                		AttTemp attTemp = new AttTemp(attributo, type);
                		try {
							tmp.addAttribute(attTemp);
						} catch (Exception e) {
							javax.swing.JOptionPane. showMessageDialog (frame, e.getMessage(), "IMPOSSIBLE!", javax.swing.JOptionPane.ERROR_MESSAGE);
						}
                		
                		javax.swing.JOptionPane. showMessageDialog (frame,"<html>Using the <font color=FF0000>Magic Sphere</font>: type of " + attributo + ": " + nome_argomento + " has been forced to be varchar(70)" + "</html>" ,"SQL code",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                	}
            	}
        		
        	}
			}
    	}
    	
    	// Only a new predicate needs to be put; an existing one was updated in place through tmp.
    	if(!tmpLexicsResolved.containsKey(nome_letterale))
    		tmpLexicsResolved.put(nome_letterale, tmp);
    	
	}
	
	/**
	 * Renders every stored LexTemp twice, first as a table under its own name and then as an i_
	 * table, each preceded by a NOROLLBACK DROP TABLE statement. Tables follow HashMap iteration
	 * order, which is unspecified, while columns keep insertion order.
	 */
	public static String printFinalString(){
		String finalNoDuplicates = "";
		
		Collection<LexTemp> tmpL = tmpLexicsResolved.values();
		Iterator<LexTemp> itmp = tmpL.iterator();
		LexTemp lex = null;
		while(itmp.hasNext()){				// for ogni lessico temporaneo
		lex = itmp.next();
		finalNoDuplicates = finalNoDuplicates + "NOROLLBACK DROP TABLE " + lex.getPredicateName() + ";\n\n";
		finalNoDuplicates = finalNoDuplicates + "create table " + lex.getPredicateName() + " ( " + "\n";
		
		
		LinkedList attrs = (LinkedList)lex.getAttributes();
		Iterator i = attrs.iterator();
		AttTemp attTemp = null;
		while(i.hasNext()){
			attTemp = (AttTemp)i.next();
			// E.g. tmpA with schemeOID integer and name varchar(50) gives the lines schemeOID
			// integer, and name varchar(50), inside create table tmpA ( ... ).
			finalNoDuplicates = finalNoDuplicates + "    " + attTemp.getAttribute() + " " + attTemp.getType() + "," + "\n";
			}
		int length = finalNoDuplicates.length();
		// Each column line ends with a comma and a newline, and cutting the last two characters
		// removes the final pair; this relies on at least one column, which holds because every
		// stored LexTemp starts with schemeOID.
		finalNoDuplicates = finalNoDuplicates.substring(0, length -2);
		finalNoDuplicates = finalNoDuplicates + "\n" + ");" + "\n\n";
		}
		Collection tmpIn = tmpLexicsResolved.values();
		Iterator it = tmpIn.iterator();
		LexTemp lexIn = null;
		while(it.hasNext()){				// for ogni lessico temporaneo
		lexIn = (LexTemp)it.next();
		finalNoDuplicates = finalNoDuplicates + "NOROLLBACK DROP TABLE " + "i_" + lexIn.getPredicateName() + ";\n\n";
		finalNoDuplicates = finalNoDuplicates + "create table " + "i_" + lexIn.getPredicateName() + " ( " + "\n";
		
		
		LinkedList attrIn = (LinkedList)lexIn.getAttributes();
		Iterator itAttr = attrIn.iterator();
		AttTemp attTempIn = null;
		while(itAttr.hasNext()){
			attTempIn = (AttTemp)itAttr.next();
			System.out.println("\n attributo: " + " " + attTempIn.getAttribute());
			
			// In the i_ copy schemeOID becomes InstanceOID, OID keeps its name and every other
			// column gets the i_ prefix, e.g. name varchar(50) becomes i_name varchar(50).
			if(attTempIn.getAttribute().equalsIgnoreCase("schemeOID")){
				finalNoDuplicates = finalNoDuplicates + "    " + "InstanceOID " + attTempIn.getType() + "," + "\n";
			}
			else if(attTempIn.getAttribute().equalsIgnoreCase("OID")){	
			finalNoDuplicates = finalNoDuplicates + "    " + "OID" + " " + attTempIn.getType() + "," + "\n";
			}
			else{
				finalNoDuplicates = finalNoDuplicates + "    " + "i_"+ attTempIn.getAttribute() + " " + attTempIn.getType() + "," + "\n";
				
			}
			}
		int length = finalNoDuplicates.length();
		finalNoDuplicates = finalNoDuplicates.substring(0, length -2);
		finalNoDuplicates = finalNoDuplicates + "\n" + ");" + "\n\n";
		}
		
		return finalNoDuplicates;
		
	}
	
	/**
	 * Appends string to path + filename, creating the file if it is missing; an IOException is
	 * shown in a dialog and not rethrown.
	 */
	public static void fileWrite(String string, String path, String filename){
		
		File file = new File(path + filename);
		try{
			
			FileWriter writer = new FileWriter(file, true); // appende lo stream alla fine del file
			writer.write(string);
			writer.close();
		}catch(IOException e){
			JOptionPane.showMessageDialog (frame, e.getMessage(), "ERROR IN WRITING THE FILE", JOptionPane.ERROR_MESSAGE);
		}
		
		
	}
	
	/**
	 * Maps supermodel property types to SQL column types: only boolean changes, to bit, while
	 * integer, bit, any varchar type, char and unrecognised types are returned as given.
	 */
	public static String typeConverter(String type)
	{
		String result = type;
		
		if(type.equalsIgnoreCase("integer") ||
		   type.equalsIgnoreCase("bit") ||
		   type.startsWith("varchar") ||
		   type.equalsIgnoreCase("char"))
			   result = type;
		else if(type.equalsIgnoreCase("boolean"))
			result = "bit";
		
		return result;
	}
	public static void main(String[] args) {
	}
	
}
