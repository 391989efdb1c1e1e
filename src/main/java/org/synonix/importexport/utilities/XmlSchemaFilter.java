package org.synonix.importexport.utilities;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLStreamReader;

/**
 * Lascia passare solo i tag di apertura e chiusura dell'XSD: l'importer legge getLocalName()
 * dopo ogni next().
 */
public class XmlSchemaFilter implements StreamFilter {

	public boolean accept(XMLStreamReader reader) {
		return reader.isStartElement() || reader.isEndElement();
	}
}
