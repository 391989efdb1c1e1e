/*
 * Marks a reference as a JAXB element carrying all ReferenceType accessors.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface Reference extends Element, ReferenceType {
}
