/*
 * Holds one argument as three plain string fields behind the ArgumentType interface; every field
 * is null until its setter is called.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import org.synonix.commons.persistence.xml.jaxb.skolemnew.ArgumentType;

public class ArgumentTypeImpl
    implements ArgumentType
{
    private String Name;
    private String Type;
    private String SourceConstruct;

    public String getName() {
        return (String) Name;
    }

    public void setName(String pName) {
        Name = (String) pName;
    }

    public String getType() {
        return (String) Type;
    }

    public void setType(String pType) {
        Type = (String) pType;
    }

    public String getSourceConstruct() {
        return (String) SourceConstruct;
    }

    public void setSourceConstruct(String pSourceConstruct) {
        SourceConstruct = (String) pSourceConstruct;
    }

}
