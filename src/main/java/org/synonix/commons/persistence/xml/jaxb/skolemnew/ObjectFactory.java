package org.synonix.commons.persistence.xml.jaxb.skolemnew;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JAXBContextImpl;

/**
 * <p>This class contains factory methods for each Java content interface and Java element interface generated in this package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
public class ObjectFactory {

    /**
     * Held as the JaxMe implementation because getElement is not part of the standard JAXBContext.
     */
    private JAXBContextImpl jaxbContext;
    private Map<String,Object> properties;

    /**
     * Throws JAXBException if no context can be built for this package. The cast fails with
     * ClassCastException if the configured provider returns another context class.
     */
    public ObjectFactory() throws JAXBException {
        jaxbContext = (JAXBContextImpl) JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.skolemnew");
    }

    /**
     * Creates an instance of the given content interface through the context.
     */
    public Object newInstance(Class pElementInterface) throws JAXBException {
        return jaxbContext.getElement(pElementInterface);
    }

    /**
     * Returns null both for unset names and before any property was ever set, since the map is
     * created lazily.
     */
    public Object getProperty(String pName) {
        if (properties == null) {
            return null;
        } else {
            return properties.get(pName);
        }
    }
    
    /**
     * Null values are stored too, so getProperty cannot tell them apart from unset names.
     */
    public void setProperty(String pName, Object pValue) {
        if (properties == null) {
            properties = new HashMap<String,Object>();
        }
        properties.put(pName, pValue);
    }

    /**
     * Each create method casts the result of newInstance to the requested interface.
     */
    public Functions createFunctions()
        throws JAXBException
    {
        return (Functions) newInstance(Functions.class);
    }

    public FunctionsType createFunctionsType()
        throws JAXBException
    {
        return (FunctionsType) newInstance(FunctionsType.class);
    }

    public FunctionType createFunctionType()
        throws JAXBException
    {
        return (FunctionType) newInstance(FunctionType.class);
    }

    public ArgumentType createArgumentType()
        throws JAXBException
    {
        return (ArgumentType) newInstance(ArgumentType.class);
    }

}
