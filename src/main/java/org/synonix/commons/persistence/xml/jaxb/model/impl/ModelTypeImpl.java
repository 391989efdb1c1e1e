package org.synonix.commons.persistence.xml.jaxb.model.impl;

import java.util.ArrayList;
import java.util.List;

import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelType;

/**
 * Plain holder for the parsed model. Attributes and sections may all be null; the handler sets a
 * section only if its element appeared.
 */
public class ModelTypeImpl implements ModelType
{
    //--- ModelType attributes ---
    private String name;
    private String shortName;

    //--- ModelType members ---
    private ModelType.ConstructsType constructs;
    private ModelType.PropertiesType properties;
    private ModelType.ReferencesType references;

    //--- Impl for the 'constructs' element ---
    public static class ConstructsTypeImpl implements ModelType.ConstructsType
    {
        private List<ModelConstructType> construct;

        /** Default constructor - sets default members values.
         */
        public ConstructsTypeImpl()
        {
            // The list starts empty, not null, so ConstructsTypeHandler can append each parsed
            // 'construct' straight to it.
            this.construct = new ArrayList<ModelConstructType>();
        }
        
        /** Get collection of 'construct' elements.
         */
        public List<ModelConstructType> getConstruct()
        {
            // Returns the live list, not a copy; changes made through it change this object.
            return this.construct;
        }
        
    }
    //--- Impl for the 'properties' element ---
    public static class PropertiesTypeImpl implements ModelType.PropertiesType
    {
        private List<Object> property;

        /** Default constructor - sets default members values.
         */
        public PropertiesTypeImpl()
        {
            // The element type is Object, so nothing checks what is added as a property.
            this.property = new ArrayList<Object>();
        }
        
        /** Get collection of 'property' elements.
         */
        public List<Object> getProperty()
        {
            return this.property;
        }
        
    }
    //--- Impl for the 'references' element ---
    public static class ReferencesTypeImpl implements ModelType.ReferencesType
    {
        private List<Object> reference;

        /** Default constructor - sets default members values.
         */
        public ReferencesTypeImpl()
        {
            // The element type is Object, so nothing checks what is added as a reference.
            this.reference = new ArrayList<Object>();
        }
        
        /** Get collection of 'reference' elements.
         */
        public List<Object> getReference()
        {
            return this.reference;
        }
        
    }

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
    
    /** Get optional 'shortName' attribute.
     */
    public String getShortName()
    {
        return this.shortName;
    }
    
    /** Set optional 'shortName' attribute.
     */
    public void setShortName(String pShortName)
    {
        this.shortName = pShortName;
    }
    
    /** Get optional 'constructs' element.
     */
    public ModelType.ConstructsType getConstructs()
    {
        return this.constructs;
    }
    
    /** Set optional 'constructs' element.
     */
    public void setConstructs(ModelType.ConstructsType pConstructs)
    {
        // Stored as given; null removes the section.
        this.constructs = pConstructs;
    }
    
    /** Get optional 'properties' element.
     */
    public ModelType.PropertiesType getProperties()
    {
        return this.properties;
    }
    
    /** Set optional 'properties' element.
     */
    public void setProperties(ModelType.PropertiesType pProperties)
    {
        this.properties = pProperties;
    }
    
    /** Get optional 'references' element.
     */
    public ModelType.ReferencesType getReferences()
    {
        return this.references;
    }
    
    /** Set optional 'references' element.
     */
    public void setReferences(ModelType.ReferencesType pReferences)
    {
        this.references = pReferences;
    }
    
}
