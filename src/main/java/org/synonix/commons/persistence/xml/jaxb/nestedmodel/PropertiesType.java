/*
 * Exposes the property list, with entries typed only as Object and no setter.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import java.util.List;

public interface PropertiesType {
  List<Object> getProperty();
}
