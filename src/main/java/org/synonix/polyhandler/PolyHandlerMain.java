package org.synonix.polyhandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jconfig.Configuration;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.Argomento;
import org.synonix.regole.ArgomentoEtichettato;
import org.synonix.regole.Letterale;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;

/**
 * Questa classe fornisce il metodo principale di gestione delle macroregole polimorfe
 * 
 */
public class PolyHandlerMain
{
	/**
	 * Costante di stringa corrispondente al predicato che rappresenta il risultato della polimorfia sulla TESTA di una macroregola
	 */
	private static final String RESERVED_KEYWORD_RESULT = "constructResult";
	/**
	 * Costante di stringa corrispondente al predicato che rappresenta l' origine della polimorfia sul CORPO di una macroregola
	 */
	private static final String RESERVED_KEYWORD_ORIGIN = "constructOrigin";

	/**
	 * Costante di stringa corrispondente al predicato che rappresenta la skolem function nel terzo argomento della construct risultato di una regola polimorfa
	 */
	private static final String RESERVED_SKOLEM = "skolemForConstruct";
	
	/**
	 * Costante di stringa corrispondente al predicato che rappresenta l' origine del valore del cOID, parametro di passaggio delle regole polimorfe
	 */
	private static final String RESERVED_OID = "cOID";
	
	/**
	 * Costante di stringa utilizzata per trasformare un termine Datalog in una variabile Datalog
	 */
	private static final String RESERVED_SUFFIX_FOR_ARGUMENT_RENAMING = "ZZZ";
	
	/**
	 * JFrame per le JOptionPane
	 */
	private static JFrame frame;
	
	/**
	 * La lista delle regole 'virtuali' ottenute a partire dalla macroregola polimorfa
	 */
	private static List<RegolaDatalog> rules;
	
	/**
	 * Rules already processed for this macrorule, plus the instances added in place of polymorphic
	 * rules. isMainConstruct looks up translations here.
	 */
	private static List<RegolaDatalog> scannedRules;
	
	/**
	 * Variabile intera che memorizza il numero di regole che via via vengono scandite. Il valore di questa variabile viene utilizzato per il nome delle 
	 * regole polimorfe con istanze
	 */
	private static int ruleNameCounter = 0; //inizializziamo per convenzione a zero, che non verra' utilizzato finche' non verra'
	//incrementato, cosi' il primo nome assegnato alla prima regola polimorfa sara' 01
	
	/**
	 * Variabile di servizio che conta quante regole sono state scandite e trovate corrette
	 */
	private static int counterTotal;
	
	/**
	 * Contatore incrementato a ogni pre-processing del corpo di una regola
	 */
	private static int letterCounter = 0;

	/**
	 * The current model loaded through Editor.
	 */
	private static String model;
	
	/**
	 * Variabile corrispondente alla configurazione di Polycasting
	 */
	private static Configuration gen;
	
	/**
	 * Variabile di servizio che indica se le istanze di una certa regola polimorfa sono gia' state aggiunte alla lista di regole polimorfe scandite
	 * o meno
	 */
	private static boolean hasAlreadyBeenAddedAsItsInstances = false;
	
	/**
	 * Stringa che rappresenta la macroregola polimorfa con le sue istanze. 
	 */
	private static String macroruleInstance = "";
	
	/**
	 * Il nome della macroregola a monte di una istanza, privato dei primi cinque caratteri e dell'estensione
	 */
	private static String macroruleFileName;
	
	private static Logger log = Logger.getLogger(PolyHandlerMain.class.getName());
    
    /**
     * Costruisce il gestore per un certo modello
     * @param modelName  nome del modello corrente
     */
    public PolyHandlerMain(String modelName)
    {
        // The field is static, so the last constructed handler sets the model for every instance.
        model = modelName;
    }
	
	/**
	 * Processa una macroregola: analizza eventuali riferimenti polimorfi all'interno della testa oppure
	 * nel corpo di ciascuna singola regola.
	 * @param macroRule  il nome del file della macroregola
	 */
	public void polyHandlerMainRoutine(String macroRule)
	{
	    // File numbering restarts for each macrorule, so the first generated rule is always 01 in
	    // its own folder.
	    ruleNameCounter = 0;
        
        /**
         * The path of the macrorules folder
         */
        final String macroRulePath = ModelgenConfigurationManager.getIstance().getProperty("rootnode","","paths") +
                                    ModelgenConfigurationManager.getIstance().getProperty("macrorules","","paths");
        
        /**
         * The path of processed macrorule
         */
        final String macroregola = macroRulePath + macroRule;
        
        // The subfolder under polyrules/ where the generated rules are written: the file name
        // without its extension and without a leading "NN.NN." number, so "16.00.x.txt" gives
        // "x" (cutting five characters gave ".x", a hidden folder).
        macroruleFileName = ruleFolderName(macroRule);
        // Each run writes its own instance macro and rule files: nothing of an earlier run (a
        // second OK in PolyGUI) is appended to them.
        macroruleInstance = "";
        clearGeneratedRules();
        
        PolyHandlerConfigurationManager manager = PolyHandlerConfigurationManager.getInstance();
        gen = manager.getConfiguration();
        
        MacroRegola mrdp = PolyReader.read(macroregola);
												
		rules = mrdp.getRegole();
		// scannedRules and counterTotal start empty for each macrorule. macroruleInstance is not
		// cleared here.
		scannedRules = new LinkedList<>();
		counterTotal = 0;
		
		// Rules are handled in file order. A polymorphic rule can only resolve against constructs
		// translated by rules that come before it, because only those are in scannedRules.
		for (RegolaDatalog regola : rules)
		{
	
			// frame is never assigned in this class, so every dialog uses Swing's default parent.
			// Each dialog is modal and blocks processing until it is closed.
			JOptionPane.showMessageDialog(frame, 
					regola.toString(), 
					"Regola Datalog " + counterTotal, 
					JOptionPane.INFORMATION_MESSAGE);
			
			handlePolyRule(regola);
			
			// When generateRuleWithoutRefs or generateSingleRules has already put the instances
			// into scannedRules, the polymorphic rule itself is left out. The flag is then cleared
			// for the next rule.
			if (!hasAlreadyBeenAddedAsItsInstances)
			{
		    	scannedRules.add(regola); //in questo modo la lista delle scannedRules conterra' le regole scandite ma anche quelle sviluppate dalle istanze delle
				//regole polimorfe che si vanno via via a scoprire
			    counterTotal++;
			}
			else
			{
			    hasAlreadyBeenAddedAsItsInstances = false; //siamo di nuovo in condizione iniziale
			}    
		}
		
		//inserimento del file contenente l'istanza della macroregola
		fileWrite(macroruleInstance.toString(), macroRulePath, "instance_" + macroRule);
	}
	
	/**
	 * The folder name of a macro rule's generated rules: the file name without extension and
	 * without a leading number such as "16.00.".
	 */
	static String ruleFolderName(String macroRule)
	{
	    String name = new File(macroRule).getName();
	    int dot = name.lastIndexOf('.');
	    if (dot > 0)
	    {
	        name = name.substring(0, dot);
	    }
	    String stripped = name.replaceFirst("^[0-9]+\\.[0-9]+\\.", "");
	    return stripped.isEmpty() ? name : stripped;
	}
	
