/*
 * Holds a function's name, target construct and optional arguments container; the container keeps
 * a list that parsing fills and serialization walks.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import java.util.ArrayList;
import java.util.List;

import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionType;

public class FunctionTypeImpl
    implements FunctionType
{

    /**
     * Wraps the ordered list of parsed argument objects.
     */
    public static class ArgumentsTypeImpl
        implements FunctionType.ArgumentsType
    {
        private List<Object> Argument;

        public ArgumentsTypeImpl() {
                super();
                // Creating the list here means getArgument never returns null; the handler appends
                // to the very list it returns.
                Argument = new ArrayList<Object>();
        }

        public List<Object> getArgument() {
            return Argument;
        }

    }
    private String Name;
    private String TargetConstruct;
    /**
     * Stays null when no arguments element was read; the serializer then writes no arguments
     * element.
     */
    private FunctionType.ArgumentsType Arguments;

    public String getName() {
        return (String) Name;
    }

    public void setName(String pName) {
        Name = (String) pName;
    }

    public String getTargetConstruct() {
        return (String) TargetConstruct;
    }

    public void setTargetConstruct(String pTargetConstruct) {
        TargetConstruct = (String) pTargetConstruct;
    }

    public FunctionType.ArgumentsType getArguments() {
        return Arguments;
    }

    public void setArguments(FunctionType.ArgumentsType pArguments) {
        Arguments = (FunctionType.ArgumentsType) pArguments;
    }

}
