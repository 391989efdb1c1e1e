/*
 * Name, belongingTo and type accessors, each mapped to an XML attribute of the same name.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public interface BasicPropertyType  {
    String getName();
    void setName(String pName);
    String getBelongingTo();
    void setBelongingTo(String pBelongingTo);
    String getType();
    void setType(String pType);
}
