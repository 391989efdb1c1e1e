/*
 * Writes a ModelReferenceType object as XML through the JaxMe serializer framework. getAttributes
 * adds each of the four string attributes only when its value is non-null, and marshalChilds
 * writes the optional mappingToReference child by handing it to the serializer that the factory
 * holds for BasicReferenceType. That child serializer is fetched on first need and kept in a
 * field, so one instance carries it across later marshal calls.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ModelReferenceTypeSerializer extends JMXmlSerializerImpl
{
    //--- serializer for 'mappingToReference' -------------------------------
    private BasicReferenceTypeSerializer mappingToReferenceSerializer;
    /**
     * Element name for the child; its namespace URI is empty, so the child is written without a
     * namespace.
     */
    static final QName mappingToReferenceQname = new QName("", "mappingToReference");
    
    protected AttributesImpl getAttributes( JMXmlSerializer.Data pData, Object pElement )
        throws SAXException
    {
        // Starts from the attributes the base class produces and appends to that same object, so
        // base attributes come first.
        final AttributesImpl attributes = super.getAttributes( pData, pElement );
        final ModelReferenceType model = ( ModelReferenceType ) pElement;
        
        // attribute 'name'
        {
            // All four attributes use the empty namespace URI; the qualified name for each comes
            // from getAttributeQName with the current serializer data.
            final String namespaceURI = "";
            final String localName = "name";
            final String attrValue = model.getName();
            // A null value leaves the attribute out entirely instead of writing an empty one; for
            // example, with name "a" and the other three null, only name="a" is emitted.
            if ( attrValue != null )
            {
                final String qName = getAttributeQName( pData, namespaceURI, localName );
                // "CDATA" is the SAX attribute type for a plain string value.
                attributes.addAttribute( namespaceURI, localName, qName, "CDATA", model.getName() );
            }
        }
        // attribute 'belongingTo'
        {
            final String namespaceURI = "";
            final String localName = "belongingTo";
            final String attrValue = model.getBelongingTo();
            if ( attrValue != null )
            {
                final String qName = getAttributeQName( pData, namespaceURI, localName );
                attributes.addAttribute( namespaceURI, localName, qName, "CDATA", model.getBelongingTo() );
            }
        }
        // attribute 'type'
        {
            final String namespaceURI = "";
            final String localName = "type";
            final String attrValue = model.getType();
            if ( attrValue != null )
            {
                final String qName = getAttributeQName( pData, namespaceURI, localName );
                attributes.addAttribute( namespaceURI, localName, qName, "CDATA", model.getType() );
            }
        }
        // attribute 'targeting'
        {
            final String namespaceURI = "";
            final String localName = "targeting";
            final String attrValue = model.getTargeting();
            if ( attrValue != null )
            {
                final String qName = getAttributeQName( pData, namespaceURI, localName );
                attributes.addAttribute( namespaceURI, localName, qName, "CDATA", model.getTargeting() );
            }
        }
        
        return attributes;
    }
    
    /**
     * Only delegates; the child serializer is not resolved here but the first time marshalChilds
     * meets a non-null child.
     */
    public void init( JAXBContextImpl pFactory )
        throws JAXBException
    {
        super.init( pFactory );
    }
    
    protected void marshalChilds( JMXmlSerializer.Data pData, Object pObject )
        throws SAXException
    {
        // The object must be a ModelReferenceType, or the cast raises ClassCastException.
        final ModelReferenceType model = ( ModelReferenceType ) pObject;
        
        // element 'mappingToReference'
        {
            final BasicReferenceType mappingToReference = model.getMappingToReference();
            // A null child produces no element at all.
            if ( mappingToReference != null )
            {
                // serializer is looked up lazily on first use
                if ( mappingToReferenceSerializer == null )
                {
                    try
                    {
                        // Looked up by the BasicReferenceType interface and cast to the concrete
                        // serializer class; later calls reuse the cached instance.
                        mappingToReferenceSerializer = ( BasicReferenceTypeSerializer ) ( Object ) getFactory().getJMXmlSerializer( BasicReferenceType.class );
                    }
                    catch ( JAXBException e )
                    {
                        // Wrapped because marshalChilds may only throw SAXException.
                        throw new SAXException( e );
                    }
                }
                // The child is written under mappingToReferenceQname, so its tag name does not
                // depend on the child serializer.
                mappingToReferenceSerializer.marshal( pData, mappingToReferenceQname, model.getMappingToReference() );
            }
        }
        
    }
    
}
