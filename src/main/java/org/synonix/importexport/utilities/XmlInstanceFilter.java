package org.synonix.importexport.utilities;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLStreamReader;

/**
 * Lascia passare i tag di apertura e chiusura dei documenti istanza e il testo non vuoto,
 * che e' il valore degli elementi semplici.
 */
public class XmlInstanceFilter implements StreamFilter {

	public boolean accept(XMLStreamReader reader) {
		return reader.isStartElement() || reader.isEndElement()
				|| (reader.isCharacters() && !reader.isWhiteSpace());
	}
}
