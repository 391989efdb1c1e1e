/*
 * Holder for the list of constructs; the list is created empty with the object and returned live,
 * so the handler and callers add to it directly.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import java.util.ArrayList;
import java.util.List;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructsType;

public class ConstructsTypeImpl implements ConstructsType {
  public ConstructsTypeImpl() {}
  private List<ConstructType> Construct = new ArrayList<ConstructType>();
  public List<ConstructType> getConstruct() { return Construct; }
}
