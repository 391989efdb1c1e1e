/*
 * Builds one BasicPropertyType from the SAX events of its element. On the first startElement, at
 * depth zero, it creates the result via the factory and passes every attribute to addAttribute,
 * which sets name, belongingTo or type. __level tracks nesting so events from child elements
 * change nothing, endElement just decrements it, and startDocument puts it back to zero so the
 * handler can be reused.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType;

public class BasicPropertyTypeHandler extends JMHandlerImpl  {
    public void startDocument () throws org.xml.sax.SAXException { __level = 0; }
    
    public void addAttribute (String pURI, String pLocalName, String pValue) throws org.xml.sax.SAXException {
        // A null URI is mapped to the empty namespace, the only one in which the names below are
        // matched.
        if (pURI == null) { pURI = ""; }
        BasicPropertyType result = (BasicPropertyType) getResult();
        if ("".equals(pURI)) {
            if ("name".equals(pLocalName)) {
                result.setName(pValue);
                return;
            }
            if ("belongingTo".equals(pLocalName)) {
                result.setBelongingTo(pValue);
                return;
            }
            if ("type".equals(pLocalName)) {
                result.setType(pValue);
                return;
            }
        }
        // Unmatched or namespaced attributes fall through to the JaxMe base handler.
        super.addAttribute(pURI, pLocalName, pValue);
    }
    
    protected BasicPropertyType newResult () throws org.xml.sax.SAXException{
        // Factory lookup failures are rethrown as SAXException, the only checked exception this
        // method declares.
        try { return (BasicPropertyType) getData().getFactory().getElement(BasicPropertyType.class); }
        catch (javax.xml.bind.JAXBException e) { throw new org.xml.sax.SAXException(e); }
    }
    
    /* Current element nesting depth; the result is created at depth 0. */
    private int __level;

    public void startElement (String pNamespaceURI, String pLocalName, String pQName, org.xml.sax.Attributes pAttr) throws org.xml.sax.SAXException {
        switch (__level++) {
            case 0:
                setResult(newResult());
                if (pAttr != null) {
                    for (int i = 0; i < pAttr.getLength();  i++ ) {
                        addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
                    }
                }
            break;    
        }
    }
    
    public void endElement (String pNamespaceURI, String pLocalName, String pQName) throws org.xml.sax.SAXException {
        switch (--__level) {
       
        }
    }
}
