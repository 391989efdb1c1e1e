/*
 * Declares no fields or methods, so instances carry no data.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public class Void {
}
