package org.synonix.facade;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.xml.bind.JAXBException;

import org.hsqldb.Server;
import org.hsqldb.util.ShutdownServer;
import org.synonix.applyrule.MacroRule;
import org.synonix.applyrule.RuleApplicator;
import org.synonix.applyrule.reader.MacroRuleReader;
import org.synonix.commons.beans.instance.Instance;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.PersistenceHandlerFactoryReloadListener;
import org.synonix.commons.persistence.database.Initializer;
import org.synonix.commons.persistence.xml.Exporter;
import org.synonix.commons.persistence.xml.Importer;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.Exception.InstanceTranslationException;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.reader.GenerateInstanceRuleRepository;
import org.synonix.regole.reader.ParametricDatalogRulesReader;
import org.synonix.regole.utilities.InstanceRulesDuplicateGenerationException;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.tmphandler.TmpHandler;

/**
 * Single entry point between the UI and persistence. It caches schemes, models and the super
 * model, and is reloaded through the listener.
 */
public class GeneralManagementFacade implements PersistenceHandlerFactoryReloadListener{
      private static GeneralManagementFacade instance;
      public static final int NEWMODELOID =-1;
      public static final int NEWSCHEMEOID = -2;
      private String serverUrl;
      private List<Scheme> ss = null;
      private Model superModel = null;
      private PersistenceHandler ph;
      private SkolemFunction currentSkolemFunction;
      private static List<Model> ms = null;
      private Connection connection;

    /**
     * Lazily created once, and synchronized so concurrent first calls share one instance.
     */
    public static synchronized GeneralManagementFacade getInstance(){
        if (instance == null)
            instance = new GeneralManagementFacade();
        return instance;
    }
    private GeneralManagementFacade(){
        serverUrl = ModelgenConfigurationManager.getIstance().getProperty("serverUrl","","jdbc");
        //aggiunge come lisener del cambiamento del ph il this
        PersistenceHandlerFactory.addReloadListener(this);
    }

    /**
     * Avvia il server di DB Hsql e, se il db del supermodello non
     * è ancora inizializzato, lo inizializza
     * @return true se il db risulta inizializzato
     * 
     */
    public boolean startServer(){
       // -no_system_exit keeps the HSQLDB server from exiting the JVM when the database shuts
       // down.
       Server.main(new String[]{"-database",serverUrl,"-no_system_exit","true"});
       boolean isInitalized=false;
       try{
           // controlla se il db è stato inizializzato
           initPesistenceHandler();
           isInitalized = ph.isInitialized();
	   if (!isInitalized) {
             System.out.println("*********************************");
             System.out.println("  Start DataBase Initialization");
             System.out.println("*********************************");
             // generazione delle tabelle del database
             Initializer.main(new String[]{});
             isInitalized=true;
	    } else { 
             System.out.println("*********************************");
             System.out.println("  DataBase already initialized"); 
             System.out.println("*********************************");
            }            
       }catch(Exception e){
           System.out.println();
           System.out.println("Errore: "+e);
           isInitalized=false;
       }
       return isInitalized;
    }

    /**
     * Ferma il server di DB
     */
    public void stopServer(){
        ShutdownServer.main(new String[]{"-database",serverUrl});
    }

    /**
     * cancella il database
     */
    public void deleteDataBase(){
        System.out.println("********");
        // Every file in the folder containing the database path is deleted. The folder must exist,
        // since File.list returns null otherwise.
        File dataBase = new File(serverUrl).getParentFile();
        String[] DBfiles = dataBase.list();
        for(int i = 0;i < DBfiles.length;i++){
            String file = DBfiles[i];
            System.out.println( " - "+file+" deleted["+new File(dataBase,file).delete()+"]" );
        }
        System.out.println("********");
        //in fase di cancellazione del db è necessario svuotare anche la cache di modelli e schemi
        unLoadModel();
        unLoadSchemes();
        PersistenceHandlerFactory.resetCache();
    }

    public PersistenceHandler getPesistenceHadler(){
        return this.ph;
    }

    public void initPesistenceHandler()throws PersistenceException{
        try{
            ph = PersistenceHandlerFactory.getPersistenceHandler();
            // The connection is taken once here and refreshed only by a new init or a reload.
            connection=ph.getConnection();
        }catch(Exception e){
            e.printStackTrace();
            throw new PersistenceException("Impossibile inizializzare il PersistenceHandler");
        }
    }

    /**
     * legge dal dbmS tutte le istanze del supermodello
     * @return String[]
     */
    public String[] populateCmbInstance()throws PersistenceException{
        Collection instances = ph.getSuperModelInstances();
        int max = instances.size();
        // The array is one longer than the collection: entry 0 is the prompt, and element k-1 sits
        // at index k. For example, three instances give four entries.
        String[] visibleInstances = new String[max+1];
        visibleInstances[0] = ".: Select a source instance from the list:.";
        Iterator i = instances.iterator();
        int k = 1;
        Instance istanza = null;
        while (i.hasNext()){
            istanza = (Instance)i.next();
            //the instance oid is followed by the instance name and the owner scheme oid and its name
            visibleInstances[k] = istanza.getOID()+": "+istanza.getName()+" ("+istanza.getSOID()+": "+istanza.getSName()+")";
            k++;
        }
        return visibleInstances;
    }

    /**
     * legge dal dbms tutti gli schemi del supermodello
     * @return String[]
     */
    public String[] populateCmbScheme(String type)throws PersistenceException{
        //populateCmbScheme("model") restituisce tutti gli scheme creati con un modello,
        //negli altri casi vengono restituiti gli schemi del supermodello
        Collection<Scheme> schemes;
        // Only "model" selects model schemes; any other value selects super-model schemes.
        if(type.equals("model"))
            schemes = ph.getSchemes();
        else
            schemes = ph.getSuperModelSchemes();
        int max = schemes.size();
        String[] visibleSchemes = new String[max+1];
        visibleSchemes[0] = ".: Select a source scheme from the list :.";
        int k = 1;
        for(Scheme s:schemes){
            visibleSchemes[k] = s.getOID()+": "+s.getName()+" ("+s.getMetaInfo().getName() +") ";
            k++;
        }
        return visibleSchemes;
    }

