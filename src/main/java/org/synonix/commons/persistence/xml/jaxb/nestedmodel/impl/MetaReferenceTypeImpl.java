/*
 * Bean with a single name property for a meta reference; the handler sets it and the serializer
 * reads it.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReferenceType;

public class MetaReferenceTypeImpl implements MetaReferenceType {
  private String Name;
  public String getName() { return Name; }
  public void setName(String pName) { Name = pName; }

}
