/*
 * Plain bean holding the name attribute of a meta construct; the name stays null until set, and
 * the serializer then omits it.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstructType;

public class MetaConstructTypeImpl implements MetaConstructType {
  private String Name;
  public String getName() { return Name; }
  public void setName(String pName) { Name = pName; }

}
