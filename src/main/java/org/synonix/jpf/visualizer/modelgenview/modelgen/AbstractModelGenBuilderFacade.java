/*
 * Builds the in-memory tree of abstract structures that the model generator view works on, and
 * exposes it as a lazily created singleton. The constructor resets the shared BaseInfo registry,
 * reads models, schemes, super-model schemes and the super model from the persistence handler, and
 * then wraps them in order: first the super model, then one structure per model, then every scheme
 * under its model's structure, and finally every super-model scheme under the super model. Each
 * scheme structure is then handed to PersistenceFunctions to attach its instances. Callers look up
 * a model's structure by its OID, or call reload to rebuild everything from persistence.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfo;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfoDatabase;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.StructureModelAdapter;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.StructureSchemeAdapter;
import org.synonix.jpf.visualizer.modelgenview.modelgen.util.PersistenceFunctions;

public class AbstractModelGenBuilderFacade {
	
	private static AbstractModelGenBuilderFacade instance = null;
	protected PersistenceHandler data = null;
	private MultiDirectionAbstractStructure superModel;
	/**
	 * Keyed by model OID; filled in the constructor and used both to attach schemes and to answer
	 * getAbstractStructure.
	 */
	private Map<Integer, MultiDirectionAbstractStructure> modelMap = new HashMap<Integer, MultiDirectionAbstractStructure>();
	
	/**
	 * Synchronized so that concurrent first calls build only one facade; building it hits
	 * persistence and can throw.
	 */
	public static synchronized AbstractModelGenBuilderFacade getInstance() throws ClassNotFoundException, Exception {
		if(instance == null)
			instance = new AbstractModelGenBuilderFacade();
		return instance;
	}
	
	private AbstractModelGenBuilderFacade() throws ClassNotFoundException, Exception {
		// Must run before any adapter is created, because every BaseInfo constructor registers
		// itself in the shared database that this call replaces.
		BaseInfo.setNewDatabase();
		data = PersistenceHandlerFactory.getPersistenceHandler();
		/* Scheme, i modelli e le istanze vengono caricati esplicitamente */
		Collection<Model> models = data.getModels();
		Collection<Scheme> schemes = data.getSchemes();
		Collection<Scheme> smSchemes = data.getSuperModelSchemes();
		Model sm = data.getSuperModel();
		/* Creo la struttura superModel */
		superModel = new StructureModelAdapter(null, sm);
		
		/* Associo ad ogni modello la nuova struttura di riferimento */
		for (Model model : models) {
			MultiDirectionAbstractStructure modelStructure = new StructureModelAdapter(superModel, model);
			modelMap.put(model.getOID(), modelStructure);
		}
			
		/* Ad ogni scheme associo la struttura al rispettivo modello (fornita dalla modelMap) */
		for (Scheme scheme : schemes) {
			// A scheme's meta info OID selects its model structure, so models must be wrapped
			// before schemes; the assert only fires when assertions are enabled.
			MultiDirectionAbstractStructure model = modelMap.get(scheme.getMetaInfo().getOID());
			assert model != null;
			MultiDirectionAbstractStructure schemeStructure = new StructureSchemeAdapter(model, scheme, false);
			PersistenceFunctions.getInstances(schemeStructure);
		}
	
		/* Ad ogni scheme del superModel associo la struttura al modello SuperModel */
		for (Scheme smScheme : smSchemes) {
			// Super-model schemes bypass modelMap and attach straight to the super-model
			// structure, with the flag set to true, unlike regular schemes.
			MultiDirectionAbstractStructure schemeStructure = new StructureSchemeAdapter(superModel, smScheme, true);
			PersistenceFunctions.getSuperModelInstances(schemeStructure);
		}
		
	}
	
	/**
	 * Returns null both for a null model and for a model whose OID was not loaded in the
	 * constructor.
	 */
	public MultiDirectionAbstractStructure getAbstractStructure(Model model){	
		return model == null ? null : modelMap.get(model.getOID());
	}
	
	public MultiDirectionAbstractStructure getSuperModel() {
		assert superModel != null;
		return superModel;
	}
		
    /**
     * Replaces the singleton with a freshly loaded facade, which also resets the shared registry;
     * facades handed out earlier keep their old maps.
     */
    public static AbstractModelGenBuilderFacade reload() throws ClassNotFoundException, Exception {
    	instance = new AbstractModelGenBuilderFacade();
        return instance;
    }

	public BaseInfoDatabase getDatabaseImage() {
		return BaseInfo.getDatabaseImage();
	}
}
