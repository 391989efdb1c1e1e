/*
 * Property accessors: a name string and a nested meta property object, each readable and
 * replaceable.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

public interface PropertyType {
  String getName();

  void setName(String pName);

  MetaPropertyType getMetaProperty();

  void setMetaProperty(MetaPropertyType pMetaProperty);
}
