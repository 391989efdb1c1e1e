/*
 * Repeats BasicReferenceType's four string accessors without extending it, and adds a
 * BasicReferenceType held via getMappingToReference, so each model reference can carry one basic
 * reference.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public interface ModelReferenceType  {
    String getName();
    void setName(String pName);
    String getBelongingTo();
    void setBelongingTo(String pBelongingTo);
    String getType();
    void setType(String pType);
    String getTargeting();
    void setTargeting(String pTargeting);
    BasicReferenceType getMappingToReference();
    void setMappingToReference(BasicReferenceType pMappingToReference);
}
