/*
 * Creates instances of the nestedmodel interfaces through a JaxMe JAXBContextImpl built for this
 * package, and carries a small map of named properties. Every typed create method funnels through
 * newInstance, which asks the context for the element matching the given interface and casts the
 * result back to that interface. The property map is created only on the first setProperty call.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JAXBContextImpl;

public class ObjectFactory {
  private JAXBContextImpl jaxbContext;

  public ObjectFactory()
    throws JAXBException {
    super();
    // The context must be JaxMe's JAXBContextImpl for this cast to succeed; it is built once per
    // factory and serves every create call.
    jaxbContext = (JAXBContextImpl) JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.nestedmodel");
  }

  /**
   * Returns whatever the context yields for the interface; the create methods below pass
   * interfaces such as Model.class.
   */
  public Object newInstance(Class pElementInterface) throws JAXBException {
    return jaxbContext.getElement(pElementInterface);
  }

  /**
   * Stays null until the first setProperty, so getProperty on a fresh factory returns null for
   * every name.
   */
  private Map<String, Object> properties;

  public Object getProperty(String pName) {
    return properties == null ? null : (Object) properties.get(pName);
  }

  /**
   * A repeated name replaces its earlier value. A null value is stored like any other, so
   * getProperty cannot tell it apart from an absent name.
   */
  public void setProperty(String pName, Object pValue) {
    if (properties == null) {
      properties = new HashMap<String, Object>();
    }
    properties.put(pName, pValue);
  }


  /**
   * Each create method pairs an element interface such as Model with its plain type such as
   * ModelType. Both go through newInstance, so each throws whatever JAXBException the context
   * raises.
   */
  public Model createModel() throws JAXBException { return (Model) newInstance(Model.class); }

  public ModelType createModelType() throws JAXBException { return (ModelType) newInstance(ModelType.class); }

  public Constructs createConstructs() throws JAXBException { return (Constructs) newInstance(Constructs.class); }

  public ConstructsType createConstructsType() throws JAXBException { return (ConstructsType) newInstance(ConstructsType.class); }

  public Construct createConstruct() throws JAXBException { return (Construct) newInstance(Construct.class); }

  public ConstructType createConstructType() throws JAXBException { return (ConstructType) newInstance(ConstructType.class); }

  public MetaConstruct createMetaConstruct() throws JAXBException { return (MetaConstruct) newInstance(MetaConstruct.class); }

  public MetaConstructType createMetaConstructType() throws JAXBException { return (MetaConstructType) newInstance(MetaConstructType.class); }

  public Properties createProperties() throws JAXBException { return (Properties) newInstance(Properties.class); }

  public PropertiesType createPropertiesType() throws JAXBException { return (PropertiesType) newInstance(PropertiesType.class); }

  public Property createProperty() throws JAXBException { return (Property) newInstance(Property.class); }

  public PropertyType createPropertyType() throws JAXBException { return (PropertyType) newInstance(PropertyType.class); }

  public MetaProperty createMetaProperty() throws JAXBException { return (MetaProperty) newInstance(MetaProperty.class); }

  public MetaPropertyType createMetaPropertyType() throws JAXBException { return (MetaPropertyType) newInstance(MetaPropertyType.class); }

  public References createReferences() throws JAXBException { return (References) newInstance(References.class); }

  public ReferencesType createReferencesType() throws JAXBException { return (ReferencesType) newInstance(ReferencesType.class); }

  public Reference createReference() throws JAXBException { return (Reference) newInstance(Reference.class); }

  public ReferenceType createReferenceType() throws JAXBException { return (ReferenceType) newInstance(ReferenceType.class); }

  public MetaReference createMetaReference() throws JAXBException { return (MetaReference) newInstance(MetaReference.class); }

  public MetaReferenceType createMetaReferenceType() throws JAXBException { return (MetaReferenceType) newInstance(MetaReferenceType.class); }

}
