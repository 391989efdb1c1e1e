/*
 * Plain holder for a reference: name and to come from the attributes of the same names, and
 * metaReference comes from the metaReference child. All three stay null until a handler or caller
 * sets them, and the setters accept null.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReferenceType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType;

public class ReferenceTypeImpl implements ReferenceType {
  private MetaReferenceType MetaReference;
  private java.lang.String Name;
  private java.lang.String To;

  public MetaReferenceType getMetaReference() { return MetaReference; }
  public void setMetaReference(MetaReferenceType pMetaReference) { this.MetaReference= pMetaReference; }

  public java.lang.String getName() { return Name; }
  public void setName(java.lang.String pName) { this.Name= pName; }

  public java.lang.String getTo() { return To; }
  public void setTo(java.lang.String pTo) { this.To= pTo; }

}