	/**
	 * Deletes the rule files a previous run wrote for the current macro rule.
	 */
	private static void clearGeneratedRules()
	{
	    File folder = new File(ModelgenConfigurationManager.getIstance().getProperty("rootnode","","paths") +
	            ModelgenConfigurationManager.getIstance().getProperty("simplerules","","paths") +
	            "polyrules/" + macroruleFileName);
	    File[] old = folder.listFiles();
	    if (old != null)
	    {
	        for (File f : old)
	        {
	            if (f.isFile() && f.getName().startsWith("polyrule_") && f.getName().endsWith(".dtr"))
	            {
	                f.delete();
	            }
	        }
	    }
	}
	
	/**
	 * Metodo di servizio statico che torna la lista di tutti i possibili figli di ciascun costrutto che ha generalizzazioni
	 * @return  la lista di tutti i possibili figli di ciascun costrutto generalizzato
	 */
	private static List<String> getAllChildrenOfGeneralizations()
	{
	    List<String> lex = new LinkedList<String>();
	    
	    String[] temp = gen.getCategoryNames();
	    for (int i=0; i<temp.length; i++)
        {
            try
            {
                // The "general" category holds no construct and is skipped. A failing category
                // only shows a dialog, and the remaining categories are still read.
                if (! temp[i].equalsIgnoreCase("general"))
                {
                    String[] array = pruneAllowedLexicals(temp[i]);
                
        	        for (int j=0; j<array.length; j++)
        	        {
        	            lex.add(array[j]);
        	            System.out.println("Child: " + array[j]);
        	        }
                }
            }
            catch (GeneralizationNotFoundException ex)
            {
                JOptionPane.showMessageDialog(frame, 
                        ex.getMessage(), 
                        "Exception", 
                        JOptionPane.ERROR_MESSAGE);
            }
        }
	    
	    
	    return lex;
	}
	
	/**
     * Prende il nome di un costrutto e torna un array di tutti i possibili suoi correlati mutualmente esclusivi. Puo' essere utilizzato per costrutti generalizzati e non.
     * Individua il riferimento solamente analizzando la configurazione e controllando il mutual exclusive con il modello corrente
     * @param letterale_name   il nome del costrutto di riferimento
     * @return                 l'array di Stringhe dei mutually exclusive trovati
     * @throws GeneralizationNotFoundException          quando non si trova alcuna possibile generalizzazione per il nome di costrutto passato nella configurazione
     */
    private static String[] pruneAllowedLexicals(String letterale_name) throws GeneralizationNotFoundException
    {
        // Every property name in the construct's category is a candidate. It is kept when any
        // comma-separated token of its value equals the current model, ignoring case. Tokens are
        // not trimmed, so 'A, Object-Relational' does not match 'Object-Relational'. A name whose
        // value lists the model twice is added twice. An empty category throws, but a category
        // where no property matches returns an empty array.
        String[] temp = gen.getPropertyNames(letterale_name);
        
        if (temp.length == 0)
        {
            throw new GeneralizationNotFoundException("There are no mutually exclusive reference for " + 
                                        letterale_name + "! Check the correctness of the construct name or the configuration file!");
        }
        List<String> mec = new LinkedList<String>();
        for (int i=0; i<temp.length; i++)
        {
            String value = gen.getProperty(temp[i],"default",letterale_name);
            System.out.println("Property: " + temp[i] + ": " + value);
            
            String[] values = value.split(",");
            for (int j=0; j<values.length; j++)
            {
                System.out.println("VALUE TOKEN: " + values[j]);
                if (values[j].equalsIgnoreCase(model))
                {
                    System.out.println("TOKEN " + temp[i] + " WILL BE ADDED");
                    mec.add(temp[i]);
                }
            }
        }
        
        String[] mutuallyExclusiveConstructs = new String[mec.size()];
        for (int j=0; j<mec.size(); j++)
        {
            mutuallyExclusiveConstructs[j] = mec.get(j);
        }
        
        return mutuallyExclusiveConstructs;
    }
    
    /**
     * Torna una stringa per un certo progressivo, antecedendo a un numero un numero zero
     * @param c     un valore
     * @return      la stringa corrispondente al valore
     */
    private static String getCounter(int c)
    {
        String counter = "";
        if (c<10)
        {
            counter = "0" + c;
        }
        else
        {
            counter = "" + c;
        }
        
        return counter;
    }
	
