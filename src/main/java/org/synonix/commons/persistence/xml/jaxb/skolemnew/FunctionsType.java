package org.synonix.commons.persistence.xml.jaxb.skolemnew;

import java.util.List;

/**
 *
 * <p>Java content class for FunctionsType complex type.
 *
 */
public interface FunctionsType {


    /**
     * Returns the live list; entries are typed as Object, so callers cast each one.
     */
    public List<Object> getFunction();

}