    public Instance getInstanceByOID(int instanceOID) throws PersistenceException{
        Collection instances = ph.getSuperModelInstances();
        Iterator i = instances.iterator();
        Instance instanceToSearch;
        Instance found = null;
        while (i.hasNext()){
            instanceToSearch = (Instance)i.next();
            // The loop does not stop on a match, so the last match wins. The result is null when
            // nothing matches.
            if(instanceOID == instanceToSearch.getOID())
                found = instanceToSearch;
        }
        return found;
    }

    /**
     * legge dal dbms tutti modelli presenti
     * @return String[]
     */
    public String[] populateCmbModel()throws PersistenceException{
        List<Model> models = new ArrayList<Model>();
        models.addAll(ph.getModels());
        int max = models.size();
        String[] visibleModels = new String[max+1];
        visibleModels[0] = ".: Select a target model from the list :.";
        int k = 1;
        for(Model m:models){
            // The entries carry no OID; getModelForName resolves a model back by its name.
            visibleModels[k] = m.getName()+" ("+ m.getShortName()+")"
                    ;
            k++;
        }
        return visibleModels;
    }

    public ModelSignature getSignatureSuperModelSchema(int oid) throws PersistenceException{
        Scheme schema = ph.getSuperModelScheme(oid);
        return schema.getModelSignature();
    }

    public Scheme getSuperModelSchema(int oid) throws PersistenceException{
        return ph.getSuperModelScheme(oid);
    }

    /**
     * Duplicate a source scheme to be used as input or output for the user's
     * datalog transformation
     *
     * @param from String
     * @param schemeOID int
     * @param cmbBox JComboBox
     * @throws PersistenceException
     */
    public void copyScheme(String from, int schemeOID, JComboBox cmbBox) throws PersistenceException{
        Scheme srcScheme = null;
        // "superModel" copies a super-model scheme into the models. Any other value copies a model
        // scheme into the super model.
        if (from.equals("superModel")) {
          srcScheme = ph.getSuperModelScheme(schemeOID);
          ph.storeSuperModelSchemeIntoModel(srcScheme);
        }else{
           srcScheme = ph.getScheme(schemeOID);
           ph.storeModelSchemeIntoSuperModel(srcScheme);
        }
    }

    public Scheme getSchemeForReport(int schemeOID) throws PersistenceException{
        /*
         * Il metodo ritorna lo schema con oid schemeOID. Occorre prima cercare nei super model scheme;
		 * se lo schema selezionato non appartiene al super modello, allora bisogna cercarlo fra schemi normali.
		 * 
		 */
        Scheme srcScheme = ph.getSuperModelScheme(schemeOID);
        // se non trovato fra gli schemi del supermodello lo cerca fra gli schemi dei modelli
        if(srcScheme == null) {
		          srcScheme = ph.getScheme(schemeOID);
        }
        return srcScheme;
    }

    public Model getModelForName(String modelName) throws PersistenceException{
        Model modelToSearch;
        Model found = null;
        for (Model model:ph.getModels()){
            modelToSearch = model;
            if(modelName.equals(modelToSearch.getName()))
                found = modelToSearch;
        }
        return found;
    }

    
    /**
     * Applica le macroregole di istanza: per ogni regola crea una nuova istanza destinazione
	   e istanzia il template della macroregola con gli argomenti forniti dall'utente.
        * @param rules String[]
        * @throws Exception
        */
    public void applyInstanceRules(String[] rules, String name, int sourceSchemaOID, int targetSchemaOID, int sourceInstanceOID) throws Exception{
        // An empty name defaults to the source super-model scheme's name.
        if(name.length() == 0){
          Scheme srcScheme = ph.getSuperModelScheme(sourceSchemaOID);
          name = srcScheme.getName();
        }
        int targetInstanceOID=0;
        for(int i=0;i<rules.length;i++){
          // Each rule gets its own new target instance, so n rules create n instances, all with
          // the same name.
          targetInstanceOID = ph.getNewOID("InstanceSM", "OID");
          System.out.println("ARGUMENTS: "+sourceSchemaOID+" "+targetSchemaOID+" "+sourceInstanceOID+" "+targetInstanceOID);
          ph.createSuperModelInstanceUgly(targetInstanceOID, targetSchemaOID, name);
          String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
          String macrorulePath = ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
          String instanceMacroRules = ModelgenConfigurationManager.getIstance().getProperty("instanceMacroRules", "", "paths");
          // The configured paths are joined with no separator, so each configured value must end
          // with one.
          String macroRuleFullPath=rootnode+macrorulePath+instanceMacroRules+rules[i];
          // The rule template receives its parameters in this order: target scheme, source scheme,
          // target instance, source instance.
          String[] arguments = new String[]{Integer.toString(targetSchemaOID),Integer.toString(sourceSchemaOID),
                                            Integer.toString(targetInstanceOID),Integer.toString(sourceInstanceOID)};
          System.out.println("macrorule: "+macroRuleFullPath);
          MacroRegola mrdp = ParametricDatalogRulesReader.read(macroRuleFullPath);
          RuleApplicator.applyRule(mrdp.istanziaMacroRuleSQL(macroRuleFullPath),arguments);
      }
    }

    public void applySchemeRules(String[] rules, String name, int schemeOID, int modelOID) throws Exception{
        List<String> namesList = new LinkedList<String>();	
	    List<Integer> schemeOIDList = new LinkedList<Integer>();
	    List<Integer> modelOIDList = new LinkedList<Integer>();	
	    namesList.add(name);
	    schemeOIDList.add(schemeOID);
	    modelOIDList.add(modelOID);
	    this.applySchemeRules(rules, namesList, schemeOIDList, modelOIDList);
	    
    }