	private static void handlePolyRule(RegolaDatalog regola)
	{	
		boolean isPolyHead = false;
		Letterale testa = regola.getTesta();
		
		String SM_letterale_name = "";
		
		isPolyHead = isPolymorphic(testa);
		
		boolean isPolyBody = false;
		Letterale polyBodyLett = null;
		
		List<Letterale> body = regola.getBody();
		for (Letterale let : body)
		{
		    if (isPolymorphic(let))
			{
				//resta memorizzato l'ultimo letterale polimorfo del corpo
				isPolyBody = true;
				polyBodyLett = let;
			}
		}
		
		// Both branches give the predicate of the last polymorphic body literal. A polymorphic
		// head is therefore handled only together with at least one polymorphic body literal,
		// since polyBodyLett is read here.
		if (isPolyHead) //nota: puo' essere un costrutto polimorfo sia nella TESTA che nel CORPO, ma la nostra idea e' che se c'e' di piu' valga il
			//criterio della TESTA
		{
			//il nome del costrutto assume solo se stesso nella variabile lett_name
			// A polymorphic head without a polymorphic body literal takes the head's own
			// construct (polyBodyLett is null then).
			if (polyBodyLett == null || testa.getPredicateName().equals(polyBodyLett.getPredicateName()))
			{
				SM_letterale_name = testa.getPredicateName();
			}
			else
			{
				SM_letterale_name = polyBodyLett.getPredicateName();
			}
		}
		else
		{
			if (isPolyBody == false)
			{	
			    final String simpleRulesPath = ModelgenConfigurationManager.getIstance().getProperty("rootnode","","paths") + 
                                                ModelgenConfigurationManager.getIstance().getProperty("simplerules","","paths");
			    ruleNameCounter++;
			    
			    final String polyRulesPath = simpleRulesPath + "polyrules/";
			    String ruleCounter = getCounter(ruleNameCounter);
			    String ruleFileName = "polyrule_" + ruleCounter + "_NOT_POLY" + ".dtr"; 
			    
			    fileWrite(regola.toString(), polyRulesPath + macroruleFileName + "/", "polyrule_" + ruleCounter + "_NOT_POLY" + ".dtr");
			    boolean mustIterate = regola.getMustIterate();
			    String iterate = "";
			    if (mustIterate)
			    {
			        iterate = "!!";
			    }
			    // Adds a line such as '!!polyrules/<name>/polyrule_03_NOT_POLY.dtr();' to the
			    // instance. The '!!' prefix appears only when the rule must iterate.
			    macroruleInstance += iterate + "polyrules/" + macroruleFileName + "/" + ruleFileName + "();\n";
				
				return;
			}	    
			else
			{
				SM_letterale_name = polyBodyLett.getPredicateName();
			}
		}
		
		JOptionPane.showMessageDialog(frame, 
				"REGOLA POLIMORFA!!!", 
				"REGOLA POLIMORFA!!!", 
				JOptionPane.INFORMATION_MESSAGE);
		
		// Drops a three-character prefix such as 'SM_' to get the construct name. Predicate names
		// shorter than three characters throw StringIndexOutOfBoundsException; the same holds at
		// every substring(3, ...) in this class.
		String letterale_name = SM_letterale_name.substring(3,SM_letterale_name.length()); //elimina il prefisso del well-formed
		//letterale_name rappresenta quindi il nome del costrutto originale
		
		JOptionPane.showMessageDialog(frame, 
				"Letterale polimorfo: " + letterale_name, 
				"REGOLA POLIMORFA!!!", 
				JOptionPane.INFORMATION_MESSAGE);
		
		String[] mutuallyExclusiveConstructs = null;
		
		try
		{
			mutuallyExclusiveConstructs = pruneAllowedLexicals(letterale_name);
		}
		catch (GeneralizationNotFoundException exc)
		{
			String msg = exc.getMessage();
			JOptionPane.showMessageDialog(frame, msg + " The application will now abort",
					   "ERROR", 
					   JOptionPane.ERROR_MESSAGE);
			// The rule produces no file and no instance line. The main loop still adds it to
			// scannedRules.
			return;
		}
		
		/**
		 * Oggetto che contiene tutte le relazioni polimorfe da risolvere per una data regola.
		 */
		PolyResolved pr = new PolyResolved();
		
		/**
		 * Mappa dei riferimenti risolti: per ciascun costrutto mutualmente esclusivo, i costrutti in cui viene tradotto.
		 * Esempio: gli elementi {binAggOfAbs_1}, {absAggOfAtt_1,absAggOfAtt_2} 
		 * 
		 */
		Map<String,List<String>> resolved = new HashMap<String,List<String>>();
		
		/**
		 * Mappa concorrente contenente tutte le skolem per ciascun riferimento.
		 * Esempio: gli elementi #bao_1, #aoa_1, #aoa_2
		 */
		Map<String,List<String>> skolem = new HashMap<String,List<String>>();
		
		/**
		 * Mappa concorrente contenente tutti i pezzi di regola da aggiungere nelle instanziazioni della construct originale con attributi di default
		 */
		Map<String,List<String>> append = new HashMap<String,List<String>>();
		
		/**
		 * Mappa concorrente contenente il booleano come stringa per ogni istanziazione di ogni costrutto con valore true se tale costrutto
		 * ha ulteriori specifiche
		 */
		Map<String,List<String>> specs = new HashMap<String,List<String>>();
		
		String appendString = "APPEND PROVA";
		
		//si determina quale/i costrutto/i assumera' il nome dell' instanziazione di una regola polimorfa
		boolean isMain = false;
		
		for (int j=0; j<mutuallyExclusiveConstructs.length; j++)
		{
			
			//il boolean di identificazione del costrutto trovato tra quelli mutually exclusive tra un certo insieme di precedenti regole
			boolean hasBeenTranslatedEventually = false;
			
			//queste liste hanno lo stesso numero di elementi: per ogni costrutto associato ci sono il nome, la skolem,
			//la parte da appendere e l'indicazione delle ulteriori specifiche
			
			List<String> resolvedList = new LinkedList<String>();
			List<String> skolemList = new LinkedList<String>();
			List<String> appendList = new LinkedList<String>();
			List<String> specsList = new LinkedList<String>();
						
			// Each "none" entry calls generateRuleWithoutRefs once, so a duplicated "none" writes
			// the rule twice.
			if (! mutuallyExclusiveConstructs[j].equalsIgnoreCase("none"))
			{
				/*
				 * scannedRules e' la lista delle regole che in precedenza sono state scansionate per verificare e comporre la
				 * macroregola polimorfa
				 */
				for (RegolaDatalog rule : scannedRules)
				{
					
					//se il costrutto considerato e' tradotto come costrutto principale in una polirule gia' processata...
					isMain = isMainConstruct(rule, mutuallyExclusiveConstructs[j]);
					
					if (isMain == true)
					{
						/*
						 * C'e', quindi, una regola che traduce un certo costrutto mutualmente esclusivo del costrutto iniziale:
						 * da questa si attingono nome e skolem del costrutto
						 */
						hasBeenTranslatedEventually = true;
						Letterale head = rule.getTesta();
						String SM_headName = head.getPredicateName();
						String headName = SM_headName.substring(3,SM_headName.length());
						
						
						/*
						 * ricordati che la funzione di skolem e' UNA SOLA!!!
						 */
						String headSkolem = getSkolemWithoutArgsForOIDFromLetterale(head);
						
						// Passing cOID links the appended body to the cOID of the polymorphic
						// rule.
						appendString = preProcessBodyNew(rule,mutuallyExclusiveConstructs[j],RESERVED_OID);
						String hasFurtherSpecs = checkSpecs(rule);
						
						//dopo che e' stata individuata una regola principale per quel particolare costrutto, ci metti nella lista del resolved
						JOptionPane.showMessageDialog(frame, 
								"<html>" + mutuallyExclusiveConstructs[j] + " wil become " + headName + " in the polymorphic rule!<br>" +
								headSkolem + " will be used as the Skolem function</html>", 
								"ASSOCIATION stage", 
								JOptionPane.WARNING_MESSAGE);
						
						//mappa delle associazioni riferimenti-costrutto
						/**
						 *           resolvedList
						 *    	bao-binAggOfAbs1  ---->   binAggOfAbs_1
						 * 		bao-binAggOfAbs2  ---->   binAggOfAbs_2
						 * 
						 * 		a3-absAggOfAtt2   ---->   absAggOfAtt_2
						 * 		aa-absAggOfAtt1   ---->   absAggOfAtt_1
						 * 
						 * 
						 * MUTUAL EXCLUSION:
						 * 		bao, aa
						 *     a3, ba
						 */
						if (! resolved.containsKey(mutuallyExclusiveConstructs[j]))
						{
							// The four lists are parallel: index i of each holds the name, skolem,
							// append fragment and specs flag of the same translating rule. They
							// are stored in the maps on the first match, so later matches only
							// append to the same list objects. If a construct name occurs twice in
							// mutuallyExclusiveConstructs, the lists built on its second pass are
							// never stored.
							resolvedList.add(headName);
							skolemList.add(headSkolem);
							appendList.add(appendString);
							specsList.add(hasFurtherSpecs);
							resolved.put(mutuallyExclusiveConstructs[j],resolvedList);
							skolem.put(mutuallyExclusiveConstructs[j],skolemList);
							append.put(mutuallyExclusiveConstructs[j],appendList);
							specs.put(mutuallyExclusiveConstructs[j], specsList);
						}
						else
						{
							resolvedList.add(headName);
							skolemList.add(headSkolem);
							appendList.add(appendString);
							specsList.add(hasFurtherSpecs);
						}	
					}
				
				}	
				
				if (!hasBeenTranslatedEventually)
				{
					JOptionPane.showMessageDialog(frame, 
							"Construct: " + mutuallyExclusiveConstructs[j] + 
							" hasn' t been translated in any previous rules, there might be something wrong with the current set of rules", 
							"Construct Not Translated", 
							JOptionPane.WARNING_MESSAGE);
				}
			}
			else
			{
				//se il costrutto e' none, allora sviluppa una regola gia' con puri riferimenti
				generateRuleWithoutRefs(regola,letterale_name,mutuallyExclusiveConstructs);    
			}
													
		}
		
		//associazioni col proprio skolem
		Set<String> set = resolved.keySet();
		System.out.println("Printing references association for polymorphic " + letterale_name);
		for (String s : set)
		{
			List<String> l = resolved.get(s);
			List<String> k = skolem.get(s);
			List<String> a = append.get(s);
			
			int cn = 0;
			System.out.println("Construct " + s + " ,list size: " + l.size());
			for (cn = 0; cn<l.size(); cn++)
			{
			    String t = l.get(cn); //nome costrutto associato
			    String sk = k.get(cn); //skolem del costrutto associato
			    String ap = a.get(cn); //parte da appendere alle regole
			    System.out.println(s + " -> " + t + "; Skolem: " + sk + "; Append: " + ap);
			}
		}	 
		
		pr.setAllButSpecs(resolved, skolem, append, specs);
		
		// When nothing resolved (for example only "none" was listed), the only output is the rule
		// from generateRuleWithoutRefs.
		if (resolved.size() > 0) 
		{
			//si passa alla generazione delle singole istanziazioni
			generateSingleRules(regola, resolved, skolem, append, specs);
		}
	}
	
