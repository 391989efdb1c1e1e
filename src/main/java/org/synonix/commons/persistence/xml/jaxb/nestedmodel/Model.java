/*
 * Marks a model as a JAXB element carrying all ModelType accessors.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel;

import javax.xml.bind.Element;

public interface Model extends Element, ModelType {
}
