/*
 * Parses a functions element by reusing the FunctionsTypeHandler logic, changing only the object
 * created for the result. That object comes from the factory as a Functions element instance,
 * which also satisfies FunctionsType.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.Functions;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionsType;
import org.xml.sax.SAXException;

public class FunctionsHandler
    extends FunctionsTypeHandler
    implements JMHandler
{

    protected FunctionsType newResult() throws SAXException {
        try {
            return (FunctionsType) getData().getFactory().getElement(Functions.class);
        } catch (JAXBException e) {
            throw new SAXException(e);
        }
    }
}