    /**
     * @param rules
     * @param namesList
     * @param schemeOIDList
     * @param modelOIDList
     * @throws Exception
     */
    public void applySchemeRules(String[] rules, List<String> namesList, List<Integer> schemeOIDList, List<Integer> modelOIDList) throws Exception{
	    // Empty names are replaced by the source scheme's name and written back into the caller's
	    // list.
	    for(int i = 0; i < namesList.size(); i++){
	    	String schemaName = namesList.get(i);
	    	if (schemaName.length() == 0){
	    		 Scheme srcScheme = ph.getSuperModelScheme(schemeOIDList.get(i));
	    		 schemaName = srcScheme.getName();
	    		 namesList.set(i, schemaName);
	    	}
	    }
		for(int i=0;i<rules.length;i++){
		    List<Integer> destOIDList = new LinkedList<Integer>();		    
		    String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		    String macrorulePath = ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
		    String macroRuleFullPath=rootnode+macrorulePath+rules[i];
		    MacroRegola mrdp = ParametricDatalogRulesReader.read(macroRuleFullPath);
		  
		    /* Creo tanti oid quanti sono gli schemi destinazione */
		    int destOID = ph.getNewOID("SchemeSM", "OID");
		    for(int q = 0; q < mrdp.getDestSchemesNumber(); q++){
		    	destOIDList.add(destOID + q);		    	
		    }
		   
		    /* Creo tanti nuovi schemi quanti sono i valori di destOIDList */
		    for(int j = 0; j < destOIDList.size(); j++){
		    	// Every destination scheme takes the first name and the first model OID, whatever
		    	// the list lengths.
		    	String name = namesList.get(0);
		    	int modelOID = modelOIDList.get(0);
		    	ph.createSuperModelSchemeUgly(destOIDList.get(j), modelOID, name);
		    }
		    /* create the arguments for the rule application process */
		    List<Integer> argumentsList = new LinkedList<Integer>();
		    // Argument order is destination OIDs first, then source scheme OIDs. For example,
		    // destinations 40,41 and source 12 give {"40","41","12"}.
		    argumentsList.addAll(destOIDList);
		    argumentsList.addAll(schemeOIDList);
		    String[] arguments = new String[argumentsList.size()];
		    for(int j = 0; j < argumentsList.size(); j++){
		    	int arg = argumentsList.get(j);
		    	String stringArg = Integer.toString(arg);
		    	arguments[j] = stringArg;
		    }
		    // The temporary-table handler is run for each rule, and its rule is applied with no
		    // arguments, before the macro rule itself is applied.
		    TmpHandler.tmpHandlerMainRoutine(rules[i]);
		    MacroRule temporaryTables = MacroRuleReader.read(rootnode+macrorulePath+"GoodRules/ModelGen_temporaryTablesHandler.txt");
		    RuleApplicator.applyRule(temporaryTables,null);
		    
		    RuleApplicator.applyRule(mrdp.istanziaMacroRuleSQL(macroRuleFullPath),arguments);
      }
    }

	public void applyBothSchemaAndDataTranslations(String[] rules, String schemaName, String instanceName, int sourceSchemaOID, int sourceInstanceOID,int modelOID) throws Exception{
		List<String> schemaNameList = new LinkedList<String>();
		List<String> instanceNameList = new LinkedList<String>();
		
		List<Integer> sourceSchemaOIDList = new LinkedList<Integer>();
		List<Integer> sourceInstanceOIDList = new LinkedList<Integer>();
		List<Integer> modelOIDList = new LinkedList<Integer>();
		
		schemaNameList.add(schemaName);
		instanceNameList.add(instanceName);
		
		sourceSchemaOIDList.add(sourceSchemaOID);
		sourceInstanceOIDList.add(sourceInstanceOID);
		modelOIDList.add(modelOID);
		
		this.applyBothSchemaAndDataTranslations(rules, schemaNameList, instanceNameList, sourceSchemaOIDList, sourceInstanceOIDList, modelOIDList);

	}	    

