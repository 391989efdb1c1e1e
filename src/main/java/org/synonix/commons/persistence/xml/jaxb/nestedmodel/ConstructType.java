/*
 * Accessors for a construct: string name, bonds and signature, plus nested meta construct,
 * properties and references objects, each with a getter and setter.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

public interface ConstructType {
  String getName();

  void setName(String pName);

  String getBonds();

  void setBonds(String pBonds);

  String getSignature();

  void setSignature(String pSignature);

  MetaConstructType getMetaConstruct();

  void setMetaConstruct(MetaConstructType pMetaConstruct);

  PropertiesType getProperties();

  void setProperties(PropertiesType pProperties);

  ReferencesType getReferences();

  void setReferences(ReferencesType pReferences);
}
