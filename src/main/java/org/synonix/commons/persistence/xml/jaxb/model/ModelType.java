/*
 * A model with a name and short name plus three container types that hold its constructs,
 * properties and references as lists.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

import java.util.List;

public interface ModelType  {
    String getName();
    void setName(String pName);
    String getShortName();
    void setShortName(String pShortName);
    ConstructsType getConstructs();
    void setConstructs(ConstructsType pConstructs);
    PropertiesType getProperties();
    void setProperties(PropertiesType pProperties);
    ModelType.ReferencesType getReferences();
    void setReferences(ModelType.ReferencesType pReferences);


    /**
     * Property and reference lists are typed Object, so callers cast each entry before using it;
     * only the construct list is typed, as ModelConstructType.
     */
    interface PropertiesType   {
        List<Object> getProperty();
    }

    interface ConstructsType   {
        List<ModelConstructType> getConstruct();
    }

    interface ReferencesType   {
        List<Object> getReference();
    }
}
