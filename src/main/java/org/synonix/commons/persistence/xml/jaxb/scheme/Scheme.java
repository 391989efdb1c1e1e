/*
 * Marks the scheme root element: a SchemeType that is also a JAXB Element.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme;

import javax.xml.bind.Element;

public interface Scheme extends Element, SchemeType {}
