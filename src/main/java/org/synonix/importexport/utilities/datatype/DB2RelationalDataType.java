package org.synonix.importexport.utilities.datatype;

import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;

public class DB2RelationalDataType {

	/* La lunghezza dei campi di tipo stringa. DB2 richiede la specifica di una lunghezza */
	private final static int LENGTH = 50; 
	
	/**
	 * get the convenient modelGen data type
	 * 
	 * @param SQLDataType the SQL data type
	 * @param typeName
	 * @param length
	 * @return
	 * @throws PersistenceException
	 */
	public static String getModelGenDataType(int SQLDataType, String typeName, int length) throws PersistenceException {
		// Only the java.sql.Types code decides the mapping. typeName only appears in the error
		// message, and length is never read.
		if (SQLDataType == java.sql.Types.INTEGER)
			return "integer";
		if (SQLDataType == java.sql.Types.DOUBLE)
			return "double";
		/* il tipo CHAR può essere di una certa lunghezza e sembra essere un tipo distinto dal VARCHAR.
		 * Vediamo se somigliano abbastanza da trattarli allo stesso modo */
		if (SQLDataType == java.sql.Types.VARCHAR || SQLDataType == java.sql.Types.CHAR)
			return "string";
		// Every other JDBC type code is rejected, e.g. SMALLINT, DECIMAL or TIMESTAMP.
		throw new PersistenceException(
				"Tipo non ammesso per una tabella Relazionale: " + 
				"SQLDataType: " + SQLDataType + 
				" di nome: " + typeName + 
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
		// The comparison is case-sensitive, so type must be one of the lowercase names produced by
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
	 * It gets the ModelGen Data-Type and returns the appropriate relational type for the DBMS.
	 * 
	 * @param type	The type in the ModelGen form
	 * @return 			The relational type for the DBMS
	 * @throws ImportExportException if the data type is not allowed.
	 */
	public static String getRelationalType(String type) throws ImportExportException { 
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
	 * It gets the modelGen data type and returns the appropriate format for the value
	 * for the relational data type.
	 * 
	 * @param type the modelGen type of the attribute
	 * @param value the value of the attribute
	 * @return the value in an appropriate format for the relational data type
	 */
	public static String getRelationalValue(String type, String value) {
		if (type.equals("string") && value != null) {
			// Single quotes are doubled, e.g. O'Brien becomes 'O''Brien'. Other types are returned
			// without quotes.
			return ("'" + quoteLiteral(value) + "'");
		}
		return value;
	}

	private static String quoteLiteral(String value) {
		// Null is passed through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
}
