/*
 * Declares the same name, bonds and signature accessors as BasicConstructType without extending
 * it, plus a BasicConstructType reached through the mapping accessors.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public interface ModelConstructType  {
    String getName();
    void setName(String pName);
    String getBonds();
    void setBonds(String pBonds);
    String getSignature();
    void setSignature(String pSignature);
    BasicConstructType getMappingToConstruct();
    void setMappingToConstruct(BasicConstructType pMappingToConstruct);
}
