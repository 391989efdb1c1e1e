/*
 * Repeats BasicPropertyType's name, belongingTo and type accessors without extending it, and adds
 * a BasicPropertyType held via getMappingToProperty.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public interface ModelPropertyType  {
    String getName();
    void setName(String pName);
    String getBelongingTo();
    void setBelongingTo(String pBelongingTo);
    String getType();
    void setType(String pType);
    BasicPropertyType getMappingToProperty();
    void setMappingToProperty(BasicPropertyType pMappingToProperty);
}
