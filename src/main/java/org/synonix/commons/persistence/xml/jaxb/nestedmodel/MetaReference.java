/*
 * Marks a meta reference as a JAXB element with its name accessors.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface MetaReference extends Element, MetaReferenceType {
}
