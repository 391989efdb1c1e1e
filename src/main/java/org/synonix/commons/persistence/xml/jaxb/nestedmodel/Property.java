/*
 * Marks a property as a JAXB element carrying all PropertyType accessors.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface Property extends Element, PropertyType {
}
