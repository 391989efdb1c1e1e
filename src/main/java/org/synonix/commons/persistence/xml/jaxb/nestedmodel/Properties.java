/*
 * Marks a properties group as a JAXB element with its list accessor.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface Properties extends Element, PropertiesType {
}