	/**
	 * Torna la dimensione dei riferimenti per una specifica chiave
	 * @param map   la mappa in cui si cercano i riferimenti
	 * @param key   la chiave da ricercare nella mappa
	 * @return      il numero di riferimenti per una specifica chiave
	 */
	private static int getNumberOfElementsForKey(Map<String,List<String>> map, String key)
	{
		int number = 0;
		List<String> l = map.get(key);
		number = l.size();
		
		return number;
	}
	
	/**
	 * Torna la dimensione totale dei riferimenti per la mappa globale di tutti riferimenti per tutte le possibili combinazioni dei mutually exclusive
	 * @param map       la mappa di riferimenti
	 * @return          il numero totale di riferimenti per la mappa
	 */
	protected static int getNumberOfElements(Map<String,List<String>> map)
	{
		int number = 0;
		Set<String> set = map.keySet();
		for (String s : set)
		{
			List<String> l = map.get(s);
			number += l.size();
		}
		return number;
	}
		
	/**
	 * Torna una stringa booleana che indica se nel corpo della regola specificata vi sono letterali negati
	 * oppure temporanei
	 * @param regola   la regola in cui cercare
	 * @return         true oppure false
	 */
	private static String checkSpecs(RegolaDatalog regola)
	{
		// Returned as a string because it is stored in a List<String> next to the other parallel
		// lists.
		String hasFurtherSpecs = "false";
		
		List<Letterale> body = regola.getBody();
		for (Letterale lett : body)
		{
            if (lett.getIsNegato()==true || lett.getIsTMP()==true)
            {
                hasFurtherSpecs = "true";
            }
		}
		
		return hasFurtherSpecs;
	}
	
	/**
	 * Torna la stringa risultato del pre-processing del corpo di una certa regola
	 * @param regola                 la regola da analizzare
	 * @param mainConstruct          il costrutto di riferimento da cui partire
	 * @param replacementOID         la variabile che sostituisce l'OID del costrutto di riferimento
	 * @return                       la stringa ottenuta: e' una parte di regola, quindi e' sottoposta
	 *                               a particolari accorgimenti sintattici 
	 */
	private static String preProcessBodyNew(RegolaDatalog regola, String mainConstruct, String replacementOID)
	{
	    String result = "";
	    
	    // The fragment starts with ',' so it can follow a rule whose final ';' was removed. Every
	    // literal becomes 'name role (' plus its attributes, and ends with '),'. The last comma is
	    // then replaced by ';'.
	    String bodyString = ",";
        List<Letterale> body = regola.getBody();
        
        String OID=null;
        
        letterCounter++;
		for (Letterale lett : body)
		{
            String SM_lett_name = lett.getPredicateName();
            String role = lett.getRuolo();
            if (lett.getIsNegato() == false)
            {
                bodyString += "\n" + SM_lett_name + " " + role + " (";    
            }
            else
            {
                bodyString += "\n" + "!" + SM_lett_name + " " + role + " (";
            }
            
            String lett_name = SM_lett_name.substring(3,SM_lett_name.length());
            
            if (mainConstruct.equals(lett_name) && !role.equalsIgnoreCase("[DEST]"))
            {
            	OID = getOIDvalueFromLetterale(lett);
            }
            
            System.out.println("OID of construct" + lett_name + " in appendString: " + OID);
                            
			List<String> attributi = lett.getListaAttributi();
			List<ArgomentoEtichettato> argomenti = lett.getListaArgomentiEtichettati();
			
			int count = 0;
			for (count=0; count<attributi.size(); count++)
			{
				ArgomentoEtichettato arg = argomenti.get(count);
				Argomento a = arg.getArgomento();
				String at = arg.getAttributo();
				
				if (!arg.toString().contains("\""))
                {
					// Variables get the ZZZ suffix so they cannot clash with variables of the rule
					// the fragment is appended to. Quoted constants are written back in quotes and
					// are not renamed.
					bodyString += "\n" + "    " + at + ": " + a.getNome() + RESERVED_SUFFIX_FOR_ARGUMENT_RENAMING + ",";
                }
				else
				{
                    bodyString += "\n" + "    " + at + ": " + "\"" + a.getNome() + "\"" + ",";
				}
			}
			
			
			bodyString = bodyString.substring(0,bodyString.length()-1); //elimina la virgola in piu'

			bodyString += "\n" + "),";
			
			//la variabile rinominata dell'OID del costrutto di riferimento viene sostituita con quella passata
			if (OID != null)
            {
				// The main construct's OID variable, taken only from a non-[DEST] literal, is
				// renamed to replacementOID. The replacement runs on the whole fragment built so
				// far, so literals that come before the main construct are covered too. Example:
				// OID x becomes xZZZ, which becomes cOID.
				bodyString = replaceWord(bodyString,OID + RESERVED_SUFFIX_FOR_ARGUMENT_RENAMING,replacementOID);
            }
		}
		
		result = bodyString.substring(0,bodyString.length()-1);
        result += ";";
        System.out.println("Result: " + result + "--------------");
	    return result;
	}
	