	/**
	 * @param rules
	 * @param schemaNameList
	 * @param instanceNameList
	 * @param sourceSchemaOIDList
	 * @param sourceInstanceOIDList
	 * @param modelOIDList
	 * @throws Exception
	 */
	public void applyBothSchemaAndDataTranslations(String[] rules, List<String> schemaNameList, List<String> instanceNameList, List<Integer> sourceSchemaOIDList, List<Integer> sourceInstanceOIDList, List<Integer> modelOIDList) throws Exception {
		boolean applyMacroRuleAgain=false; 
		int macroruleApplicationCount=0; 
		// Every scheme list must have the same length, and both instance lists must match each
		// other. Otherwise nothing is applied.
		boolean isSchemeConsistent = schemaNameList.size()  == sourceSchemaOIDList.size() && sourceSchemaOIDList.size() == modelOIDList.size();
		boolean isInstanceConsistent = instanceNameList.size()  == sourceInstanceOIDList.size();
		
		if(!isSchemeConsistent || !isInstanceConsistent){			
			throw new IOException("Parameters are inconsistent!");		  	
		}else{
			
			 // Empty schema names are replaced by the source scheme's name, in the caller's list.
			 for(int i = 0; i < schemaNameList.size(); i++){
			    	String schemaName = schemaNameList.get(i);
			    	if (schemaName.length() == 0){
			    		 Scheme srcScheme = ph.getSuperModelScheme(sourceSchemaOIDList.get(i));
			    		 schemaName = srcScheme.getName();
			    		 schemaNameList.set(i, schemaName);
			    	}
			    }
			 // Empty instance names are replaced by the source instance's name, in the caller's
			 // list.
			 for(int i = 0; i < instanceNameList.size(); i++){
			    	String instanceName = instanceNameList.get(i);
			    	if (instanceName.length() == 0){
			    		 Instance instance = ph.getSuperModelInstance(sourceInstanceOIDList.get(i));
			    		 instanceName = instance.getName();
			    		 instanceNameList.set(i, instanceName);
			    	}
			    }
			do{
				macroruleApplicationCount++;
			 for(int i=0;i<rules.length;i++){
					    List<Integer> targetSchemaOIDList = new LinkedList<Integer>();
					    List<Integer> targetInstanceOIDList = new LinkedList<Integer>();    
					   
					    String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
					    String macrorulePath = ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
					    String macroRuleFullPath=rootnode+macrorulePath+rules[i];
					    MacroRegola mrdp = ParametricDatalogRulesReader.read(macroRuleFullPath);
					  
					    /* Creo tanti oid quanti sono gli schemi destinazione */
					    int destOID = ph.getNewOID("SchemeSM", "OID");
					    for(int q = 0; q < mrdp.getDestSchemesNumber(); q++){
					    	targetSchemaOIDList.add(destOID + q);		    	
					    }			    		      
					    /* Creo tanti nuovi schemi quanti sono i valori di targetSchemaOIDList */
					    for(int j = 0; j < targetSchemaOIDList.size(); j++){
					    	// All target schemes use the first schema name and the first model
					    	// OID.
					    	String name = schemaNameList.get(0);
					    	int modelOID = modelOIDList.get(0);
					    	ph.createSuperModelSchemeUgly(targetSchemaOIDList.get(j), modelOID, name);
					    }
					    
					    /* crea un'istanza destinazione per ogni schema destinazione */
					    for(int k = 0; k < targetSchemaOIDList.size(); k++){					    				    					    	
					    	int targetInstanceOID = ph.getNewOID("InstanceSM", "OID");
					        targetInstanceOIDList.add(targetInstanceOID);
					        // There is one target instance per target schema, named after the
					        // first instance name.
					        ph.createSuperModelInstanceUgly(targetInstanceOID, targetSchemaOIDList.get(k), instanceNameList.get(0));  
					    }
					    
					    /* PERFORM THE SCHEMA TRANSLATION WHERE FOR EACH TARGET SCHEMA YOU HAVE A TARGET
					     * INSTANCE
					     */
					    String instanceMacroRules = ModelgenConfigurationManager.getIstance().getProperty("instanceMacroRules", "", "paths");
					    
					    String macroRuleSchemaPath = rootnode+macrorulePath+rules[i];
					    // The instance rule has the same file name as the schema rule, inside the
					    // instanceMacroRules folder. It must have been produced beforehand, for
					    // example by generateInstanceRules.
					    String macroRuleInstancePath = rootnode+macrorulePath+instanceMacroRules+rules[i];
					    
					    
					    MacroRegola schemaMrdp = ParametricDatalogRulesReader.read(macroRuleSchemaPath);
					    
					    /* create the arguments for the rule application process */
					    List<Integer> argumentsList = new LinkedList<Integer>();
					    // Schema arguments are all target schema OIDs followed by all source
					    // schema OIDs. The rule template relies on this order.
					    argumentsList.addAll(targetSchemaOIDList);
					    argumentsList.addAll(sourceSchemaOIDList);
					    String[] schemaArguments = new String[argumentsList.size()];
					    for(int j = 0; j < argumentsList.size(); j++){
					    	int arg = argumentsList.get(j);
					    	String stringArg = Integer.toString(arg);
					    	schemaArguments[j] = stringArg;
					    } 
					    
					   
					    // The temporary tables are prepared for this rule before the schema
					    // translation uses them.
					    TmpHandler.tmpHandlerMainRoutine(rules[i]);
					    MacroRule temporaryTables = MacroRuleReader.read(rootnode+macrorulePath+"GoodRules/ModelGen_temporaryTablesHandler.txt");
					    RuleApplicator.applyRule(temporaryTables,null);
					    RuleApplicator.applyRule(schemaMrdp.istanziaMacroRuleSQL(macroRuleSchemaPath),schemaArguments);
					    
					    /* the data translation arguments extend the schema ones with the target and source instances */
					    argumentsList.addAll(targetInstanceOIDList);
					    argumentsList.addAll(sourceInstanceOIDList);
					    
					    String[] instanceArguments = new String[argumentsList.size()];
					    for(int j = 0; j < argumentsList.size(); j++){
					    	int arg = argumentsList.get(j);
					    	String stringArg = Integer.toString(arg);
					    	instanceArguments[j] = stringArg;
					    }
					    //data translation
					    MacroRegola instanceMrdp = ParametricDatalogRulesReader.read(macroRuleInstancePath);
					    
					    RuleApplicator.applyRule(instanceMrdp.istanziaMacroRuleSQL(macroRuleInstancePath),instanceArguments);
					    
					}
			
			if (applyMacroRuleAgain){
				
			}
			else{
				break;
			}
			
			}while(applyMacroRuleAgain);
			}
	}

	public void generateInstanceRules(String[] rules, boolean overwrite) throws IOException, InstanceRulesDuplicateGenerationException, InstanceTranslationException{
		GenerateInstanceRuleRepository dataRulesGenerator = new GenerateInstanceRuleRepository();
		
		for (int i=0; i<rules.length; i++){
			dataRulesGenerator.createInstanceMacroRuleFile(rules[i], overwrite);
		}
	}

    /**
     * @param path
     * @return MacroRuleSignature
     */
    public MacroRuleSignature getMacroRegolaByfileName(String path){
       String rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
       String macrorulePath = ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
       String macroRuleFullPath=rootnode+macrorulePath+path;
       MacroRegola mrdp = ParametricDatalogRulesReader.read(macroRuleFullPath);
       return mrdp.getSignature(path);
    }

////////////// MNG SCHEMES FROM DATABASE
    
    /**
     * Returns the schemes loaded
     * @return List
     */
    public List<Scheme> getSchemesLoaded() throws PersistenceException{
        // The list is loaded once and then shared. newScheme, cloneScheme, importScheme and
        // deleteScheme change it, so it must be loaded before they are called.
        if(ss!=null)
            return ss;
        ss = new LinkedList<Scheme>();
        for(Scheme schemeParziale:ph.getSchemes())
            ss.add(schemeParziale);
        return ss;
    }
    /**
     * Releases the schemes loaded
     */
     public void unLoadSchemes(){
        ss = null;
    }

