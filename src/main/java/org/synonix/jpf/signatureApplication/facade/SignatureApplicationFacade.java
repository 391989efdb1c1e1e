package org.synonix.jpf.signatureApplication.facade;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.signature.DiffContainer;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

//facade per l'applicazione dei modelli
public class SignatureApplicationFacade {
	
	//obbiettivo del modello finale
	private ModelSignature target = null;
	//modello di partenza
	private ModelSignature source = null;
	//list contenenti le scelte dell'utente
	private List<MacroRuleSignature> scelte;
	
	//istanza del singleton
	private static SignatureApplicationFacade instance = null;
	
	/**
	 * Last target stored by viewUsefulMacro(schema, target). It is null until that overload is
	 * called.
	 */
	public ModelSignature getTarget() {
		return target;
	}

	public ModelSignature getSource() {
		return source;
	}

	/**
	 * Null until the first addMacroScelta and again after resetScelte, never an empty list in
	 * between.
	 */
	public List<MacroRuleSignature> getScelte() {
		return scelte;
	}
	
	//costruttore private per implementare lo pattern singleton
	private SignatureApplicationFacade(){
	}
	
	/**
	 * Created lazily on the first call with no synchronization. Every caller shares the same
	 * source, target and choices.
	 */
	public static SignatureApplicationFacade getInstance(){
		if(instance == null)
			instance = new SignatureApplicationFacade();
		
		return instance;
	}
	
	//mostra l'utilita delle macroregole
	public Map<MacroRuleSignature,DiffContainer> viewUsefulMacro(Scheme schema, ModelSignature target){
		// The target argument is not used here, and the stored target stays unchanged.
		ModelSignature schemaSig = schema.getModelSignature();
		return viewUsefulMacro(schemaSig);
	}
	
	//mostra l'utilita delle macroregole
	public Map<MacroRuleSignature,DiffContainer> viewUsefulMacro(ModelSignature schema, ModelSignature target){
		// Replaces the stored target before computing, so later isCompatibile(modello) calls
		// compare against it.
		this.target = target;
		return viewUsefulMacro(schema);
	}
	
	//mostra l'utilita delle macroregole
	public Map<MacroRuleSignature,DiffContainer> viewUsefulMacro(ModelSignature schema){
		// The source is overwritten on every call. compatibili() uses this schema, not any of the
		// resulting models.
		source = schema;
		Map<MacroRuleSignature,DiffContainer> result = new HashMap<MacroRuleSignature,DiffContainer>();
		//ottenimento delle macro regole utili ai fini dell'applicazione
		List<MacroRuleSignature> usefulMacro = SignatureApplicationUtility.getInstance().usefulMacroRules(schema);
		
		ApplicateRuleSignature applicator = new ApplicateRuleSignature();
		//per ognuna delle macro regola utili
		for(MacroRuleSignature macro:usefulMacro){
			//crea un modello a partire dalla macro regola applicata al modello ricevuto
			ModelSignature schemaRes = applicator.createModelSignature(macro, schema);
			
			//se il modello ottenuto non è nullo di applicazione
			if(schemaRes != null){
				//crea il container con cui popolare la mappa
				DiffContainer container = new DiffContainer(schema,schemaRes,macro);
				// Every useful macro rule becomes a key. A null value means applying it produced
				// no model, so callers must check values for null.
				result.put(macro,container);
			}else{
				//altrimenti indica la macrorule con un container nullo
				result.put(macro, null);
			}
		}
		
		return result;
	}
	
	//stabilisce se il modello è compatibile con il target
	public boolean isCompatibile(ModelSignature modello){
		//se il modello non è nullo
		if(modello != null) 
			return SignatureApplicationUtility.getInstance().isCompatibile(target,modello);
		else
			return false;
	}
	
	//determina se un modello è conforme a un altro
	public boolean isCompatibile(ModelSignature source, ModelSignature target){
		//se nessuao dei due è nullo
		if(source != null && target != null)
			return SignatureApplicationUtility.getInstance().isCompatibile(target,source);
		else
			return false;
	}
	
	//determina se il modello ottenuto dall'applicaizone
	//della macrorule è compatibile con il target
	public boolean compatibili(){
		// False while either the last source or the stored target is null.
		return isCompatibile(source,target);
	}
	
	//restituisce la macrorule corrispondente al nome
	public MacroRuleSignature getMacroRegola(String macro){
		return SignatureApplicationUtility.getInstance().getMapMacroRegole().get(macro);
	}
	
	/**
	 * The list is created on first use. Null rules are skipped, while duplicates and insertion
	 * order are kept.
	 */
	public void addMacroScelta(MacroRuleSignature macro){
		//se le scelte sono vuote
		if(scelte == null)
			scelte = new LinkedList<MacroRuleSignature>();
		
		//se la macrorule non è nulla
		if(macro != null)
			scelte.add(macro);
	}
	
	public void resetScelte(){
		scelte = null;
	}
}
