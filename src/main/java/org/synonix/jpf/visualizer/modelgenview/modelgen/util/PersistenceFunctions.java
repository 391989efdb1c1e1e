/*
 * Reads the stored instances of a scheme from a relational database over JDBC and rebuilds them as
 * in-memory structures. getTableInstances lists the rows of an instance table for a scheme's OID
 * as StructureInstance nodes that start without constructs, and each node records that table so
 * that a later doLoad reads from it again. loadTableInstance fills an instance in two passes.
 * First it builds an InstanceObject for every stored row of every supermodel construct the scheme
 * uses, copying properties and references from the matching scheme object. Then it queries the
 * target row of each reference and resolves it to an instance object. Both worker methods open one
 * connection and statement for all their queries, close them in a finally block, and rethrow any
 * failure as PersistenceException.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.database.DBConnecter;
import org.synonix.jpf.visualizer.modelgenview.modelgen.BaseInfoKeyConvenienceFunctions;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.InstanceObject;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.InstanceProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.InstanceReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.SimpleStructure;

public class PersistenceFunctions
{
	/**
	 * A scheme instance node that remembers the table it was listed from; it is built with no
	 * constructs, and doLoad fills them from the database.
	 */
	private static class StructureInstance extends SimpleStructure
	{
		private static final long serialVersionUID = 1L;

		/** The table that listed this instance and from which it is loaded. */
		private String instanceTable;

		public StructureInstance(MultiDirectionAbstractStructure parent, int oid, String name, SortedSet<AbstractConstruct> abstractContructs)
		{
			super(parent, oid, name, abstractContructs);
		}

		@Override
		protected MultiDirectionAbstractStructure doLoad(PersistenceHandler handler)
			throws ClassNotFoundException, Exception
		{
			// Loading reads from the table that listed this instance.
			PersistenceFunctions.loadTableInstance(this, instanceTable);
			// Returns this same node, now holding its constructs, instead of a new structure.
			return this;
		}
	}
	
	/** Prefix used in naming tables, containing instances, of the model instance object */  
	public static final String PREFIX_INSTANCE = "I_SM_";
	
	/** Prefix used in naming tables, containing some passive or active construct info, of the model instance object */  
	public static final String PREFIX_REFERENCE = "I_";
	
	/** Prefix used in naming tables, containing some passive or active construct info, of the construct object. Used to retreive instances */  
	public static final String PREFIX_SM_CONSTRUCT = "SM_";

	/** Closes the statement, with its result sets, and the connection, ignoring close failures. */
	private static void closeQuietly(Statement st, Connection con)
	{
		// The two closes are guarded separately, so a failure closing the statement still lets the
		// connection close; either argument is null when opening failed early.
		try
		{
			if (st != null)
				st.close();
		}
		catch (Exception e)
		{
		}
		try
		{
			if (con != null)
				con.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Lists the instances stored in the instancesm table.
	 */
	public static Collection<SimpleStructure> getSuperModelInstances(MultiDirectionAbstractStructure scheme) throws PersistenceException
	{
		return PersistenceFunctions.getTableInstances(scheme, "instancesm");
	}
	
	/**
	 * Lists the instances stored in the instance table.
	 */
	public static Collection<SimpleStructure> getInstances(MultiDirectionAbstractStructure scheme) throws PersistenceException
	{
		return PersistenceFunctions.getTableInstances(scheme, "instance");
	}
	
	/**
	 * Always reads from the instance table, whatever table is recorded on the node.
	 */
	public static void loadInstance(StructureInstance instance) throws ClassNotFoundException, Exception
	{
		PersistenceFunctions.loadTableInstance(instance, "instance");
	}
	
	/**
	 * Always reads from the instancesm table, whatever table is recorded on the node.
	 */
	public static void loadSuperModelInstance(StructureInstance instance) throws ClassNotFoundException, Exception
	{
		PersistenceFunctions.loadTableInstance(instance, "instancesm");
	}
	
	private static Collection<SimpleStructure> getTableInstances(MultiDirectionAbstractStructure scheme, String instanceTable) throws PersistenceException
	{
		Collection<SimpleStructure> schemeInstances = new LinkedList<SimpleStructure>();
		Connection con = null;
		Statement st = null;
		try
		{
			// Each call gets its own connection from a new DBConnecter, and the finally block
			// closes it.
			DBConnecter dbc = new DBConnecter();
			con = dbc.getConnection();
			st = con.createStatement();
			// The query is built by concatenation, so instanceTable must name a table with oid,
			// name and schemeOID columns.
			String queryInstances = "SELECT oid, name FROM " + instanceTable + " WHERE schemeOID = " + scheme.getOID() + ";"; 
			
			ResultSet rsInstances = st.executeQuery(queryInstances);
			
			while (rsInstances.next())
			{
				int OID = rsInstances.getInt("OID");
				String name = rsInstances.getString("name");
				
				// Each instance is parented by the scheme and starts with null constructs, which
				// loadTableInstance supplies later through doLoad.
				StructureInstance instance = new StructureInstance(scheme, OID, name, null);
				// Recording the table lets doLoad reload from the same table that listed this
				// instance.
				instance.instanceTable = instanceTable;
				schemeInstances.add(instance);
			}
		}
		catch (Exception e)
		{
			// Every failure, including a failed connection, is wrapped; the finally block still
			// closes whatever was opened.
			throw new PersistenceException(e);
		}
		finally
		{
			closeQuietly(st, con);
		}
		
		// Rows keep the order the result set returned them in; when no row matches, the result is
		// an empty list.
		return schemeInstances;		
	}
	
	private static void loadTableInstance(StructureInstance instance, String instanceTable) throws ClassNotFoundException, Exception
	{
		// A sorted set, so the instance objects are ordered by comparison and any that compare
		// equal collapse to one.
		SortedSet<AbstractConstruct> instanceObjects = new TreeSet<AbstractConstruct>();
		Connection con = null;
		Statement st = null;
		
		// The parent of an instance is its scheme, as set by getTableInstances.
		MultiDirectionAbstractStructure scheme = instance.getParent();
		
		
		// Collects the distinct supermodel constructs behind the scheme objects, so each
		// construct's tables are queried once even when several scheme objects share a construct.
		SortedSet<AbstractConstruct> modelConstructsUsed = new TreeSet<AbstractConstruct>();
		for(AbstractConstruct schemeObject : scheme.getAbstractConstructs())
		{
			// The parent of a scheme object is the supermodel construct it is based on.
			AbstractConstruct modelConstruct = schemeObject.getParent(); 
			modelConstructsUsed.add(modelConstruct);
		}
		
		
		try 
		{
			DBConnecter dbc = new DBConnecter();
			con = dbc.getConnection();
			st = con.createStatement();

			// First make all instance objects with the relating properties
			for (AbstractConstruct smConstruct : modelConstructsUsed)
			{
				// Fetch the instance objects of just this construct
				String instanceSchemeObjectTable = PREFIX_INSTANCE + smConstruct.getName();
				// Table names come from the construct name: for a construct named X, instance rows
				// live in I_SM_X, construct rows in SM_X, and the joining column is Xoid.
				String smConstructTable = PREFIX_SM_CONSTRUCT + smConstruct.getName();
				
				// Joins this instance's rows of the construct to the construct rows, aliasing the
				// two oid columns as ioid and soid so they can be read apart.
				String querySchemeObjectValues = 
					"SELECT\n\tiConstr.oid as ioid, smConstr.oid as soid, * \n" +
					"FROM\n\t" + instanceSchemeObjectTable + " AS iConstr, \n\t" +
					smConstructTable + " AS smConstr, \n\t" +
					instanceTable + " AS i " +
					"\nWHERE \n\t" +
					"iConstr.instanceoid = " + instance.getOID() + " AND \n\t" +
					"i.oid = iConstr.instanceoid AND \n\t" +
					"iConstr." + smConstruct.getName() + "oid = smConstr.oid;";

				// Running a new query on the same Statement closes the previous ResultSet, which
				// works here because each result is read fully before the next query.
				ResultSet rsInstanceObjectValues = st.executeQuery(querySchemeObjectValues);
				
				while (rsInstanceObjectValues.next())
				{
					// make the instance object
					int instanceObjectOID = rsInstanceObjectValues.getInt("ioid");
					int schemeObjectOID =  rsInstanceObjectValues.getInt("soid");
					// Maps the construct OID and the construct row's OID to the scheme object; the
					// assert is checked only when assertions are enabled.
					AbstractConstruct schemeObject = BaseInfoKeyConvenienceFunctions.getSuperModelSchemeObject(smConstruct.getOID(), schemeObjectOID);
					assert schemeObject != null;
					Collection<AbstractProperty> properties = new LinkedList<AbstractProperty>();
					
					for (AbstractProperty schemeProperty : schemeObject.getAbstractProperties())
					{
						InstanceProperty ip;
						
						// A property named type becomes an instance property named value: its type
						// is the scheme property's value and its value is the row's VALUE column.
						if (schemeProperty.getName().equals("type"))// instance properties get a lexical value instead of a type value
						{
							String instanceValue = rsInstanceObjectValues.getString("VALUE");
							ip = new InstanceProperty(schemeProperty, schemeProperty.getOID(), "value", schemeProperty.getValue(), instanceValue);
							
							// This flag is set on the scheme object before the InstanceObject
							// below reads isLexical, so the order of these steps matters.
							schemeObject.setLexical(true);
						}
						else
						{
							ip = new InstanceProperty(schemeProperty, schemeProperty.getOID(), schemeProperty.getName(), schemeProperty.getType(), schemeProperty.getValue());
						}

						properties.add(ip);
					}
					
					Collection<AbstractReference> references = new LinkedList<AbstractReference>();
					
					for (AbstractReference reference : schemeObject.getAbstractReferences())
					{
						// Each copied reference starts without an owner or target; the second pass
						// sets both.
						InstanceReference ir = new InstanceReference(reference, reference.getOID(), reference.getName(), reference.getType());
						references.add(ir);
					}
					
					InstanceObject object = new InstanceObject(
						instance, 
						schemeObject, 
						instanceObjectOID, 
						schemeObject.getName(), 
						schemeObject.isLexical(), 
						properties, 
						references);
					
					instanceObjects.add(object);
				}
			}
			
			// Then make all single instance references
			for(AbstractConstruct ownerInstanceObject : instanceObjects)
			{
				// The parent of an instance object is its scheme object, and the parent of that is
				// the supermodel construct, whose name gives the source tables.
				AbstractConstruct smConstruct = ownerInstanceObject.getParent().getParent();
				String sourceTable = PREFIX_INSTANCE + smConstruct.getName();
				String smSourceTable = PREFIX_SM_CONSTRUCT + smConstruct.getName();
				
				for(AbstractReference abstractReference : ownerInstanceObject.getAbstractReferences())
				{
					InstanceReference instanceReference = (InstanceReference)abstractReference;
					// Two parent steps lead from the instance reference to the supermodel
					// reference, whose target construct names the target tables.
					AbstractReference smReference = instanceReference.getParent().getParent();
					
					AbstractConstruct smTarget = smReference.getTarget();
					String targetTable = PREFIX_INSTANCE + smTarget.getName();
					String smTargetTable = PREFIX_SM_CONSTRUCT + smTarget.getName();
					
					// For a reference named R, the source table holds the target row's OID in a
					// column named I_R.
					String referenceSchemeObjectTable = PREFIX_REFERENCE + smReference.getName();
					
					// Selects the target instance row that the source row points to, together with
					// its construct row OID and the OID of the target construct, found by name in
					// MSM_Construct.
					String sqlQuery = 
						"SELECT DISTINCT\n\ttarget.oid, smTarget.oid, smConstruct.oid\n" +
							"FROM\n\t" +
							sourceTable + " as source, \n\t" +
							smSourceTable + " as smSource, \n\t" +
							targetTable + " as target, \n\t" +
							smTargetTable + " as smTarget, \n\t" +
							"MSM_Construct as smConstruct \n" + 
						"WHERE\n\t" +
							"source.INSTANCEOID = " + instance.getOID() + 
							" AND \n\t" + "source." + smConstruct.getName() + "oid = smSource.oid" +
							" AND \n\t" + "source.oid = " + ownerInstanceObject.getOID() + 
							" AND \n\t" + "source." + referenceSchemeObjectTable + " = target.oid" +
							" AND \n\t" + "smTarget.oid = target." + smTarget.getName() + "oid" +
							" AND \n\t" + "smConstruct.name = '" + smTarget.getName() + "'" +
							";";
					
					ResultSet rsReferences = st.executeQuery(sqlQuery);
					
					// The owner is set even when the query returns no target row.
					instanceReference.setOwner(ownerInstanceObject);
					// When no row comes back, setTarget is never called for this reference.
					while (rsReferences.next())
					{
						// Columns are read by position because all three selected columns are
						// named oid.
						int instanceTargetOID = rsReferences.getInt(1);
						int smSchemeObjectOID = rsReferences.getInt(2);
						int smConstructOID = rsReferences.getInt(3);
						
						// The target comes from a lookup on the three OIDs, not from the
						// instanceObjects set built in the first pass.
						InstanceObject targetInstanceObject = BaseInfoKeyConvenienceFunctions.getInstanceObject(smConstructOID, smSchemeObjectOID, instanceTargetOID); 
						instanceReference.setTarget(targetInstanceObject);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			// The connection and statement are still closed in the finally block, and the instance
			// gets no constructs because the last step is skipped.
			throw new PersistenceException(e);
		}
		finally
		{
			closeQuietly(st, con);
		}
		
		// Finally set all objects to the instance
		instance.setAbstractConstructs(instanceObjects);
	}	
}
