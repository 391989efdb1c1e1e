/*
 * Holds the data for a scheme object: three string attributes plus optional properties and
 * references containers, each wrapping a list of child entries. SchemeObjectTypeSerializer reads
 * these getters to write a schemeobject element.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import java.util.ArrayList;
import java.util.List;

import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;

public class SchemeObjectTypeImpl
        implements SchemeObjectType {

    public static class PropertiesTypeImpl
            implements PropertiesType {

        public PropertiesTypeImpl() {
        }
        /**
         * Created with the object and never replaced, so getProperty never returns null; callers
         * add entries by changing the returned list itself.
         */
        private List<Object> Property = new ArrayList();

        public List<Object> getProperty() {
            return Property;
        }
    }

    public static class ReferencesTypeImpl
            implements ReferencesType {

        public ReferencesTypeImpl() {
        }
        /**
         * Same as Property: the returned list is the live one, so adding to it is how references
         * are recorded.
         */
        private List<Object> Reference = new ArrayList();

        public List<Object> getReference() {
            return Reference;
        }
    }

    public SchemeObjectTypeImpl() {
    }

    public String getKey() {
        return Key;
    }

    public String getConstruct() {
        return Construct;
    }

    public String getName() {
        return Name;
    }

    public void setKey(String pKey) {
        Key = pKey;
    }

    public void setConstruct(String pConstruct) {
        Construct = pConstruct;
    }

    public void setName(String pName) {
        Name = pName;
    }

    public PropertiesType getProperties() {
        return Properties;
    }

    public ReferencesType getReferences() {
        return References;
    }

    public void setProperties(PropertiesType pProperties) {
        Properties = pProperties;
    }

    public void setReferences(ReferencesType pReferences) {
        References = pReferences;
    }

    private String Key;
    private String Construct;
    private String Name;
    /**
     * Null until set; a null container is skipped by the serializer, while an empty one is still
     * passed to its serializer.
     */
    private PropertiesType Properties;
    private ReferencesType References;
}
