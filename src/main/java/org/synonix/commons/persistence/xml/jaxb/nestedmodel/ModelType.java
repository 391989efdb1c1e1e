/*
 * Model accessors: string name and shortName, plus one nested constructs object, each with a
 * getter and setter.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

public interface ModelType {
  String getName();

  void setName(String pName);

  String getShortName();

  void setShortName(String pShortName);

  ConstructsType getConstructs();

  void setConstructs(ConstructsType pConstructs);
}
