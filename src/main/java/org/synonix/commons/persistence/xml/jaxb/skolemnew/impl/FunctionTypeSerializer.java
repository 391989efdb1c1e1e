/*
 * Writes a FunctionType as XML: its two strings become attributes, and its arguments container
 * becomes a nested arguments element holding one argument element per list entry. Child
 * serializers are created on first use and cached in fields, so later calls reuse them. Every
 * element in this schema prefers the prefix Q1.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.ArgumentType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 *
 * Serialization Handler for the FunctionType class and all classes embedded
 * into it.
 */
public class FunctionTypeSerializer
    extends JMXmlSerializerImpl
{

    /**
     *
     * Serialization Handler for the ArgumentsType class and all classes embedded
     * into it.
     */
    public static class ArgumentsTypeSerializer
        extends JMXmlSerializerImpl
    {

        /**
         * Fetched from the factory the first time an argument is written and kept for later calls.
         */
        private ArgumentTypeSerializer argumentSerializer;
        /**
         * Element name given to every argument written by this serializer.
         */
        static final QName argumentQname = new QName("http://commons.synonix.org/persistence/xml/jaxb/skolemNew","argument");

        public ArgumentsTypeSerializer() {
            super();
        }
        public String getPreferredPrefix(String pURI) {
            if (pURI == null) {
                pURI = "";
            }
            if (pURI.equals("http://commons.synonix.org/persistence/xml/jaxb/skolemNew")) {
                return "Q1";
            } else {
                return super.getPreferredPrefix(pURI);
            }
        }
        public void init(JAXBContextImpl pFactory) throws JAXBException {
            super.init(pFactory);
        }
        /**
         * Writes each list entry in order as an argument element. An empty list writes no children
         * and never fetches the argument serializer.
         */
        protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
            FunctionType.ArgumentsType _o_ = (FunctionType.ArgumentsType) pObject;
            List<Object> childs = _o_.getArgument();
            for (int i = 0;  i < childs.size();  i++) {
                if (argumentSerializer == null) {
                    try {
                        argumentSerializer = (ArgumentTypeSerializer) getFactory().getJMXmlSerializer(ArgumentType.class);
                    } catch (JAXBException e) {
                        throw new SAXException(e);
                    }
                }
                // Each entry must be an ArgumentType, since the argument serializer reads it
                // through that interface.
                argumentSerializer.marshal(pData, argumentQname, childs.get(i));
            }
        }
    }
    /**
     * Constructed directly, not through the factory, and initialised with this serializer's
     * factory the first time it is needed.
     */
    private FunctionTypeSerializer.ArgumentsTypeSerializer argumentsSerializer;
    static final QName argumentsQname = new QName("http://commons.synonix.org/persistence/xml/jaxb/skolemNew","arguments");

    public FunctionTypeSerializer() {
        super();
    }
    /**
     * Adds name and then targetConstruct as unqualified CDATA attributes, leaving out any that is
     * null.
     */
    protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pObject);
        FunctionType _o_ = (FunctionType) pObject;
        String name = _o_.getName();
        if (name != null) {
            attrs.addAttribute("", "name", getAttributeQName(pData,"","name"), "CDATA",
                _o_.getName());
        }
        String targetConstruct = _o_.getTargetConstruct();
        if (targetConstruct != null) {
            attrs.addAttribute("", "targetConstruct", getAttributeQName(pData,"","targetConstruct"), "CDATA",
                _o_.getTargetConstruct());
        }
        return attrs;
    }
    public String getPreferredPrefix(String pURI) {
        if (pURI == null) {
            pURI = "";
        }
        if (pURI.equals("http://commons.synonix.org/persistence/xml/jaxb/skolemNew")) {
            return "Q1";
        } else {
            return super.getPreferredPrefix(pURI);
        }
    }
    public void init(JAXBContextImpl pFactory) throws JAXBException {
        super.init(pFactory);
    }
    /**
     * Writes the arguments element only when the container is non-null; a container with an empty
     * list still produces an empty arguments element.
     */
    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        FunctionType _o_ = (FunctionType) pObject;
        FunctionType.ArgumentsType arguments = _o_.getArguments();
        if (arguments != null) {
            if (argumentsSerializer == null) {
                try {
                    argumentsSerializer = new FunctionTypeSerializer.ArgumentsTypeSerializer();
                    argumentsSerializer.init(getFactory());
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            argumentsSerializer.marshal(pData, argumentsQname, _o_.getArguments());
        }
    }
}
