package org.synonix.commons.persistence.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;

/**
 * For each super model construct, creates a scheme table and an instance table, each with an _SK
 * companion table, plus self-copy skolem metadata.
 */
public class StructureCreator {

	private static Logger log = Logger.getLogger(StructureCreator.class);

	public static void main(String[] args) {

		StructureCreator sc = new StructureCreator();

		log.debug("Starting structureCreator...");
		try {
			RealDBHandler dbh = new RealDBHandler();
			Model sm = dbh.getSuperModel();
			sc.createSMStructures(sm, dbh.con);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates SM structures for the given SM allowing to get a model in the repository
	 * 
	 * @param sm
	 *           super model
	 * @param con
	 *           connection to persistence layer
	 * @throws SQLException
	 */
	protected void createSMStructures(Model sm, Connection con) throws SQLException {
		// Constructs are handled in the order returned. Foreign keys name the tables of reference
		// targets, so those targets are expected to be created earlier.
		for (Construct element : sm.getAbstractConstructs()) {
			log.debug("Calling build routine on construct " + element.getName());
			createSMStructures(element, con);
		}
	}

	/**
	 * Scheme tables keep the construct name's case, e.g. SM_Abstract. Instance tables upper-case
	 * it, e.g. i_SM_ABSTRACT.
	 */
	private String buildSMSchemeTableName(Construct construct) {
		return "SM_" + construct.getName();
	}

	private String buildSMInstanceTableName(Construct construct) {
		return "i_SM_" + construct.getName().toUpperCase();
	}

	/**
	 * Creates a SM structure (either scheme or instance DB table) to back a generic construct <br>
	 * <b>Warning:</b> The passed {@link Construct} reference <b>must</b> have its <b>properties & references</b> loaded!
	 * 
	 * @param construct
	 *           a member of super model
	 * @param con
	 *           connection to persistence layer
	 * @throws SQLException
	 */
	protected void createSMStructures(Construct construct, Connection con) throws SQLException {
		String nl = "\n";
		String tab = "\t";

		// SCHEME portion
		Statement st = con.createStatement();
		String sqlQuery = "";
		String tableName = buildSMSchemeTableName(construct);
		sqlQuery = "SELECT * FROM " + tableName;
		// Existence is tested by selecting from the table. Any SQLException, not only a missing
		// table, leads to the create branch.
		try {
			st.executeQuery(sqlQuery).close();
			log.debug("The table " + tableName + " already exists.");
		} catch (SQLException sqle) { // table doesn't exist, create it
			sqlQuery = "CREATE TABLE " + tableName + " (" + nl;
			// generic columns
			sqlQuery += tab + "OID int identity primary key," + nl;
			sqlQuery += tab + "schemeOID int," + nl;
			sqlQuery += tab + "name varchar," + nl;
			// column for each property
			for (Property property : construct.getProperties()) {
				// Property names, type strings and defaults go into the DDL verbatim, so each type
				// must be one the database accepts. A default fills the column where a copy or
				// translation rule leaves it out.
				sqlQuery += tab + property.getName() + " " + property.getType()
						+ (property.getDefaultValue() == null ? "" : " default '" + property.getDefaultValue() + "'") + "," + nl;
			}
			// column for each reference
			String declarations = "";
			String referencedFields = "";
			for (Reference reference : construct.getReferences()) {
				declarations += tab + reference.getName() + " int," + nl;
				referencedFields += tab + "foreign key (" + reference.getName() + ") references SM_"
						+ reference.getTargetConstruct().getName() + "(OID)," + nl;
			}
			// Column declarations come before foreign key clauses. Every line ends with a comma
			// because the schemeOID clause always closes the list.
			sqlQuery += declarations;
			sqlQuery += referencedFields;
			// reference to scheme OID
			sqlQuery += tab + "foreign key (schemeOID) references SchemeSM(OID)" + nl;
			sqlQuery += ");";
			log.debug(sqlQuery);
			st.execute(sqlQuery);

			// fill skolem metadata
			// self-copy skolem
			// MSM_SkolemFunction(name, constructOID)
			log.debug("inserting skolem function metadata for construct " + construct.getName());
			// Skolem metadata and the _SK table are written only when the scheme table is newly
			// created, so reruns add no duplicate rows. For construct Abstract the function name
			// is AbstractOID_0.
			sqlQuery = "INSERT INTO MSM_SkolemFunction(name, constructOID) VALUES(?, ?);";
			PreparedStatement pstSkf = con.prepareStatement(sqlQuery);
			// name
			pstSkf.setString(1, construct.getName() + "OID_0");
			// constructOID
			pstSkf.setInt(2, construct.getOID());
			int iUpdateCount = pstSkf.executeUpdate();
			pstSkf.close();
			log.debug("self copy skolem function insert update count: " + iUpdateCount);
			// retrieve skolem function OID
			String querySkfOID = "SELECT max(OID) " + "AS newOID FROM MSM_SkolemFunction;";
			ResultSet rsOID = st.executeQuery(querySkfOID);
			rsOID.next();
			int functionOID = rsOID.getInt("newOID");
			rsOID.close();
			log.debug("skolem function OID for self copy function: " + functionOID);

			// MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID);
			sqlQuery = "INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) VALUES(?, ?, ?, ?);";
			PreparedStatement pstSkfa = con.prepareStatement(sqlQuery);
			pstSkfa.setString(1, "OID_old");
			pstSkfa.setInt(2, functionOID);
			pstSkfa.setString(3, "integer");
			pstSkfa.setInt(4, construct.getOID());
			pstSkfa.executeUpdate();
			pstSkfa.close();

			// auxiliary SK table
			sqlQuery = "CREATE TABLE " + tableName + "_SK (" + nl;
			// generic columns
			sqlQuery += tab + "OID int identity," + nl;
			sqlQuery += tab + "schemeOID int," + nl;
			sqlQuery += tab + "OID_copy int," + nl;
			sqlQuery += tab + "OID_old int" + nl;
			sqlQuery += ");";
			log.debug(sqlQuery);
			st.execute(sqlQuery);
			addSkolemArgumentColumns(construct, tableName + "_SK", con);
		}
		// INSTANCE portion
		tableName = buildSMInstanceTableName(construct);
		sqlQuery = "SELECT * FROM " + tableName;
		try {
			st.execute(sqlQuery);
			st.close();
			return;
		} catch (SQLException sqle) { // table doesn't exist, create it
			sqlQuery = "CREATE TABLE " + tableName + " (" + nl;
			// generic columns
			sqlQuery += tab + "OID int identity primary key," + nl;
			sqlQuery += tab + construct.getName() + "OID int," + nl;
			sqlQuery += tab + "instanceOID int, " + nl;
			// Only lexical constructs get a value column.
			if (construct.isLexical())
				sqlQuery += "value varchar," + nl;
			// column for each reference
			String declarations = "";
			String referencedFields = "";
			for (Reference reference : construct.getReferences()) {
				// Reference columns are prefixed and upper-cased, e.g. abstractOID becomes
				// i_ABSTRACTOID, and point at the OID of the target's instance table.
				declarations += tab + "i_" + reference.getName().toUpperCase() + " int," + nl;
				referencedFields += tab + "foreign key (i_" + reference.getName().toUpperCase() + ") references "
						+ buildSMInstanceTableName(reference.getTargetConstruct()) + "(OID)," + nl;
			}
			sqlQuery += declarations;
			sqlQuery += referencedFields;
			// reference to instance OID
			sqlQuery += tab + "foreign key (instanceOID) references InstanceSM(OID)" + nl;
			sqlQuery += ");";
			log.debug(sqlQuery);
			st.execute(sqlQuery);

			// auxiliary SK table
			sqlQuery = "CREATE TABLE " + tableName + "_SK (" + nl;
			// generic columns
			sqlQuery += tab + "OID int identity," + nl;
			sqlQuery += tab + "instanceOID int," + nl;
			sqlQuery += tab + "OID_copy int," + nl;
			sqlQuery += tab + "OID_old int" + nl;
			sqlQuery += ");";
			log.debug(sqlQuery);
			st.execute(sqlQuery);
			addSkolemArgumentColumns(construct, tableName + "_SK", con);
		}
		st.close();
	}

	/**
	 * Adds to a new _SK table a column for each argument of the skolem functions of the construct
	 * that are already defined (e.g. by the repository's rule files), the self-copy one excepted.
	 */
	private void addSkolemArgumentColumns(Construct construct, String skTableName, Connection con) throws SQLException {
		PreparedStatement pst = con.prepareStatement("SELECT DISTINCT A.name, A.type FROM MSM_SkolemFunctionArgument A, MSM_SkolemFunction F"
				+ " WHERE A.functionOID = F.OID AND F.constructOID = ? AND F.name <> ?;");
		pst.setInt(1, construct.getOID());
		pst.setString(2, construct.getName() + "OID_0");
		ResultSet rs = pst.executeQuery();
		Statement st = con.createStatement();
		while (rs.next()) {
			String sqlQuery = "ALTER TABLE " + skTableName + " ADD COLUMN " + rs.getString(1) + " " + rs.getString(2) + ";";
			log.debug(sqlQuery);
			st.execute(sqlQuery);
		}
		rs.close();
		st.close();
		pst.close();
	}
}