     public Scheme getSchemeByName(String name){
         if (ss == null){
             try{
                 ss = getSchemesLoaded();
             }catch(Exception e){
                 e.printStackTrace();
                 return null;
             }
         }
         Scheme schemeByName = null;
         for (Scheme scheme:ss){
             if (scheme.getName().equals(name))
                  schemeByName = scheme;
         }
         return schemeByName;
    }

    /**
     * Create a new Scheme
     * @param name String
     * @param m Model
     * @return boolean true if the scheme is created, otherwise false
     */
    public boolean newScheme(String name, Model m) {
      boolean created = false;
      // NEWSCHEMEOID marks a scheme not yet stored; deleteScheme and storeScheme check for it.
      Scheme s = new Scheme(NEWSCHEMEOID,name,m,false);
      created = ss.add(s);
      return created;
    }

    /**
     * Add a new scheme object to the Scheme
     * @param s Scheme
     */
    public boolean addSchemeObject(Scheme s, Construct objContruct, String objName,
                                   Map<Property, String> objPropertyMap,
                                   Map<Reference, SchemeObject> objReferenceMap) {
        boolean created = true;
        SchemeObject obj = new SchemeObject(0, objName, objContruct);
        Iterator<Property> it1 = objPropertyMap.keySet().iterator();
        while (it1.hasNext()) {
          Property p = it1.next();
          String type = p.getType();
          // Boolean and bit values are parsed with Boolean, so any text other than "true", in any
          // case, becomes false.
          if (type.equals("boolean") || type.equals("bit")) {
            obj.setProperty(p.getName(),
                            new Boolean(objPropertyMap.get(p)).booleanValue());
          }
          else {
            obj.setProperty(p.getName(), objPropertyMap.get(p));
          }
        }
        Iterator<Reference> it2 = objReferenceMap.keySet().iterator();
        while (it2.hasNext()){
          Reference r = it2.next();
          obj.setReference(r.getName(),objReferenceMap.get(r));
        }
        s.addObject(obj);
        return created;
    }

    /**
     * Set the name attribute, the properties and the references to the object
     * @param obj SchemeObject
     * @param objName String
     * @param objPropertyMap Map
     * @param objReferenceMap Map
     * @return boolean
     */
    public boolean modifySchemeObject(SchemeObject obj, String objName,
                                      Map<Property, String> objPropertyMap,
                                      Map<Reference, SchemeObject> objReferenceMap){
      boolean modified = true;
      obj.setName(objName);
      Iterator it = objPropertyMap.keySet().iterator();
      while (it.hasNext()) {
        Property p = (Property) it.next();
        String type = p.getType();
        // Same conversion as in addSchemeObject: only "true", in any case, gives true.
        if (type.equals("boolean") || type.equals("bit")) {
          obj.setProperty(p.getName(),
                          new Boolean(objPropertyMap.get(p)).booleanValue());
        }
        else {
          obj.setProperty(p.getName(), objPropertyMap.get(p));
        }
      }
      it = objReferenceMap.keySet().iterator();
      while (it.hasNext()){
        Reference r = (Reference)it.next();
        obj.setReference(r.getName(),objReferenceMap.get(r));
      }

      return modified;
    }

    /**
     * Clone a scheme
     * @param schema Scheme
     * @return boolean
     */
    public boolean cloneScheme(Scheme schema,String name){
        Scheme s = new Scheme(NEWSCHEMEOID,name,schema.getMetaInfo(),false);
        //copiare l'oggetto vuol dire anche copiare le proprietà e riferimenti
        for(SchemeObject so:schema.getAbstractConstructs()){
            SchemeObject obj = new SchemeObject(0,so.getName(),so.getMetaInfo());
            for(SchemeObjectProperty sop:so.getProperties())
                obj.setProperty(sop.getMetaInfo().getName(),sop.getValue());
            // References are resolved by name only among objects already added to the clone. A
            // reference to an object copied later resolves to null.
            for(SchemeObjectReference sor:so.getReferences())
                obj.setReference(sor.getMetaInfo().getName(),
                        findSObjectReference(sor,(Collection)s.getAbstractConstructs()));
            s.addObject(obj);
        }
      return ss.add(s);
    }

    private SchemeObject findSObjectReference(SchemeObjectReference sor,Collection<SchemeObject> objs){
        // The first object whose name equals the referenced object's name is returned. The result
        // is null when the reference has no value or no name matches.
        if(sor.getValue()!=null)
            for(SchemeObject so:objs)
                if(so.getName().equals(sor.getValue().getName()))
                    return so;
        return null;
    }
    /**
     * Import a scheme from xml
     * @param xmlScheme String
     * @return boolean
     */
    public boolean importScheme(String xmlScheme) throws Exception{
        boolean imported = false;
        Scheme importedScheme = null;
        Scheme reloadedScheme = null;
        importedScheme = Importer.importScheme(xmlScheme);
        // The scheme is reloaded from the database so the cached copy carries the stored OID.
        if(importedScheme!=null)
          reloadedScheme = ph.getScheme(importedScheme.getOID());
        if(reloadedScheme!=null)
          imported = ss.add(reloadedScheme);
        return imported;
    }

    public void deleteScheme(Scheme s)throws PersistenceException {
      int sOID = s.getOID();
      // An unsaved scheme exists only in the cache, so it is removed only from there.
      if(s.getOID()!=GeneralManagementFacade.NEWSCHEMEOID)
         ph.deleteScheme(sOID);
      ss.remove(s);
    }

    /*
     * This method calls the delegate of manage the PersistenceHAndler implementation in
     * order to create the scheme data structure into the db
     */
    public void storeScheme(Scheme s)throws PersistenceException{
      // Saving an existing scheme deletes it by its current OID and stores it again.
      boolean isNew = s.getOID()==GeneralManagementFacade.NEWSCHEMEOID;
      if(!isNew){
         int oldOID = s.getOID();
         ph.deleteScheme(oldOID);
      }
      ph.storeScheme(s);
    }
    
