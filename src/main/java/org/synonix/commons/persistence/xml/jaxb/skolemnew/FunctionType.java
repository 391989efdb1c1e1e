/*
 * Declares a function with name and target-construct strings plus an optional arguments container
 * whose live list holds the parsed argument objects.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew;

import java.util.List;

/**
 *
 * <p>Java content class for FunctionType complex type.
 *
 */
public interface FunctionType {


    public String getName();

    public void setName(String value);

    public String getTargetConstruct();

    public void setTargetConstruct(String value);

    public FunctionType.ArgumentsType getArguments();

    public void setArguments(FunctionType.ArgumentsType value);

    interface ArgumentsType {

        public List<Object> getArgument();

    }
}
