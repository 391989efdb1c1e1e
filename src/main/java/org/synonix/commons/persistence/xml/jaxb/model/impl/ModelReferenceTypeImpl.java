package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType;

//--- ModelReferenceTypeImpl ------------------------
/**
 * Impl class for the type 'modelReferenceType'.
 */
public class ModelReferenceTypeImpl implements ModelReferenceType
{
    //--- ModelReferenceType attributes ---
    private String name;
    /**
     * All four attributes may be null; ModelReferenceTypeSerializer writes only the non-null ones,
     * so null means the attribute is absent from the XML.
     */
    private String belongingTo;
    private String type;
    private String targeting;

    //--- ModelReferenceType child elements ---
    private BasicReferenceType mappingToReference;
    
    /** Get optional 'name' attribute.
     */
    public String getName()
    {
        return this.name;
    }
    
    /** Set optional 'name' attribute.
     */
    public void setName(String pName)
    {
        this.name = pName;
    }
    
    /** Get optional 'belongingTo' attribute.
     */
    public String getBelongingTo()
    {
        return this.belongingTo;
    }
    
    /** Set optional 'belongingTo' attribute.
     */
    public void setBelongingTo(String pBelongingTo)
    {
        this.belongingTo = pBelongingTo;
    }
    
    /** Get optional 'type' attribute.
     */
    public String getType()
    {
        return this.type;
    }
    
    /** Set optional 'type' attribute.
     */
    public void setType(String pType)
    {
        this.type = pType;
    }
    
    /** Get optional 'targeting' attribute.
     */
    public String getTargeting()
    {
        return this.targeting;
    }
    
    /** Set optional 'targeting' attribute.
     */
    public void setTargeting(String pTargeting)
    {
        this.targeting = pTargeting;
    }
    
    /** Get optional 'mappingToReference' element.
     */
    public BasicReferenceType getMappingToReference()
    {
        return this.mappingToReference;
    }
    
    /** Set optional 'mappingToReference' element.
     */
    public void setMappingToReference(BasicReferenceType pMappingToReference)
    {
        // The child is stored as given, without copying; null means the 'mappingToReference'
        // element is left out when marshalling.
        this.mappingToReference = pMappingToReference;
    }
    
}