    /**
     * Write an xml scheme to file.
     * @param file File File where will be stored the scheme
     * @param xmlScheme String The xml of the scheme to export
     * @throws IOException
     */
    public void exportScheme(File file, String xmlScheme) throws
        IOException {
      FileWriter writer = null;
      try {
        // false makes the writer overwrite the file rather than append.
        writer = new FileWriter(file,false);
        writer.write(xmlScheme);
      } catch (IOException e) {
        throw e;
      }finally{
          if(writer!=null)
              writer.close();
      }
    }

    /**
     * Remove a scheme object from the scheme
     * @param obj SchemeObject
     * @param scheme Scheme
     */
    public void deleteSchemeObject(SchemeObject obj,Scheme scheme){
      scheme.removeObject(obj.getKey());
    }

     /**
     * <p>Renames the scheme in parameter with the name passed</p>
     * @param schemeOID oid of the scheme to rename
     * @param schemeName new name of the scheme
     * @throws PersistenceException
     */
    public void renameScheme(int schemeOID,String schemeName)throws PersistenceException {
      ph.renameScheme(schemeOID,schemeName);
    }

 /////////////// MANAGE SUPER MODEL INFO

    public Model getSuperModel()throws PersistenceException{
      if(superModel==null){
          superModel = ph.getSuperModel();
      }
      return superModel;
    }
/**
 * Get the abstract constructs from the super model
 * @param filtered boolean if true no constructs are returned
 * @return Collection
 */
    public Collection<Construct> populateCmbConstruct(boolean filtered) throws PersistenceException{
      Model superModel = ph.getSuperModel();
      Collection<Construct> constructs = null;
      // filtered true yields null, not an empty collection.
      if(!filtered)
        constructs = (Collection)superModel.getAbstractConstructs();
      return constructs;
    }

/**
 * Get Skolem's functions for a selected construct
 * @param constructName String
 * @return Collection of function names
 */
    public Collection<String> populareCmbFunction(String constructName)
        throws PersistenceException {
      Collection<String> visibleFunctions = new ArrayList<String> ();
      Collection<SkolemFunction> functions = ph.getSkolemFunctions();
      for (SkolemFunction function : functions) {
        String functionConstructName = function.getOwnerConstruct().getName();
        if (functionConstructName.equals(constructName))
          visibleFunctions.add(function.getName());
      }
      return visibleFunctions;
    }

    public Collection<SkolemFunction> getSkolemFunctions()throws PersistenceException{
        Collection<SkolemFunction> functions = ph.getSkolemFunctions();
        return functions;
    }

    //check whether the inserted name of the skolem function is already existing in the db
    public boolean checkSkolemFunction(String name) {
      boolean exist = false;
      Iterator it = null;
      try {
        it = getSkolemFunctions().iterator();
        while (it.hasNext()) {
          SkolemFunction function = (SkolemFunction) it.next();
          if (name.equals(function.getName()))
            exist = true;
        }
      }
      catch (PersistenceException e) {
      }
      return exist;
    }

    //check whether the skolem function argument is a valid argument
    public boolean checkSkolemFunctionArgument(String name,
                                               Collection<String> arguments) {
      boolean exist = false;
      Iterator it = arguments.iterator();
      while (it.hasNext()) {
        String argument = (String) it.next();
        String effectiveName = null;
        // effectiveName is the text before the last space, so "oid int" gives "oid" and "a b c"
        // gives "a b". An argument with no space never matches.
        for (int i = 0; i < argument.length(); i++) {
          if (argument.charAt(i) == ' ')
            effectiveName = argument.substring(0, i);
        }
        if (effectiveName != null && effectiveName.equals(name))
          exist = true;
      }
      return exist;
    }

    public SkolemFunction createNewSkolemFunction(String functionName, String constructName)
        throws PersistenceException {
      Model model = getSuperModel();
      Construct ownerConstruct = model.getConstruct(constructName);
      // The function being edited is reused, so a name or owner change keeps its arguments. A new
      // one is made only after reset or store.
      if (currentSkolemFunction != null) {
        currentSkolemFunction.setName(functionName);
        currentSkolemFunction.setOwnerConstruct(ownerConstruct);
      }
      else {
        currentSkolemFunction = new SkolemFunction();
        currentSkolemFunction.setName(functionName);
        currentSkolemFunction.setOwnerConstruct(ownerConstruct);
      }
      return currentSkolemFunction;
    }

    public void resetSkolemFunction(){
        currentSkolemFunction = null;
    }
    
    public void addSkolemArgument(String argumentName, String type,String constructName) throws PersistenceException{
        SkolemFunctionArgument argument = new SkolemFunctionArgument();
        argument.setName(argumentName);
        argument.setType(type);
        // The super model is loaded on first use. currentSkolemFunction must already exist through
        // createNewSkolemFunction.
        if(superModel ==null)
            superModel = ph.getSuperModel();
                Construct sourceConstruct = superModel.getConstruct(constructName);
        argument.setSourceConstruct(sourceConstruct);
        currentSkolemFunction.addArgument(argument);
    }

    public void storeSkolemFunction() throws PersistenceException{
        ph.storeSkolemFunction(getSuperModel(),currentSkolemFunction);
        // Cleared after storing so the next createNewSkolemFunction starts a new function.
        currentSkolemFunction = null;
    }

    public void deleteSkolemFunction(String constructName,String functionName)throws PersistenceException {
      Model superModel = ph.getSuperModel();
      Construct construct = superModel.getConstruct(constructName);
      ph.deleteSkolemFunction(superModel,construct,functionName);
    }

    /**
     * @param xmlFile String
     * @return Collection
     * @throws Exception
     */
    public Collection<SkolemFunction> importSkolemFunctions(String xmlFile) throws Exception{
      return Importer.importSkolemFunctions(xmlFile);
    }

    /**
     * export the user defined skolem functions as xml
     * @return String
     */
    public String getXmlSkolemFunctions() throws PersistenceException,JAXBException{
      Collection<SkolemFunction> functions = ph.getUserDefinedSkolemFunctions();
      String xmlFunctions = Exporter.skolem2XML(functions);
      return xmlFunctions;
    }
    