	/**
	 * Genera la regola quando il mutual exclusive e' "none"
	 * @param regola                       la regola corrispondente
	 * @param construct                    il costrutto originale
	 * @param mutuallyExclusiveConstructs  il set di mutually exclusive riferimenti
	 */
	private static void generateRuleWithoutRefs(RegolaDatalog regola, String construct, String[] mutuallyExclusiveConstructs)
	{
		String ruleInstance = "";
		Letterale lex = regola.getTesta();	
		String lex_name = lex.getPredicateName();
		
		ruleInstance += lex_name + " (";
		List<ArgomentoEtichettato> args = lex.getListaArgomentiEtichettati();
		for (ArgomentoEtichettato ae : args)
		{
            String attributo = ae.getAttributo();
            // The reserved OID attributes of the head and of the constructOrigin literal are
            // dropped, and the constructOrigin literal itself is skipped.
            if (! attributo.equals("constructResultOID"))
            {
                String argomento = ae.getArgomento().toString(); 
                ruleInstance += "\n" + "    " + attributo + ": " + argomento + ",";
            }
		}
		
		ruleInstance = ruleInstance.substring(0,ruleInstance.length()-1);
		ruleInstance += "\n)" + "\n<-";
				
		List<Letterale> body = regola.getBody();
		for (Letterale bodyLett : body)
		{
			String lett_name = bodyLett.getPredicateName();
			
			String lett_name_without_SM = lett_name.substring(3,lett_name.length());
			if (! lett_name_without_SM.equalsIgnoreCase("constructOrigin"))
			{
				ruleInstance += "\n" + lett_name + " (";
				List<ArgomentoEtichettato> arguments = bodyLett.getListaArgomentiEtichettati();
				for (ArgomentoEtichettato ar : arguments)
				{
					String attributo = ar.getAttributo();
					if (! attributo.equals("constructOriginOID"))
					{
						String argomento = ar.getArgomento().toString();
						ruleInstance += "\n" + "    " + attributo + ": " + argomento + ",";
					}
				}
				
				if (lett_name_without_SM.equals(construct))
	            {
	                //un riferimento rOID per ciascun mutually exclusive diverso da none
	                int c = 1;
	                // Numbering here and in the negated literals below skips "none" in the same
	                // order, so rOIDn refers to the same construct in both places. Example:
	                // {"none","A","B"} gives 'AOID: rOID1, BOID: rOID2' and then '!SM_A (OID:
	                // rOID1), !SM_B (OID: rOID2)'.
	                for (int i=0; i<mutuallyExclusiveConstructs.length; i++)
	                {
	                    if (! mutuallyExclusiveConstructs[i].equalsIgnoreCase("none"))
	                    {
	                        ruleInstance += "\n" + "    " + mutuallyExclusiveConstructs[i] + "OID: rOID" + c + ",";
	                        c++;
	                    }
	                }
	            }
				
				ruleInstance = ruleInstance.substring(0,ruleInstance.length()-1); //per eliminare la virgola in piu'
				ruleInstance += "\n" + "),";	
			}
		}
		
		int c = 1;
		for (int j=0; j<mutuallyExclusiveConstructs.length; j++)
        {
            if (! mutuallyExclusiveConstructs[j].equalsIgnoreCase("none"))
            {	
                ruleInstance += "\n" + "!SM_" + mutuallyExclusiveConstructs[j] + " (";
                ruleInstance += "\n" + "    " + "OID: rOID" + c;
                ruleInstance += "\n" + "),";
                c++;
            }
        }
		
		ruleInstance = ruleInstance.substring(0,ruleInstance.length()-1); //per eliminare la virgola in piu'
        ruleInstance += ";";
        
        JOptionPane.showMessageDialog(frame, 
                ruleInstance, 
                "Regola risultato NO REFS", 
                JOptionPane.WARNING_MESSAGE);
        
        // Only constructs that are children of a generalization in the current model have their
        // instance parsed and added to scannedRules.
        List<String> allChildren = getAllChildrenOfGeneralizations();
        
        for (String child : allChildren)
        {
        	if (child.equals(construct))
        	{
        		hasAlreadyBeenAddedAsItsInstances = true;
        	}
        }
          
        if (hasAlreadyBeenAddedAsItsInstances) 
        {
        	RegolaDatalog regolaIst = PolyDatalogRulesReader.readString(ruleInstance);
        	scannedRules.add(regolaIst);
        	counterTotal++;
        	
        	JOptionPane.showMessageDialog(frame, 
                    construct + "' s polyrule HAS BEEN added as its instances", 
                    "WARNING", 
                    JOptionPane.WARNING_MESSAGE);
        }
        
        final String simpleRulesPath = ModelgenConfigurationManager.getIstance().getProperty("rootnode","","paths") + 
                                    ModelgenConfigurationManager.getIstance().getProperty("simplerules","","paths");
        
        ruleNameCounter++;
        
        String ruleCounter = getCounter(ruleNameCounter);
        String ruleFileName = "polyrule_" + ruleCounter + ".dtr";
        String polyRulesPath = simpleRulesPath + "polyrules/";

        fileWrite(ruleInstance, polyRulesPath + macroruleFileName + "/", "polyrule_" + ruleCounter + ".dtr");
        
        //aggiorna l'instanza
        boolean mustIterate = regola.getMustIterate();
        String iterate = "";
        if (mustIterate)
        {
            iterate = "!!";
        }
        macroruleInstance += iterate + "polyrules/" + macroruleFileName + "/" + ruleFileName + "();\n";
        
	}
	
