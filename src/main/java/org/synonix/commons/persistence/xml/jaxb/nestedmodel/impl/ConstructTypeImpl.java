/*
 * Plain mutable holder for one construct: three string attributes (name, bonds, signature) and
 * three optional child objects (metaConstruct, properties, references). Each field starts as null
 * and changes only through its setter. The handler fills it during parsing, and the serializer
 * reads it, writing only the non-null values.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertiesType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferencesType;

public class ConstructTypeImpl implements ConstructType {
  public ConstructTypeImpl() {}
  private String Name;
  public String getName() { return Name; }
  public void setName(String pName) { Name = pName; }
  private String Bonds;
  public String getBonds() { return Bonds; }
  public void setBonds(String pBonds) { Bonds = pBonds; }
  private String Signature;
  public String getSignature() { return Signature; }
  public void setSignature(String pSignature) { Signature = pSignature; }
  /**
   * Stays null until a metaConstruct child is parsed or set; while null, the serializer skips that
   * element.
   */
  private MetaConstructType MetaConstruct;
  public MetaConstructType getMetaConstruct() { return MetaConstruct; }
  public void setMetaConstruct(MetaConstructType pMetaConstruct) { MetaConstruct = pMetaConstruct; }
  private PropertiesType Properties;
  public PropertiesType getProperties() { return Properties; }
  public void setProperties(PropertiesType pProperties) { Properties = pProperties; }
  private ReferencesType References;
  public ReferencesType getReferences() { return References; }
  public void setReferences(ReferencesType pReferences) { References = pReferences; }
}
