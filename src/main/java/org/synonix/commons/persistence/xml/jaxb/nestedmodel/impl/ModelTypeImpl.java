/*
 * Bean for a model with name and shortName attributes plus one nested ConstructsType child; all
 * three start null.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructsType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ModelType;

public class ModelTypeImpl implements ModelType {
  private String Name;
  public String getName() { return Name; }
  public void setName(String pName) { Name = pName; }

  private String ShortName;
  public String getShortName() { return ShortName; }
  public void setShortName(String pShortName) { ShortName = pShortName; }

  /**
   * Filled by ModelTypeHandler when the constructs child closes; while it is null,
   * ModelTypeSerializer writes no constructs element.
   */
  private ConstructsType Constructs;
  public ConstructsType getConstructs() { return Constructs; }
  public void setConstructs(ConstructsType pConstructs) { Constructs = pConstructs; }

}
