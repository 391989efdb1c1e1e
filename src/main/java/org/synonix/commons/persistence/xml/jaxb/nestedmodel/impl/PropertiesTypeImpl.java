/*
 * Holds the property entries read from or written as child elements, in a list that starts empty;
 * callers add to the returned list directly.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import java.util.ArrayList;
import java.util.List;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertiesType;

public class PropertiesTypeImpl implements PropertiesType {
  private List<Object> Property = new ArrayList<>();

  public List<Object> getProperty() { return Property; }


}
