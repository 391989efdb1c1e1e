/*
 * Mutable holder for BasicPropertyType: three private string fields, each set and returned
 * unchanged by its accessor pair and null until set.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType;

public class BasicPropertyTypeImpl implements BasicPropertyType {
    private String Name;
    public String getName() { return Name; }
    public void setName (String pName) { Name = pName; }
    private String BelongingTo;
    public String getBelongingTo() { return BelongingTo; }
    public void setBelongingTo (String pBelongingTo) { BelongingTo = pBelongingTo; }
    private String Type;
    public String getType() { return Type; }
    public void setType (String pType) { Type = pType; }
}
