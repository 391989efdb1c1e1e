/*
 * Makes ModelType usable as a JAXB root element by adding the Element marker interface.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

import javax.xml.bind.Element;

public interface Model extends Element, ModelType {
}
