/*
 * Holds a single name value through one getter and setter pair.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

public interface MetaReferenceType {
  String getName();

  void setName(String pName);
}
