/*
 * Reference accessors: name and to strings, plus a nested meta reference object, each with a
 * getter and setter.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

public interface ReferenceType {
  String getName();

  void setName(String pName);

  String getTo();

  void setTo(String pTo);

  MetaReferenceType getMetaReference();

  void setMetaReference(MetaReferenceType pMetaReference);
}