    //checks whether the skolem function is a safe one
    public boolean isSkolemFunctionSafe(SkolemFunction currentFunction) throws
        PersistenceException {
      Collection<SkolemFunction> skolems = getSkolemFunctions();
      boolean isSkolemSafe = true;
      for (SkolemFunction function : skolems) {
        // A name already used by a stored function makes the new one unsafe straight away.
        if ( function.getName().equals(currentFunction.getName())) {
          isSkolemSafe = false;
          break;
        }
        else {

          // Each argument of an existing function is compared with just the first argument of the
          // new one. A new function with no arguments is rejected only on a name clash.
          for (SkolemFunctionArgument argument : function.getArguments()) {
            // only the first argument of the current function is compared
            Iterator currentArguments = currentFunction.getArguments().iterator();
            if (currentArguments.hasNext()) {
              SkolemFunctionArgument argument2 = (SkolemFunctionArgument) currentArguments.next();
              if (argument2.equals(argument))
                isSkolemSafe = false;
            }
            if (!isSkolemSafe) {
              break;
            }
          }
        }
        if (!isSkolemSafe) {
          break;
        }
      }
      return isSkolemSafe;
    }
  ////////////// MNG MODELS FROM DATABASE
    /**
     * Returns the models loaded
     * @return List
     */
    public List<Model> getModelsLoaded() throws PersistenceException{
        // The model cache is static, loaded once and shared until unLoadModel.
        if(ms!=null)
            return ms;
        ms = new LinkedList<Model>();
        for(Model modParziale:ph.getModels())
            ms.add(modParziale);
        return ms;
    }
    /**
     * Releases the models loaded
     */
     public void unLoadModel(){
        ms = null;
    }

     public Model getModelCachedByName(String name){
         if (ms == null){
             try{
                 ms  = getModelsLoaded();
             }catch(Exception e){
                 e.printStackTrace();
                 return null;
             }
         }
         Model modelByName = null;
         for (Model mod:ms){
             // The last model with the name wins; the result is null when none matches.
             if (mod.getName().equals(name))
                  modelByName = mod;
         }
         return modelByName;
    }

     public Model getModelCachedByShortName(String shortName){
         if (ms == null){
             try{
                 ms  = getModelsLoaded();
             }catch(Exception e){
                 e.printStackTrace();
                 return null;
             }
         }
         Model modelByName = null;
         for (Model mod:ms){
             // The last model with the short name wins.
             if (mod.getShortName().equals(shortName))
                  modelByName = mod;
         }
         return modelByName;
    }

    /**
     * Create a new Model
     * @param name String
     * @param shortName String
     * @return boolean true if the model is created, otherwise false
     */
    public boolean newModel(String name, String shortName) {
       boolean created = false;
       // NEWMODELOID marks a model not yet stored; deleteModel and storeModel check for it.
       Model m = new Model(GeneralManagementFacade.NEWMODELOID, name);
       m.setShortName(shortName);
       created = ms.add(m);
       return created;
   }

    /**
     * Import a model from xml
     * @param xmlModel String
     * @param mode String "flat" for a flat model, otherwise nested
     * @return boolean
     */
    public boolean importedModel(String xmlModel, String mode) throws Exception {
        boolean imported = false;
        final String FLATMODE = "flat";
        Model importedModel = null;
        Model reloadedModel = null;
        if(mode.equals(FLATMODE))
           importedModel = Importer.importModel(xmlModel);
        else importedModel = Importer.importNestedModel(xmlModel);
        // The model is reloaded from the database so the cached copy carries the stored OID.
        if (importedModel != null)
            reloadedModel = ph.getModel(importedModel.getOID());
        if (reloadedModel != null)
            imported = ms.add(reloadedModel);
        return imported;
    }

    public void deleteModel(Model m)throws PersistenceException {
      int mOID = m.getOID();
      // An unsaved model exists only in the cache.
      if (m.getOID() != GeneralManagementFacade.NEWMODELOID)
         ph.deleteModel(mOID);
      ms.remove(m);
    }

    /**
     * Add a super model construct to the construct present in the model
     * @param model Model
     * @param constructName String
     * @param sup_construct Construct
     */
    public void addConstructToModel(Model model, String constructName, Construct sup_construct) {
      //creo un nuovo construct
      //che ha come super modello il construct sup_construct
      Construct newConstruct = createConstruct(constructName,sup_construct);
      Construct smConstruct = sup_construct;
      /*
       *lo devo aggiungere al modello ossia alla mappa dei construct
       *aggiungendo la chiave che rappresenta il suo identificato
       *l'oggetto che rappresenta il contruct
       */
      model.addConstruct(newConstruct);
      /**
       * Per ogni reference del construct del supermodello devo controllare se il target
       * è stato mappato per creare la reference con il construct del modello
       */
      System.out.println("Sto per iterare sulle ref");
      for(Reference smReference: smConstruct.getReferences()){
        System.out.println("Ref di turno: "+smReference);
        Reference reference = new Reference(0,smReference.getName(),smReference);
        reference.setType(smReference.getType());
        reference.setOwnerConstruct(newConstruct);
        // The new reference points to the model construct mapped to the super-model target. That
        // target may not be mapped yet.
        reference.setTargetConstruct(model.getConstructMappedTo(smReference.getTargetConstruct()));
        System.out.println("IF "+model.getConstructMappedTo(smReference.getTargetConstruct()));
        // A reference is kept only when its target is already mapped in this model. Constructs
        // must therefore be added after the constructs they refer to, or those references are
        // dropped.
        if(model.getConstructMappedTo(smReference.getTargetConstruct())!=null){
          System.out.println("aggiungo al modello");
          newConstruct.addReference(reference);
        }
      }
      System.out.println("Ho iterato sulle ref");
    }

    private Construct createConstruct(String constructName, Construct sup_construct){
        // The construct starts with OID 0 and is mapped to exactly one super-model construct.
        Construct newConstruct = new Construct(0,constructName);
        LinkedList<Construct> mappings = new LinkedList<Construct>();
        mappings.addLast(sup_construct);
        newConstruct.setSuperModelConstructs(mappings);
        return newConstruct;
    }

