/*
 * Holds the data for a scheme: name and model strings plus an optional objects container whose
 * list holds the scheme objects. SchemeTypeHandler creates ObjectsTypeImpl directly and appends
 * parsed scheme objects to its list.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import java.util.ArrayList;
import java.util.List;

import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeType;

public class SchemeTypeImpl
        implements SchemeType {

    public static class ObjectsTypeImpl
            implements ObjectsType {

        public ObjectsTypeImpl() {
        }
        /**
         * Never null and returned as the live list, which is how the handler adds each parsed
         * scheme object.
         */
        private List<SchemeObjectType> Schemeobject = new ArrayList();

        public List<SchemeObjectType> getSchemeobject() {
            return Schemeobject;
        }
    }

    public SchemeTypeImpl() {
    }

    public String getName() {
        return Name;
    }

    public String getModel() {
        return Model;
    }

    public void setName(String pName) {
        Name = pName;
    }

    public void setModel(String pModel) {
        Model = pModel;
    }

    public ObjectsType getObjects() {
        return Objects;
    }

    public void setObjects(ObjectsType pObjects) {
        Objects = pObjects;
    }

    private String Name;
    private String Model;
    private ObjectsType Objects;
}
