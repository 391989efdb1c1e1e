// Stand-in for org.apache.ws.jaxme.JMElement of the Apache JaxMe 2 runtime (the API the classes under
// org.synonix.commons.persistence.xml.jaxb were generated for). Written from those callers.
package org.apache.ws.jaxme;

import javax.xml.namespace.QName;

/**
 * An element object: it knows the name of the element it is written as.
 */
public interface JMElement {
    QName getQName();
}
