/*
 * Writes a ModelType object as XML through the JaxMe serializer framework. getAttributes adds the
 * optional name and shortName attributes, then marshalChilds emits the constructs, properties and
 * references children in that fixed order, skipping any that is null. Each child group goes
 * through a nested serializer that the outer class creates once, initialises with the shared
 * factory and keeps in a field. Each nested serializer in turn fetches its item serializer from
 * the factory on first use and marshals every list entry under a fixed element name.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ModelTypeSerializer extends JMXmlSerializerImpl {
  /**
   * Emits one construct element per entry of the constructs list, handing each entry to the
   * factory's ModelConstructType serializer.
   */
  public static class ConstructsTypeSerializer extends JMXmlSerializerImpl {
    /**
     * Looked up on the first list entry and reused afterwards, so an empty list never touches the
     * factory.
     */
    private ModelConstructTypeSerializer __ser_Construct;
    final static QName __ser_Construct_qname = new QName("", "construct");

    public ConstructsTypeSerializer() {
      super();
    }

    public void init(JAXBContextImpl pFactory) throws JAXBException {
      super.init(pFactory);
    }

    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
      ModelType.ConstructsType _content = (ModelType.ConstructsType) pObject;

      List<ModelConstructType> _listConstruct = _content.getConstruct();
      // Loops by index over the list returned by the getter; with three entries the lookup runs
      // once and marshal runs three times.
      for(int i=0;  i<_listConstruct.size();  i++) {
        if (__ser_Construct == null) {
          try {
            // The cast relies on the factory returning a ModelConstructTypeSerializer for
            // ModelConstructType. A JAXBException is rethrown wrapped in a SAXException because
            // this override may only throw SAXException.
            __ser_Construct = (ModelConstructTypeSerializer) getFactory().getJMXmlSerializer(ModelConstructType.class);
          } catch (JAXBException e) { throw new SAXException(e); }
        }
        __ser_Construct.marshal(pData, __ser_Construct_qname, _listConstruct.get(i));
      }

    }

  }

  /**
   * Follows the same pattern as ConstructsTypeSerializer, but the list is untyped, so each entry
   * is passed on as a plain Object to the property serializer.
   */
  public static class PropertiesTypeSerializer extends JMXmlSerializerImpl {
    private ModelPropertyTypeSerializer __ser_Property;
    final static QName __ser_Property_qname = new QName("", "property");

    public PropertiesTypeSerializer() {
      super();
    }

    public void init(JAXBContextImpl pFactory) throws JAXBException {
      super.init(pFactory);
    }

    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
      ModelType.PropertiesType _content = (ModelType.PropertiesType) pObject;

      List<Object> _listProperty = _content.getProperty();
      for(int i=0;  i<_listProperty.size();  i++) {
        if (__ser_Property == null) {
          try {
            __ser_Property = (ModelPropertyTypeSerializer) getFactory().getJMXmlSerializer(ModelPropertyType.class);
          } catch (JAXBException e) { throw new SAXException(e); }
        }
        __ser_Property.marshal(pData, __ser_Property_qname, _listProperty.get(i));
      }

    }

  }

  /**
   * Mirrors PropertiesTypeSerializer for reference entries, writing each one under the unqualified
   * element name reference.
   */
  public static class ReferencesTypeSerializer extends JMXmlSerializerImpl {
    private ModelReferenceTypeSerializer __ser_Reference;
    final static QName __ser_Reference_qname = new QName("", "reference");

    public ReferencesTypeSerializer() {
      super();
    }

    public void init(JAXBContextImpl pFactory) throws JAXBException {
      super.init(pFactory);
    }

    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
      ModelType.ReferencesType _content = (ModelType.ReferencesType) pObject;

      List<Object> _listReference = _content.getReference();
      for(int i=0;  i<_listReference.size();  i++) {
        if (__ser_Reference == null) {
          try {
            __ser_Reference = (ModelReferenceTypeSerializer) getFactory().getJMXmlSerializer(ModelReferenceType.class);
          } catch (JAXBException e) { throw new SAXException(e); }
        }
        __ser_Reference.marshal(pData, __ser_Reference_qname, _listReference.get(i));
      }

    }

  }

  /**
   * Nested serializers are built on first need in marshalChilds and then kept for every later
   * model marshalled by this instance.
   */
  private ConstructsTypeSerializer __ser_Constructs;
  final static QName __ser_Constructs_qname = new QName("", "constructs");
  private PropertiesTypeSerializer __ser_Properties;
  final static QName __ser_Properties_qname = new QName("", "properties");
  private ReferencesTypeSerializer __ser_References;
  final static QName __ser_References_qname = new QName("", "references");

  public ModelTypeSerializer() {
    super();
  }

  /**
   * Starts from the attributes the base class produces and appends name and shortName as CDATA
   * with an empty namespace, leaving out any that is null. A model with only a name set therefore
   * gains exactly one attribute.
   */
  protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
    AttributesImpl _attributes = super.getAttributes(pData, pObject);

    ModelType _content = (ModelType) pObject;

    String _valName = _content.getName();
    if (_valName != null) {
      _attributes.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", _content.getName());
    }
    String _valShortName = _content.getShortName();
    if (_valShortName != null) {
      _attributes.addAttribute("", "shortName", getAttributeQName(pData, "", "shortName"), "CDATA", _content.getShortName());
    }
    
    return _attributes;
  }

  public void init(JAXBContextImpl pFactory) throws JAXBException {
    super.init(pFactory);
  }

  /**
   * Child order is fixed as constructs, properties, references; reordering these blocks changes
   * the element order in the output.
   */
  protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
    ModelType _content = (ModelType) pObject;

    ModelType.ConstructsType _valConstructs = _content.getConstructs();
    if (_valConstructs != null) {
      if (__ser_Constructs == null) {
        try {
          // Wrapper serializers are constructed here rather than looked up, and receive this
          // serializer's factory through init so that their own item lookups go to the same
          // factory.
          __ser_Constructs = new ConstructsTypeSerializer();
          __ser_Constructs.init(getFactory());
        } catch (JAXBException e) { throw new SAXException(e); }
      }
      __ser_Constructs.marshal(pData, __ser_Constructs_qname, (ModelType.ConstructsType) _content.getConstructs());
    }

    ModelType.PropertiesType _valProperties = _content.getProperties();
    if (_valProperties != null) {
      if (__ser_Properties == null) {
        try {
          __ser_Properties = new PropertiesTypeSerializer();
          __ser_Properties.init(getFactory());
        } catch (JAXBException e) { throw new SAXException(e); }
      }
      __ser_Properties.marshal(pData, __ser_Properties_qname, (ModelType.PropertiesType) _content.getProperties());
    }

    ModelType.ReferencesType _valReferences = _content.getReferences();
    if (_valReferences != null) {
      if (__ser_References == null) {
        try {
          __ser_References = new ReferencesTypeSerializer();
          __ser_References.init(getFactory());
        } catch (JAXBException e) { throw new SAXException(e); }
      }
      __ser_References.marshal(pData, __ser_References_qname, (ModelType.ReferencesType) _content.getReferences());
    }

  }

}
