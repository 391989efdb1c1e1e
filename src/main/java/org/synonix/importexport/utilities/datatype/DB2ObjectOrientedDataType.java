package org.synonix.importexport.utilities.datatype;

import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;

public class DB2ObjectOrientedDataType {

	/* La lunghezza dei campi di tipo stringa. DB2 richiede la specifica di una lunghezza */
	private final static int LENGTH = 50; 
	
	/**
	 * get the convenient modelGen data type
	 * 
	 * @param typeName
	 * @param length
	 * @return
	 * @throws PersistenceException
	 */
	public static String getModelGenDataType(String typeName, int length) throws PersistenceException {
		// Type names match case-insensitively. The length argument is never read. A null typeName
		// throws NullPointerException.
		if (typeName.equalsIgnoreCase("integer"))
			return "integer";
		if (typeName.equalsIgnoreCase("double"))
			return "double";
		// This is a prefix match, so "VARCHAR(50)", "char" and "character" all map to string.
		if (typeName.toLowerCase().startsWith("varchar") || typeName.toLowerCase().startsWith("char"))
			return "string";
		// Every other DB2 type is rejected, including decimal and smallint.
		throw new PersistenceException(
				"Tipo non ammesso per una tabella Relazionale: " + 
				"SQLDataType: " + typeName + 
				"\nSi prega di consultare la tabella dei tipi ammessi per il modello");
	}
	
	/**
	 * get the value in the format of the modelGen data type
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws PersistenceException
	 */
	public static String getModelGenValue(String type, String value) throws PersistenceException {
		// The comparison is case-sensitive, so type must be one of the lowercase names returned by
		// getModelGenDataType.
		if (type.equals("integer"))
			return value; 
		if (type.equals("double"))
			return value == null ? null : value.replaceAll(",", "."); //DB2 riporta DATI CON LE VIRGOLE !!!
		if (type.equals("string"))
			return value;
		throw new PersistenceException(
				"Valore non ammesso per una tabella Relazionale: " + 
				"Type: " + type + 
				" di valore: " + value);
	}
	
	/**
	 * It gets the ModelGen Object-Oriented Data-Type and returns the appropriate type for the DBMS.
	 * 
	 * @param type	The type in the ModelGen Object-Oriented form
	 * @return 			The type for the DBMS
	 * @throws ImportExportException if the data type is not allowed.
	 */
	public static String getOOType(String type) throws ImportExportException { 
		// Only string needs a length, fixed at varchar(50). Integer and double pass through
		// unchanged as DB2 type names.
		if (type.equals("string"))
			return "varchar(" + LENGTH + ")";
		else if (type.equalsIgnoreCase("boolean")) {
			/* DB2 non supporta il tipo booleano */
			throw new ImportExportException("DB2 non supporta il tipo boolean");
		} else
			return type;
	}
	 
	/**
	 * It gets the relative data type for the DBMS and returns the appropriate format for the value
	 * for the ModelGen Object-Oriented data type.
	 * 
	 * @param type the modelGen type of the attribute
	 * @param value the value of the attribute
	 * @return the value in an appropriate format for the Object-Oriented data type
	 */
	public static String getOOValue(String type, String value) {
		if (type.equals("string")) {
			// Single quotes are doubled, e.g. O'Brien becomes 'O''Brien'. Non-string values are
			// returned without quotes.
			return value == null ? null : ("'" + quoteLiteral(value) + "'");
		}
		return value;
	}

	private static String quoteLiteral(String value) {
		// Null is passed through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
}
