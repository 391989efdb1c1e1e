/*
 * Declares an argument's three string properties, name, type and source construct, which are
 * carried as XML attributes when read and written.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew;

/**
 *
 * <p>Java content class for ArgumentType complex type.
 *
 */
public interface ArgumentType {


    public String getName();

    public void setName(String value);

    public String getType();

    public void setType(String value);

    public String getSourceConstruct();

    public void setSourceConstruct(String value);

}
