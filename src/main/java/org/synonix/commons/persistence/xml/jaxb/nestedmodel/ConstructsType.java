/*
 * Exposes only a getter for the list of contained constructs.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import java.util.List;

public interface ConstructsType {
  List<ConstructType> getConstruct();
}
