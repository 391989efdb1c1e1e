/*
 * Marks a construct as a JAXB element while keeping every ConstructType accessor.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface Construct extends Element, ConstructType {
}
