package org.synonix.jpf.visualizer.modelgenview;

import java.util.Collection;
import java.util.Set;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;

/**
 * @brief Crea il grafo del modello scegliendo una strategia in base al tipo di
 * modello che si sta considerando 
 *
 */
public class ModelGenBuilder {

    /**
     * Parsa la struttura e crea il grafo MVC con la strategia specifica.
     * 
     * @param structure
     * @param ownersAllowed
     * @param removeEmpty rimuove i vertici senza istanze
     * @return il grafo creato, o null se la struttura e' sconosciuta
     * @throws ClassNotFoundException
     * @throws Exception
     */
    public static ModelGraph parse(MultiDirectionAbstractStructure structure,
            Collection<MultiDirectionAbstractStructure> ownersAllowed, boolean removeEmpty)
                    throws ClassNotFoundException, Exception {
        // Strategia da utilizzare
        ViewStrategy viewStrategy = null;

        // Supermodels and models use the metamodel strategy; schemes and instances use
        // MetaConstructsViewStrategy.
        if (MultiDirectionAbstractStructure.isSuperModel(structure) || MultiDirectionAbstractStructure.isModel(structure)) {
            viewStrategy = MetaModelViewStrategy.instance;
        } else if (MultiDirectionAbstractStructure.isScheme(structure) || MultiDirectionAbstractStructure.isInstance(structure)) {
            viewStrategy = MetaConstructsViewStrategy.instance;
        } else {
            // With assertions off, an unrecognised structure yields null, so callers must check
            // the result.
            assert (false) : "Struttura sconosciuta";
            return null;
        }

        ModelGraph modelGenGraph = viewStrategy.doParse(structure, ownersAllowed);

        if (removeEmpty) {
            Set<ModelComponent> verticesSet = modelGenGraph.getVertices();
            // The vertices are copied to an array first, so remove below does not change the
            // collection being iterated.
            ModelComponent[] verticesArray = new ModelComponent[verticesSet.size()];
            verticesArray = verticesSet.toArray(verticesArray);

            for (ModelComponent c : verticesArray) {
                // A vertex with no instances is removed, for example a property column that no row
                // filled.
                if (c.getInstances().isEmpty())
                    modelGenGraph.remove(c);
            }
        }

        return modelGenGraph;
    }

}