	/**
	 * Genera le singole istanze delle possibili istanziazioni polimorfe di una regola di partenza
	 * @param regola         la regola sotto processing
	 * @param resolved       la mappa costrutto referenziante - lista di costrutti di riferimento
	 * @param skolem         la mappa costrutto referenziante - lista skolem di costruito referenziato
	 * @param append         contiene le stringhe degli append a seconda che siano attributi costanti o polimorfi
	 * @param specs          indica se le singole polirule hanno o meno delle ulteriori specifiche nel corpo
	 */
	private static void generateSingleRules(RegolaDatalog regola, Map<String,List<String>> resolved,
			                                 Map<String,List<String>> skolem, Map<String,List<String>> append, Map<String,List<String>> specs)
	{
	    String letteraleOriginal = "";
	    
		String regolaPolimorfica = regola.toString();	
			
		List<String> collHead = new LinkedList<String>();
		List<String> collBody = new LinkedList<String>();
		
		Letterale testa = regola.getTesta();
		List<ArgomentoEtichettato> argomenti = testa.getListaArgomentiEtichettati();
		
		for (ArgomentoEtichettato ae : argomenti)
		{
			String att = ae.getAttributo();
			if (att.contains(RESERVED_KEYWORD_RESULT))
			{
				JOptionPane.showMessageDialog(frame, "Attributo polimorfo testa: " + att, "Attributi", JOptionPane.INFORMATION_MESSAGE);
				collHead.add(att);
			}
		}
				
		List<Letterale> body = regola.getBody();
		for (Letterale lett : body)
		{
		    List<ArgomentoEtichettato> args = lett.getListaArgomentiEtichettati();
                            
            for (ArgomentoEtichettato ae : args)
            {
                String att = ae.getAttributo();
                if (att.contains(RESERVED_KEYWORD_ORIGIN))
                {
                	String letteraleOriginal_SM = lett.getPredicateName();
                	// If several body literals carry a constructOrigin attribute, the last one
                	// decides letteraleOriginal.
                	letteraleOriginal = letteraleOriginal_SM.substring(3,letteraleOriginal_SM.length());
                    JOptionPane.showMessageDialog(frame, "Attributo polimorfo corpo: " + att, "Attributi", JOptionPane.INFORMATION_MESSAGE);
                    collBody.add(att);
                }
            }
                                
		}
		
		// The number of polymorphic head attributes sets the combination length. The body count is
		// used only when the head has none.
		int combinationSize = 0;
		if (collHead.size()>=1)
		{
			combinationSize = collHead.size();
		}
		else
		{
			combinationSize = collBody.size();
		}
		
		int assocSize = getNumberOfElements(resolved);
		String[] assocValues = new String[assocSize];
		Set<String> set = resolved.keySet();
		int i = 0;
		// Builds one '<construct>-<index>' entry per translation. Example: {A:[a1,a2], B:[b1]}
		// gives A-0, A-1, B-0, in the map's iteration order. The array size comes from
		// getNumberOfElements, so it is filled exactly.
		for (String s : set)
		{
			List<String> l = resolved.get(s);
			int num = 0;
			for (int j=0; j<l.size(); j++)
			{
				assocValues[i] = s + "-" + num;
				num++;
				System.out.println("assocValue " + i + "= " + assocValues[i]);
				i++;
			}
		}
		
		
		//raddoppiamo l'array sopra
		String[] assocValuesDoubled = new String[assocValues.length * 2]; 
		
		//si inizializza con i valori dati in principio
		int l = 0;
		for (l = 0; l < assocValues.length; l++)
		{
			assocValuesDoubled[l] = assocValues[l];
		}
		
		//si prosegue a mettere i medesimi valori nella seconda parte dell'array dal counter reiniziato
		int u = 0;
		for (int h = l; h < assocValuesDoubled.length; h++)
		{
			assocValuesDoubled[h] = assocValues[u];
			u++;
		}
		
		//combinazioni degli elementi associati, di dimensione pari al numero di attributi polimorfi
		Set<String> combinations = CombinationGenerator.generateCombinations(assocValuesDoubled,combinationSize,"_");
					
	    int k = 1;
		for (String s : combinations)
		{
		    System.out.println(k + " Combination: " + s);
    		
		    /*
		     * L'oggetto list contiene un' istanziazione della variabile polimorfa possibile
		     * ogni elemento della lista rappresenta un particolare costrutto processato
		     */
		    List<String> list = CombinationGenerator.splitCombination(s,"_");
		    
		    int counter = 0;
		    String regolaTemp0 = regolaPolimorfica; 		
			
			String regolaIstanziata = "";
			
			// The combination length must not exceed collHead's size when the head has
			// polymorphic attributes, because it is read at index counter.
			for (counter = 0; counter < list.size(); counter++)
			{
				String constructOriginalPlusID = list.get(counter);
				
				System.out.println("Executing cycle: " + counter + " out of " + list.size() + " for " + constructOriginalPlusID);
				
				// Each entry reads '<construct>-<index>'. The first '-' splits it, so construct
				// names must not contain '-'. Entries are joined with '_', so names must not
				// contain '_' either. The index selects the same position in the parallel
				// resolved, skolem, append and specs lists.
				int position = constructOriginalPlusID.indexOf("-");
				String identifierString = constructOriginalPlusID.substring(position+1, constructOriginalPlusID.length()); 
				int identifier = Integer.parseInt(identifierString);
				 
				System.out.println("Identifier for construct " + constructOriginalPlusID + ": " + identifier);
				
				String constructOriginal = constructOriginalPlusID.substring(0, position); 
				
				String skolemForConstruct = ""; 
				List<String> skolemList = skolem.get(constructOriginal);
				skolemForConstruct = skolemList.get(identifier);
				
				System.out.println("constructOriginal for combination #" + k + ": " + constructOriginal);
				System.out.println("skolem for " + constructOriginal + ": " + skolemForConstruct);
				
				String substringHead = "";
				if (collHead.size()>=1)
				{
					substringHead = collHead.get(counter).substring(RESERVED_KEYWORD_RESULT.length(), collHead.get(counter).length());
					System.out.println("substringHead: " + substringHead);
				}
													
		        String substringBody = "";
		        if (collBody.size() > counter)
		        {
		            substringBody = collBody.get(counter).substring(RESERVED_KEYWORD_ORIGIN.length(), collBody.get(counter).length()); 
		        }
		        System.out.println("substringBody: " + substringBody);
	                    
		        List<String> resolvedList = resolved.get(constructOriginal);
                String constructNameForHead = resolvedList.get(identifier);
                System.out.println(constructOriginal + " is associated with construct: " + constructNameForHead);
                
                List<String> appendList = append.get(constructOriginal);
                String appendString = appendList.get(identifier);
                System.out.println(constructOriginal + " has the corresponding appended string: " + appendString);
                
                List<String> specsList = specs.get(constructOriginal);
                String hasFurtherSpecs = specsList.get(identifier);
                System.out.println(constructOriginal + " has specs: " + hasFurtherSpecs);
                
                //mappa delle associazioni riferimenti-costrutto
                /*
                 *         (CHIAVI)							(VALORI)
                 *      resolvedList|skolemList				(non-usato)
                 * binAggOfAbs --> binAggOfAbs_1 |#bao_1		(1)(0)
                 * binAggOfAbs --> binAggOfAbs_2 |#bao_2		(1)(1)
                 * absAggOfAtt --> absAggOfAtt_1 |#aoa_1		(2)(0)
                 * absAggOfAtt --> absAggOfAtt_2 |#aoa_2		(2)(1)
                 * 
                 */
                                
		        int c = counter + 1;
		        
		        // The suffix after the reserved prefix is kept. With head attribute
		        // 'constructResultOID' the suffix is 'OID', and resolved name 'Foo' turns
		        // 'constructResultOID' into 'FooOID'. If the head has no polymorphic attribute,
		        // the suffix is empty and the bare token 'constructResult' is replaced.
		        String regolaTemp1 = replaceWord(regolaTemp0, RESERVED_KEYWORD_RESULT + substringHead, constructNameForHead + substringHead);
                String regolaTemp2 = replaceWord(regolaTemp1, RESERVED_KEYWORD_ORIGIN + substringBody, constructOriginal + substringBody);
                // The numbered forms tie the c-th entry of the combination to the c-th origin
                // literal and skolem. The plain, unnumbered tokens are all replaced in the first
                // pass (counter 0), so every unnumbered occurrence takes the first entry of the
                // combination.
                String regolaTemp3 = replaceWord(regolaTemp2, "SM_" + RESERVED_KEYWORD_ORIGIN + c, "SM_" + constructOriginal);
                String regolaTemp4 = replaceWord(regolaTemp3, "SM_" + RESERVED_KEYWORD_ORIGIN, "SM_" + constructOriginal);
                String regolaTemp5 = replaceWord(regolaTemp4, RESERVED_SKOLEM + c, skolemForConstruct);
                String regolaTemp6 = replaceWord(regolaTemp5, RESERVED_SKOLEM, skolemForConstruct);
                
                //si appende il corpo della regola principale solo se il costrutto ha piu' associazioni oppure ulteriori specifiche
		        if (getNumberOfElementsForKey(resolved, constructOriginal) > 1 || hasFurtherSpecs.equalsIgnoreCase("true"))
		        {
		        	// The last character, expected to be the closing ';', is dropped so the
		        	// fragment can be appended. The fragment starts with ',' and ends with ';'
		        	// (see preProcessBodyNew), so the rule stays well formed.
		        	String regolaTemp7 = regolaTemp6.substring(0, regolaTemp6.length()-1);
		        	String regolaTemp8 = "";
		        	if (list.size() > 1)
		            {
		        		// With several positions, each appended fragment gets its own variables:
		        		// for position 2, 'cOID' becomes 'cOID2' and 'nZZZ' becomes 'nZZZ2'. The
		        		// template must then use numbered cOID tokens. With a single position the
		        		// plain 'cOID' is kept. Unlike replaceWord, replaceAll matches 'ZZZ'
		        		// anywhere inside a word.
		        		appendString = replaceWord(appendString, RESERVED_OID, RESERVED_OID + c);
		                appendString = appendString.replaceAll(RESERVED_SUFFIX_FOR_ARGUMENT_RENAMING, RESERVED_SUFFIX_FOR_ARGUMENT_RENAMING + c);
		                regolaTemp8 = regolaTemp7 + appendString;
		            }
		            else
		            {
		            	regolaTemp8 = regolaTemp7 + appendString;
		            }
		        	regolaTemp0 = regolaTemp8;
		        }
		        else
		        {
		        	regolaTemp0 = regolaTemp6;
		        }
			}
			
			regolaIstanziata = regolaTemp0;

			JOptionPane.showMessageDialog(frame, 
                    regolaIstanziata, 
                    "Regola RISULTATO #" + k, 
                    JOptionPane.WARNING_MESSAGE);
	         
			log.info(regolaIstanziata);
            
			List<String> allChildren = getAllChildrenOfGeneralizations();
            
	        for (String child : allChildren)
	        {
	        	if (child.equals(letteraleOriginal))
	        	{
	        		// Once set, the flag stays true for the remaining combinations and is cleared
	        		// only by the main loop. Because letteraleOriginal is the same for every
	        		// combination, either all instances of this rule are added to scannedRules or
	        		// none are.
	        		hasAlreadyBeenAddedAsItsInstances = true;
	        	}
	        }
	          
	        if (hasAlreadyBeenAddedAsItsInstances) 
	        {
	        	RegolaDatalog regolaIst = PolyDatalogRulesReader.readString(regolaIstanziata);
	        	scannedRules.add(regolaIst);
	        	counterTotal++;
	        	
	        	JOptionPane.showMessageDialog(frame, 
	                    letteraleOriginal + "' s polyrule HAS BEEN added as its instances", 
	                    "WARNING", 
	                    JOptionPane.WARNING_MESSAGE);
	        }
	        
                        
			k++;
            
            final String simpleRulesPath = ModelgenConfigurationManager.getIstance().getProperty("rootnode","","paths") + 
                                        ModelgenConfigurationManager.getIstance().getProperty("simplerules","","paths");
            
            // File numbering follows ruleNameCounter, which is shared with plain and NO REFS rules
            // of the same macrorule. k only labels the dialogs.
            ruleNameCounter++;
            
        	String ruleCounter = getCounter(ruleNameCounter);
            String ruleFileName = "polyrule_" + ruleCounter + ".dtr";
            String polyRulesPath = simpleRulesPath + "polyrules/";

            fileWrite(regolaIstanziata, polyRulesPath + macroruleFileName + "/", "polyrule_" + ruleCounter + ".dtr");
            //bisogna aggiornare l'instanza
            boolean mustIterate = regola.getMustIterate();
            String iterate = "";
            if (mustIterate)
            {
                iterate = "!!";
            }
            macroruleInstance += iterate + "polyrules/" + macroruleFileName + "/" + ruleFileName + "();\n";
		}
					
	}
	
