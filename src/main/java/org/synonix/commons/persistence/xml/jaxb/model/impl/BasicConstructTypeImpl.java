/*
 * Plain holder implementing BasicConstructType: each setter stores its argument in the matching
 * field and each getter returns it, null until set.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType;

public class BasicConstructTypeImpl implements BasicConstructType {
    private String Name;
    public String getName() { return Name; }
    public void setName (String pName) { Name = pName; }
    private String Bonds;
    public String getBonds() { return Bonds; }
    public void setBonds (String pBonds) { Bonds = pBonds; }
    private String Signature;
    public String getSignature() { return Signature; }
    public void setSignature (String pSignature) { Signature = pSignature; }
}
