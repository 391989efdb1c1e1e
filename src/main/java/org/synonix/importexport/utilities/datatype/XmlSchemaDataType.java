package org.synonix.importexport.utilities.datatype;

import java.util.StringTokenizer;

import org.synonix.importexport.utilities.ImportExportException;

/**
 * The mapping methods for XML Schema types
 *
 */
public class XmlSchemaDataType {

	/**
	 * It gets the prefixed XSD type and returns the corresponding
	 * modelGen type ("integer","double","boolean","string").
	 * @param type The type in the XSD form (prefix:name)
	 * @return The type in the modelGen form or an Exception if the type is not allowed
	 * @throws ImportExportException if the data type is not allowed or has no valid prefix
	 */
	public static String getXmlDataType(String type) throws ImportExportException {
		// An unprefixed name such as "string" is rejected, even when it is a valid XSD type.
		if (type.contains(":")) {
			StringTokenizer st = new StringTokenizer(type, ":");
			// StringTokenizer drops empty tokens. So "xs::string" is accepted, while ":string" and
			// "a:b:c" are rejected.
			if (st.countTokens() == 2) {
				st.nextToken();//skip the namespace prefix
				type = st.nextToken();
				// Local names are case-sensitive. All listed string-like types collapse to string.
				if (type.equals("string") || type.equals("normalizedString") || type.equals("token")  ||
						type.equals("language") || type.equals("Name") || type.equals("NMTOKEN")||
						type.equals("NCName") || type.equals("ID") || type.equals("IDREF") ||
						type.equals("base64Binary") || type.equals("anyURI") || type.equals("ENTITY") ||
						type.equals("IDREFS") || type.equals("ENTITIES") || type.equals("NMTOKENS") ||
						type.equals("hexBinary") || type.equals("QName") || type.equals("NOTATION") )
					return "string";
				if (type.equals("boolean"))
					return "boolean";
				if (type.equals("double"))
					return "double";
				// Every integer variant becomes integer, and its range and sign limits are
				// dropped.
				if (type.equals("integer") || type.equals("nonPositiveInteger") || type.equals("long") || 
						type.equals("nonNegativeInteger")|| type.equals("int") || type.equals("unsignedLong")||
						type.equals("positiveInteger") || type.equals("short") || type.equals("unsignedInt") ||
						type.equals("byte") || type.equals("unsignedShort") || type.equals("unsignedByte"))
					return "integer";
				// float, decimal and date types are not mapped and end here.
				throw new ImportExportException("Tipo di dato non ammesso :" + type);
			} else {
				throw new ImportExportException("Il tipo non rispetta il pattern prefisso:nome_tipo");
			}
		} else {
			throw new ImportExportException("Il tipo non specifica il prefisso");
		}
	
	}
}