    public void addReferenceToConstruct(Construct construct, String referenceName,
                                        Reference superReference){
      Reference reference = new Reference(0,referenceName,superReference);
      reference.setOwnerConstruct(construct);
      reference.setType(superReference.getType());
      construct.addReference(reference);
    }

    public void addPropertyToConstruct(Construct construct, String propertyName,Property superProperty){
      Property property = new Property(0, propertyName, superProperty);
      property.setOwnerConstruct(construct);
      property.setType(superProperty.getType());
      construct.addProperty(property);
    }

    public void addBondToConstruct(Construct construct, String bond){
       construct.setUserBonds(bond);
    }

    public void addSignatureToConstruct(Construct construct, String signature){
        construct.setSignature(signature);
    }
    public void removeBondToConstruct(Construct construct){
        // "true" is the value that stands for no user bond.
        construct.setUserBonds("true");
    }

    public void removeSignatureToConstruct(Construct construct){
        // "true" is the value that stands for no signature.
        construct.setSignature("true");
    }
    public void deleteConstructFromModel(Construct construct, Model m)
    {
        m.removeConstruct(construct);
    }

    /**
     * Write an xml model to file.
     * @param file File File where will be stored the model
     * @param xmlModel String The xml of the model to export
     * @throws IOException
     */
    public void exportModel(File file, String xmlModel) throws
        IOException {
      FileWriter writer = null;
      try {
        // false makes the writer overwrite the file rather than append.
        writer = new FileWriter(file,false);
        writer.write(xmlModel);
      } catch (IOException e) {
        throw e;
      }finally{
          if(writer!=null)
              writer.close();
      }
    }

    /**
     * This method calls the delegate of manage the PersistenceHAndler implementation in
     * order to store the model data structure into the db
     */
    public void storeModel(Model model)throws PersistenceException{
          boolean isNew = model.getOID()==GeneralManagementFacade.NEWMODELOID;
          if(!isNew){
              String name = model.getName();
              String shortName = model.getShortName();
              int oldOid = model.getOID();
              // se è stato rinominato modifico i name nella versione old
              // in modo che la deleteModel cancelli la versione con i field old
              if(model.isRenamed()){
                  model.setName(model.getOldName());
                  model.setShortName(model.getOldShortName());
              }
              // Saving an existing model means deleting it by its old OID and then storing it
              // again in full.
              ph.deleteModel(oldOid);
              // risetto il new name
              model.setName(name);
              model.setShortName(shortName);
              model.clearOldNamesOnSave();
          }
          ph.storeModel(model);
    }

    public boolean cloneModel(Model model,String name, String shortname) {
        Model m = new Model(GeneralManagementFacade.NEWMODELOID, name);
        // The clone joins the same family as the source model.
        m.setShortName(shortname);
        m.setAncestor(model.isAncestor());
        m.setFamilyOid(model.getFamilyOid());
        m.setFamily(model.getFamily());
        for (Construct srcConstruct : model.getAbstractConstructs()) {
            Collection<Construct> sup_constructs = srcConstruct.getSuperModelConstructs();
            Iterator<Construct> it = sup_constructs.iterator();
            Construct supCons=null;
            // Only the last super-model construct of the list is kept. It is null when the list is
            // empty.
            while (it.hasNext()) {
                supCons = it.next();
            }
            Construct c = createConstruct(srcConstruct.getName(), supCons);
            c.setSignature(srcConstruct.getSignature());
            c.setUserBonds(srcConstruct.getUserBonds());
            m.addConstruct(c);
            for (Property srcProperty : srcConstruct.getProperties()) {
                addPropertyToConstruct(c, srcProperty.getName(),
                                       srcProperty.getMetaInfo());
            }
        }
        // The references are copied once every construct is in the clone, each pointing to the
        // clone's construct named as its target.
        for (Construct srcConstruct : model.getAbstractConstructs()) {
            Construct c = m.getConstruct(srcConstruct.getName());
            for (Reference srcReference : srcConstruct.getReferences()) {
              addReferenceToConstruct(c,srcReference.getName(),srcReference.getMetaInfo());
              c.getReference(srcReference.getName()).setTargetConstruct(m.getConstruct(srcReference.getTargetConstruct().getName()));
            }
        }
        //aggiungo il nuovo model alla lista dei model
        return ms.add(m);
      
    }
    
    /**
     * Returns the ancestor model of the given family
     *
     * @param familyOID int
     * @return Model
     * @throws PersistenceException
     */
     public Model getFamilyAncestor(int familyOID) throws PersistenceException{
         return ph.getFamilyAncestor(familyOID);
     }

     public List<Model> getAllFamilies() throws PersistenceException{
         return ph.getAncestors();
     }

     public List<ModelSignature> getAllFamiliesSignatures() throws PersistenceException{
        List<Model> models = getAllFamilies();
        List<ModelSignature> result = new ArrayList<ModelSignature>();
        for (Model model : models) {
            result.add(model.getModelSignature());
        }
        return result;
    }

     public int findFamily(ModelSignature model)throws PersistenceException{
         // The first compatible family wins; 0 is returned when none is compatible.
         List<Model> families = getInstance().getAllFamilies();
         for (Model ancestor : families) {
        if(SignatureApplicationUtility.getInstance().isCompatibile(ancestor.getModelSignature(),model))
           return ancestor.getFamilyOid();
         }
         return 0;
     }

     public Connection getConnection(){
         return connection;
     }
     /**
     * Reagisce al reload del db reinizializzando il persistence handler e
     * svuotando la cache dei modelli e degli schemi caricati
     */
    public void dbReloaded() {
        // The handler and connection are rebuilt first, and the caches dropped, so later calls
        // reload from the new database.
        try {
            this.initPesistenceHandler();
            this.unLoadModel();
            this.unLoadSchemes();
            superModel = null;
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }
}
