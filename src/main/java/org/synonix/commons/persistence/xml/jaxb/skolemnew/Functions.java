package org.synonix.commons.persistence.xml.jaxb.skolemnew;

import javax.xml.bind.Element;

/**
 *
 * <p>Java content class for functions element declaration.
 * <p>The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * <pre>
 * &lt;element name="functions" type="{http://commons.synonix.org/persistence/xml/jaxb/skolemNew}FunctionsType"/&gt;
 * </pre>
 *
 *
 */
public interface Functions
        extends Element, FunctionsType {


}