	/**
	 * Sostituisce tutte le parole all' interno di una certa stringa data
	 * @param original     la stringa di partenza
	 * @param find         la parola da sostituire
	 * @param replacement  la parola sostitutiva
	 * @return             la stringa con le parole sostituite
	 */
	private static String replaceWord(String original, String find, String replacement)
    {
        // Only whole tokens are replaced. The text is split on + - * / ( ) , . : [ ] # space and
        // newline, and the delimiters are kept, so the result equals the input except for the
        // matched tokens. Characters such as '_', '!', ';', '<' and quotes are not delimiters. So
        // 'SM_constructOrigin2' is a single token, and '!SM_x' is not matched by a search for
        // 'SM_x'. Example: replacing 'cOID' with 'cOID1' in 'a(cOID,cOIDx)' gives
        // 'a(cOID1,cOIDx)'.
        String result = "";
        // Tokenize the string, keeping operators, brackets, punctuation,
        // whitespace and newlines as delimiter tokens.
        String delimiters = "+-*/(),.:[]# \n";
        StringTokenizer st = new StringTokenizer(original, delimiters, true);
             
        while(st.hasMoreTokens())
        {
            // Get next token.
            String w = st.nextToken();
            if (w.equals(find))
            {
                result += replacement;
            }
            else
            {
                result += w; 
            }
        }
        
        return result;
    }
	
	/**
	 * Verifica se il letterale in questione e' polimorfo oppure no
	 * @param letterale       il letterale da verificare
	 * @return                boolean a true se e' polimorfo oppure false altrimenti
	 */
	public static boolean isPolymorphic(Letterale letterale)
	{
		boolean isPolymorphic = false;
								
		for (ArgomentoEtichettato argomentoEtichettato : letterale.getListaArgomentiEtichettati()) 
		{
			String attributo = argomentoEtichettato.getAttributo();
						
			// The match is on substrings and is case-sensitive, so attributes such as
			// 'constructOriginOID' also count.
			if ((attributo.contains("constructResult")) || (attributo.contains("constructOrigin")))
				isPolymorphic = true;
		}
		return isPolymorphic;
	}
	
	/**
	 * Dice se un dato costrutto che partecipa in una regola e' contenuto nel corpo della medesima ed e' con una skolem function tradotto
	 * @param rule                      la regola in cui
	 * @param letterale_name            il nome di costrutto al quale
	 * @return                          un boolean a true se e' contenuto e tradotto oppure false 
	 *                                  altrimenti oppure in presenza di riferimenti diretti
	 */
	public static boolean isMainConstruct(RegolaDatalog rule, String letterale_name)
	{
		/*
		 * Se trova il costrutto mutualmente esclusivo, controlla se questo con la sua skolem
		 * si trova anche all interno delle skolem di riferimento della testa.
		 */
		
		boolean isMain = false;
		// A construct is main in a rule when all of these hold: the head is not temporary; a body
		// literal of that construct, not in the [DEST] role, has an OID variable that is an
		// argument of the head's OID skolem; and that variable is not an argument of any reference
		// skolem in the head. Example: head OID '#sk(x)' with body OID x is translated, unless x
		// also appears in a '#' skolem of another head attribute.
		boolean isIncluded = false;
		boolean isTranslated = false;
		boolean isFoundWithinReferences = false;
		boolean hasTMPhead = false;
		
		Letterale testa = rule.getTesta();
		if (testa.getIsTMP())
		{
			/*
			 * Se la testa e' un temporaneo allora non puo' essere cercato all'interno
			 * della lista di costrutti
			 */
			
			hasTMPhead = true;
			return false; //al di fuori delle altre condizioni di verita'
		}
		
		String skolemFunctor = getSkolemForOIDFromLetterale(testa); 
		
		
		List<Letterale> body = rule.getBody();
		for (Letterale body_lett : body)
		{	
			String body_SM_lett_name = body_lett.getPredicateName();
			String role = body_lett.getRuolo();
			
			String body_lett_name = body_SM_lett_name.substring(3,body_SM_lett_name.length());
			
			if (body_lett_name.equals(letterale_name))
			{
				isIncluded = true;
				
				String OIDvalue = getOIDvalueFromLetterale(body_lett);
				/*
				 * Si fa un parsing della skolem, ad esempio:
				 * dmk(aggOfAbs,rOID3,oid(Aggregation_20).
				 * dmk(binaryAggregationOfAbstracts,rOID1,rOID2,oid(BinaryAggregationOfAbstracts_20))
				 * Tornano gli argomenti della skolem: si cerca un elemento di riferimento possibile
				 * all'interno.
				 */
				System.out.println("SKOLEM FUNCTOR: " + skolemFunctor);
				List<String> args = getSkolemArguments(skolemFunctor);
				for (String a : args)
				{
				    //se il valore dello skolem e' sullo stesso OIDvalue di un qualche argomento della skolem
				    //ed inoltre non e' questo un riferimento diretto, ossia non ha il ruolo DEST...
				    
					if (a.equals(OIDvalue) && (! role.equalsIgnoreCase("[DEST]")))
					{
						isTranslated = true;
					    //controlla ora che quel costrutto non compaia tra le skolem dei riferimenti della testa
						List<String> skolemsForReferences = getSkolemsForReferences(testa);
						for (String s : skolemsForReferences)
						{
						    List<String> ar = getSkolemArguments(s);
						    for (String st : ar)
						    {
						        if (st.equals(OIDvalue))
						        {
						            isFoundWithinReferences = true;
						        }
						    }
						}
					}
				}
			}
		}
		
		System.out.println(isIncluded + " " + isTranslated + " " + ! isFoundWithinReferences + " " + ! hasTMPhead + 
						" in regola: " + rule.toString() + " for letterale: " + letterale_name + "...\n");
		
		isMain = (isIncluded && isTranslated) && (! isFoundWithinReferences) && (! hasTMPhead); 
		
		return isMain;
	}
	
