/*
 * Accessors for a construct's name, bonds and signature, each carried as an XML attribute string.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public interface BasicConstructType  {
    String getName();
    void setName(String pName);
    String getBonds();
    void setBonds(String pBonds);
    String getSignature();
    void setSignature(String pSignature);
}
