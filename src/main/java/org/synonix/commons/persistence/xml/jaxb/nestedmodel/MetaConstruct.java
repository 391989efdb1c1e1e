/*
 * Marks a meta construct as a JAXB element with its name accessors.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface MetaConstruct extends Element, MetaConstructType {
}