	/**
	 * Torna gli argomenti della skolem data
	 * @param skolemFunctor     la skolem in questione
	 * @return                  la lista di argomenti
	 */
    public static List<String> getSkolemArguments(String skolemFunctor)
    {
        List<String> arguments = new LinkedList<String>();
        
        // Only the text after the last '(' is used: its final character is dropped and the rest is
        // split on ','. '#sk(a,b)' gives [a, b] and '#sk(a)' gives [a]. An empty string throws, so
        // the head needs an OID attribute.
        String[] args = skolemFunctor.split("\\(");
        String[] argum = null;
        for (int i=0; i<args.length; i++)
        {
            if (args[i].contains(","))
            {
                args[i] = args[i].substring(0,args[i].length()-1);
                argum = args[i].split(",");
            }
            else
            {
                argum = new String[1];
                argum[0] = args[i].substring(0,args[i].length()-1);
            }
        }

        for (int j=0; j<argum.length; j++)
        {
            arguments.add(argum[j]);
        }
        
        return arguments; 
    }
	
	
	/**
	 * Questo metodo serve per un controllo sui riferimenti di un costrutto (letterale) in una regola data
	 * @param lett      il letterale in questione
	 * @return          una lista contenente tutte le skolem sui riferimenti possibili
	 */
	public static List<String> getSkolemsForReferences(Letterale lett)
	{
	    List<String> skolems = new LinkedList<String>();
	    List<ArgomentoEtichettato> l = lett.getListaArgomentiEtichettati();
    	for (ArgomentoEtichettato a : l)
    	{
    	    String s = a.getAttributo(); 
            // Reference skolems are the arguments of non-OID attributes whose text starts with
            // '#'.
            if (! s.equalsIgnoreCase("OID"))
            {
                String arg = a.getArgomento().toString();
                if (arg.startsWith("#"))
                {
                    skolems.add(arg);
                    System.out.println("Construct " + lett.getPredicateName() + "; Skolem function for reference: " + arg);
                }
            }
    	}
    	
	    return skolems;
	}
		
	/**
	 * Torna la skolem function per un letterale, dato l'argomento del OID
	 * @param lett   il letterale
	 * @return       la stringa di Skolem function
	 */
	public static String getSkolemForOIDFromLetterale(Letterale lett)
	{
		String skolemFunctor = "";
		List<ArgomentoEtichettato> l = lett.getListaArgomentiEtichettati();
		for (ArgomentoEtichettato a : l)
		{
			String s = a.getAttributo(); 
			// Matches 'OID' ignoring case. If several attributes match, the last one wins; if none
			// matches, the result is "".
			if (s.equalsIgnoreCase("OID"))
			{
				String nome = a.getArgomento().getNome();
				skolemFunctor = a.getArgomento().toString();
				System.out.println(s + ": " + nome + "; valore: " + skolemFunctor);
			}
		}
		return skolemFunctor;
	}
	
	/**
	 * Torna la skolem function senza i suoi argomenti per un letterale, dato l'argomento del OID
	 * @param lett   il letterale
	 * @return       la stringa di Skolem function
	 */
	public static String getSkolemWithoutArgsForOIDFromLetterale(Letterale lett)
	{
		String skolemFunctor = "";
		List<ArgomentoEtichettato> l = lett.getListaArgomentiEtichettati();
		for (ArgomentoEtichettato a : l)
		{
			String s = a.getAttributo(); 
			if (s.equalsIgnoreCase("OID"))
			{
				skolemFunctor = a.getArgomento().getNome();
			}
		}
		return skolemFunctor;
	}
		
	/**
	 * Torna il valore basilare della costante per il campo OID del letterale, senza la skolem function
	 * @param lett   il letterale
	 * @return       la stringa di OID value
	 */
	public static String getOIDvalueFromLetterale(Letterale lett)
	{
		String OIDvalue = "";
		List<ArgomentoEtichettato> list = lett.getListaArgomentiEtichettati();

		for (ArgomentoEtichettato arg : list)
		{
			String attributeName = arg.getAttributo();
			if (attributeName.equalsIgnoreCase("OID"))
			{	
				//siamo nel campo "OID" del costrutto
				OIDvalue = arg.getArgomento().getNome();
			}
		}
		
		return OIDvalue;
	}
	
	public static String getNameValueFromLetterale(Letterale lett)
	{
		String nameValue = "";
		List<ArgomentoEtichettato> list = lett.getListaArgomentiEtichettati();

		for (ArgomentoEtichettato arg : list)
		{
			String attributeName = arg.getAttributo();
			// Returns the argument name of the last "name" attribute, ignoring case, or "" if
			// there is none.
			if (attributeName.equalsIgnoreCase("name"))
			{	
				//siamo nel campo della "name" del costrutto
				nameValue = arg.getArgomento().getNome();
			}
		}
		
		return nameValue;
	}
 
  	/**
     * Scrive su file una stringa a partire da un certo path ed un certo filename, generalizzato al path con sottocartella
     * @param       s la stringa da scrivere su file
     * @param       path il percorso locale del filename
     * @param       filename il filename dato completo senza percorso
     */
    public static void fileWrite(String s, String path, String filename)
    {
      	File file = new File(path + filename); //notare: come delimitatore finale va messo un /
    	try
        {
		  // Every file is written once per run, so it is overwritten, and its folder (such as
		  // polyrules/<macro rule>/) is created when missing. Errors are only shown in a dialog
		  // and are not rethrown.
		  File folder = file.getAbsoluteFile().getParentFile();
		  if (folder != null && !folder.isDirectory())
		  {
		      folder.mkdirs();
		  }
		  FileWriter fstream = new FileWriter(file, false);
		  fstream.write(s);
		  fstream.close();
        }
        catch (IOException e)
        {
          JOptionPane.showMessageDialog(frame, 
                  e.getMessage(), 
                  "ERROR IN WRITING THE FILE", 
                  JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public static void main(String[] args)
    {
        @SuppressWarnings("unused")
        PolyHandlerMain pm = new PolyHandlerMain("Object-Relational");
        final String macroRulePath = ModelgenConfigurationManager.getIstance().getProperty("rootnode","","paths") +
                        ModelgenConfigurationManager.getIstance().getProperty("simplerules","","paths") +
                        "poly2/";
        RegolaDatalog regola = null;
        
        try
        {
        	regola = PolyDatalogRulesReader.read(macroRulePath + "binAggOfAbs4FakeNaryOne2ManyAggOfAbs.dtr");
        }
        catch (Exception e)
        {
        	System.out.println(e.getMessage());
        	return;
        }
        
        String s	= regola.toString();
        JOptionPane.showMessageDialog(frame, s, "Regola in stringa", JOptionPane.INFORMATION_MESSAGE);
        
        // Parsing the printed rule again checks that toString gives text the reader accepts.
        try
        {
            RegolaDatalog r = PolyDatalogRulesReader.readString(s);
            System.out.println(r.toString());	
        }
        catch (Exception e)
        {
        	System.out.println(e.getMessage());
        } 
    }
}
