package org.synonix.jpf.visualizer.debugger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.synonix.commons.persistence.database.DBConnecter;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * This class is used to extract information about skolem constructs
 * 
 */
public class SkolemHelper {

	/**
	 * Prefix for table in modelgen schema
	 */
	public final static String PREFIX_SM = "SM_";

	/**
	 * Suffix for skolem table in modelgen schema
	 */
	public final static String SUFFIX_SKOLEM = "_SK";

	/**
	 * Extract the weak links and the hard link of the given <code>Skolem</code>
	 * construct. They are calculated at <i>one level</i> detail.
	 * 
	 * @param targetConstruct
	 *            The <code>Skolem</code> construct we are analyzing
	 * @param sourceConstructs
	 *            The candidate link for the given <code>Skolem</code>
	 *            construct
	 * @return The first element is the collection of weak links; the second
	 *         element is the hard link: the source construct referenced by the
	 *         skolem table of the target construct, if it can be determined
	 * @throws SQLException
	 *             DB communication problem
	 * @throws ClassNotFoundException
	 *             DB driver not found
	 */
	public static Pair<Collection<AbstractConstruct>, AbstractConstruct> calculateLinks(
			AbstractConstruct targetConstruct,
			Collection<AbstractConstruct> sourceConstructs) throws SQLException, ClassNotFoundException {
		// the weak links
		Map<AbstractConstruct, String> weakLinksDescription = new LinkedHashMap<AbstractConstruct, String>();

		// the hard link
		AbstractConstruct hardLink = null;

		// at the target side
		AbstractConstruct smConstruct = targetConstruct.getParent();
		// Skolem values for a construct named N are read from table SM_N_SK, one row per target
		// OID.
		String skolemTable = PREFIX_SM + smConstruct.getName() + SUFFIX_SKOLEM;
		String skolemValuesQuery = " SELECT * \n" + " FROM " + skolemTable + " WHERE OID = "
				+ targetConstruct.getOID() + "\n" + " ;";

		DBConnecter dbc = new DBConnecter();
		Connection con = dbc.getConnection();		
		try {
		Statement st = con.createStatement();
		// the argument checks run while the skolem row is still read
		Statement argSt = con.createStatement();
		ResultSet skolemValues = st.executeQuery(skolemValuesQuery);
		ResultSetMetaData skolemValuesInfo = skolemValues.getMetaData();

		// Only the first matching row is read; with no row there are no weak links and the hard
		// link stays null.
		if (skolemValues.next()) {
			int numColumns = skolemValuesInfo.getColumnCount();
			// Column 1 is skipped. A non-null column whose value is the OID of a source construct
			// gives a candidate, kept only if the column is an argument of a skolem function of the
			// target construct taking the candidate's super model construct (so SCHEMEOID,
			// OID_COPY and OIDs of other kinds give none).
			for (int i = 2; i < numColumns + 1; i++) {
				Object objValue = skolemValues.getObject(i);
				// The null check is needed because getInt returns 0 for SQL NULL.
				if (objValue != null) {
					int sourceOID = skolemValues.getInt(i);
					String skolemFunctionArg = skolemValuesInfo.getColumnName(i);
					for (AbstractConstruct sourceConstruct : sourceConstructs) {
						if (sourceConstruct.getOID() == sourceOID) {
							// The argument query matches on the OID of the candidate's root base
							// construct, not on the candidate itself.
							AbstractConstruct smSourceConstruct = (AbstractConstruct) sourceConstruct.getRootBaseInfo();

							String skolemArgConstructRefQuery = " SELECT DISTINCT arg.oid \n"
									+ " FROM MSM_SKOLEMFUNCTION AS sk, MSM_SKOLEMFUNCTIONARGUMENT AS arg \n"
									+ " WHERE lcase(arg.name)=lcase('" + skolemFunctionArg + "') \n"
									+ "\t AND sk.constructoid=" + smConstruct.getOID() + "\n"
									+ "\t AND sk.oid=arg.functionoid \n" + "\t AND arg.sourceconstructoid="
									+ smSourceConstruct.getOID() + " ;";

							ResultSet isSourceValid = argSt.executeQuery(skolemArgConstructRefQuery);
							if (isSourceValid.next()) {
								weakLinksDescription.put(sourceConstruct, skolemFunctionArg);
								// When several candidates are kept, the last one in column
								// order becomes the hard link.
								hardLink = sourceConstruct;
							}
						}
					}
				}
			}
		}
		} finally {
			con.close();
		}

		Collection<AbstractConstruct> weakLinks = weakLinksDescription.keySet();

		// a copy, detached from the map of this call
		weakLinks = new LinkedList<AbstractConstruct>(weakLinks);
		Pair<Collection<AbstractConstruct>, AbstractConstruct> result = new Pair<Collection<AbstractConstruct>, AbstractConstruct>(
				weakLinks, hardLink);
		return result;
	}

}
