package org.synonix.jpf.visualizer.modelgenview;

import java.util.Collection;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;

/**
 * 
 * @brief Interfaccia per essere implementati dalle strategie di parsing di ModelGen.
 *
 */
public interface ViewStrategy {

    /**
     * Funzione interna per convertire una struttura di ModelGen in qualche cosa di gestibile (un ModelGenGraph).
     * Metodo diverso a seconda (quindi strategia) della tipologia intercettata da ModelGenBuilder.
     * 
     *
     * @param structure Rappresentazione della struttura da convertire
     * @param ownersAllowed
     * @return La struttura collegata
     * @throws PersistenceException
     * @throws ClassNotFoundException
     * @throws Exception
     */
    ModelGraph doParse(MultiDirectionAbstractStructure structure,
            Collection<MultiDirectionAbstractStructure> ownersAllowed)
                    throws PersistenceException, ClassNotFoundException,
                    Exception;
}
