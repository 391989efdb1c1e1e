/*
 * Plain holder for a property: name comes from the name attribute and metaProperty from the
 * metaProperty child. Both stay null until a handler or caller sets them.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaPropertyType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertyType;

public class PropertyTypeImpl implements PropertyType {
  private MetaPropertyType MetaProperty;
  private java.lang.String Name;

  public MetaPropertyType getMetaProperty() { return MetaProperty; }
  public void setMetaProperty(MetaPropertyType pMetaProperty) { this.MetaProperty= pMetaProperty; }

  public java.lang.String getName() { return Name; }
  public void setName(java.lang.String pName) { this.Name= pName; }

}
