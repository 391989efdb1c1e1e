/*
 * Writes a FunctionsType as XML by serializing each function list entry as a skolemNew "function"
 * element. The FunctionType serializer is fetched from the factory on first use and then reused.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionsType;
import org.xml.sax.SAXException;

public class FunctionsTypeSerializer extends JMXmlSerializerImpl {
    private FunctionTypeSerializer __ser_Function;
    /**
     * Every list entry is written under this element name, whatever its runtime type.
     */
    static final QName __ser_Function_qname = new QName("http://commons.synonix.org/persistence/xml/jaxb/skolemNew", "function");
    public String getPreferredPrefix(String namespaceURI) {
        if (namespaceURI == null) {
            namespaceURI = "";
        }
        // A null namespace is treated as the empty one before comparison.
        if (namespaceURI.equals("http://commons.synonix.org/persistence/xml/jaxb/skolemNew")) {
            // Fixed prefix for this schema's namespace; all other namespaces use the superclass's
            // choice.
            return "Q1";
        } else {
            return super.getPreferredPrefix(namespaceURI);
        }
    }
    public void init(JAXBContextImpl pFactory) throws javax.xml.bind.JAXBException {
        super.init(pFactory);
    }
    protected void marshalChilds(final JMXmlSerializer.Data pData, Object pValue) throws SAXException {
        FunctionsType myFunctionsTypeInstance = (FunctionsType) pValue;

        java.util.List<Object> lFunction = myFunctionsTypeInstance.getFunction();
        for (int i = 0;  i < lFunction.size();  i++) {
            // The lookup is lazy, so an empty list never touches the factory, and a JAXBException
            // is rethrown as a SAXException.
            if (__ser_Function == null) {
                try {
                    __ser_Function = (FunctionTypeSerializer) getFactory().getJMXmlSerializer(FunctionType.class);
                } catch (javax.xml.bind.JAXBException e) {
                    throw new SAXException(e);
                }
            }
            __ser_Function.marshal(pData, __ser_Function_qname, lFunction.get(i));
        }

    }
}
