/*
 * Name, belongingTo, type and targeting accessors; the handler and serializer map each to an XML
 * attribute of the same name.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public interface BasicReferenceType  {
    String getName();
    void setName(String pName);
    String getBelongingTo();
    void setBelongingTo(String pBelongingTo);
    String getType();
    void setType(String pType);
    String getTargeting();
    void setTargeting(String pTargeting);
}
