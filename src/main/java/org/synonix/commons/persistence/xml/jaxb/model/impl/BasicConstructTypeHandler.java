/*
 * Turns the SAX events for one element into a BasicConstructType. startElement at depth zero
 * creates the result through the factory and feeds each attribute to addAttribute, which copies
 * name, bonds and signature into the result. __level counts nesting, so child elements trigger no
 * action, and endElement only decrements it. startDocument resets the depth so one handler can be
 * reused across documents.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType;

public class BasicConstructTypeHandler extends JMHandlerImpl  {
    public void startDocument () throws org.xml.sax.SAXException { __level = 0; }
    
    public void addAttribute (String pURI, String pLocalName, String pValue) throws org.xml.sax.SAXException {
        // A null namespace is treated as the empty one, so unqualified attributes match the checks
        // below.
        if (pURI == null) { pURI = ""; }
        BasicConstructType result = (BasicConstructType) getResult();
        if ("".equals(pURI)) {
            if ("name".equals(pLocalName)) {
                result.setName(pValue);
                return;
            }
            if ("bonds".equals(pLocalName)) {
                result.setBonds(pValue);
                return;
            }
            if ("signature".equals(pLocalName)) {
                result.setSignature(pValue);
                return;
            }
        }
        // Attributes outside the empty namespace, or with any other local name, go to the JaxMe
        // base class.
        super.addAttribute(pURI, pLocalName, pValue);
    }
    
    protected BasicConstructType newResult () throws org.xml.sax.SAXException{
        // A JAXBException from the factory is wrapped so the SAX parser sees a SAXException.
        try { return (BasicConstructType) getData().getFactory().getElement(BasicConstructType.class); }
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
