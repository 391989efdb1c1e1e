/*
 * Mutable holder for BasicReferenceType with four private string fields; each setter stores its
 * argument as given and each getter returns it, or null if never set.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType;

public class BasicReferenceTypeImpl implements BasicReferenceType {
    private String Name;
    public String getName() { return Name; }
    public void setName (String pName) { Name = pName; }
    private String BelongingTo;
    public String getBelongingTo() { return BelongingTo; }
    public void setBelongingTo (String pBelongingTo) { BelongingTo = pBelongingTo; }
    private String Type;
    public String getType() { return Type; }
    public void setType (String pType) { Type = pType; }
    private String Targeting;
    public String getTargeting() { return Targeting; }
    public void setTargeting (String pTargeting) { Targeting = pTargeting; }
}
