/*
 * Maps column type names to a Java class and an HTML input type, matching case-insensitively.
 */
package org.synonix.commons.utils;

import org.apache.log4j.Logger;

public class TypeTranslator {
	private static Logger log = Logger.getLogger(TypeTranslator.class);
        
        /**
         * "varchar" or "text" gives String, "bit" or "boolean" gives Boolean; a null type throws
         * NullPointerException.
         */
        public static Class getJavaType(String type) {
            if (type.equalsIgnoreCase("varchar") ||
                    type.equalsIgnoreCase("text")) {
                return String.class;
            }
            if (type.equalsIgnoreCase("bit") ||
                    type.equalsIgnoreCase("boolean")) {
                return Boolean.class;
            }
            // Unknown names are logged at fatal level but still map to String, for example "int".
            log.fatal("an unknown type was requested ("+type+"), returning String.");
            return String.class;
        }
        
        public static String getHTMLType(String type) {
            if (type.equalsIgnoreCase("varchar") ||
                    type.equalsIgnoreCase("text")) {
                return "text";
            }
            if (type.equalsIgnoreCase("bit") ||
                    type.equalsIgnoreCase("boolean")) {
                return "checkbox";
            }
            // The unknown-type fallback here is the "text" input type.
            log.fatal("an unknown type was requested ("+type+"), returning String.");
            return "text";
        }
}
