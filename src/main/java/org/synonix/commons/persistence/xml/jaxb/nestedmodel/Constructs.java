/*
 * Combines the JAXB element marker with the ConstructsType list accessor.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface Constructs extends Element, ConstructsType {
}
