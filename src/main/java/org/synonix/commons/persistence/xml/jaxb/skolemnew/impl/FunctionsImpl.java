/*
 * Gives the functions element its qualified name on top of the FunctionsTypeImpl content: the
 * schema namespace, local name functions and prefix Q1.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.Functions;

public class FunctionsImpl
    extends FunctionsTypeImpl
    implements Functions, JMElement
{
    private static final QName qName = new QName("http://commons.synonix.org/persistence/xml/jaxb/skolemNew","functions", "Q1");


    /**
     * Every instance returns the same shared QName object.
     */
    public QName getQName() {
        return qName;
    }}
