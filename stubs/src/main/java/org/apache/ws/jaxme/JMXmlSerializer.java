// Stand-in for org.apache.ws.jaxme.JMXmlSerializer of the Apache JaxMe 2 runtime (the API the classes
// under org.synonix.commons.persistence.xml.jaxb were generated for). Written from those callers.
package org.apache.ws.jaxme;

import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * Writes an object as an element through SAX events.
 */
public interface JMXmlSerializer {
    /**
     * The state of one marshalling: where the events go and which prefixes are in scope.
     */
    interface Data {
        ContentHandler getContentHandler();

        NamespaceSupport getNamespaceSupport();
    }
}
