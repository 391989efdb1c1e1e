/*
 * Reads a DB2 object-relational schema into an OOSchema and then loads its rows as objects.
 * importSchema must run first: it turns each typed table of the schema into an OOClass, adds
 * fields and scoped references from the SYSCAT views, and builds generalizations from the
 * hierarchy table. importInstance reads each class table, resolves references to rows not yet
 * read, and links each parent object to the subclass object with the same OID. Each model element
 * takes its OID from a per-kind counter that the constructor seeds and each creation increments.
 */
package org.synonix.importexport.Import;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.synonix.importexport.oo.model.Field;
import org.synonix.importexport.oo.model.OOChild;
import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.oo.model.OOGeneralization;
import org.synonix.importexport.oo.model.OOObject;
import org.synonix.importexport.oo.model.OOSchema;
import org.synonix.importexport.oo.model.ObjectGeneralization;
import org.synonix.importexport.oo.model.Reference;
import org.synonix.importexport.oo.model.ReferenceComponent;
import org.synonix.importexport.oo.model.ValueComponent;
import org.synonix.importexport.persistence.ConnectionFactory;
import org.synonix.importexport.persistence.DbConnection;
import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.datatype.DB2ObjectOrientedDataType;

public class DB2OOImporter implements Importer<OOSchema, DbConnection>{	
	
	/**
	 * Next OID for each kind of model element; each is seeded from the persistence layer and
	 * incremented after every element of that kind is built, so elements built in one run get
	 * distinct values.
	 */
	private int schemeOID;
	private int classOID;
	private int fieldOID;
	private int referenceOID;
	private int generalizationOID;
	private int childGeneralizationOID;
	private int iFieldOID;
	private int iRefOID;

	
	/**
	 * When true, a column whose type cannot be mapped aborts the import and totality is measured
	 * with a query; when false, such columns are dropped and every generalization is marked
	 * partial.
	 */
	private boolean normal;
	
	/**
	 * Reserves starting OIDs for all eight element kinds and runs in normal mode.
	 */
	public DB2OOImporter() throws PersistenceException{
		ImportExportPersistence ie=ImportExportPersistence.getInstance();
		this.schemeOID=ie.getNewOID("Schema");
		this.classOID=ie.getNewOID("Class");
		this.fieldOID=ie.getNewOID("Field");
		this.referenceOID=ie.getNewOID("Reference");
		this.generalizationOID=ie.getNewOID("Generalization");
		this.childGeneralizationOID=ie.getNewOID("ChildOfGeneralization");
		this.iFieldOID=ie.getNewOID("FieldComponent");
		this.iRefOID=ie.getNewOID("RefComponent");
		this.normal=true;
	}
	
	DB2OOImporter(boolean normal) throws PersistenceException{
		ImportExportPersistence ie=ImportExportPersistence.getInstance();
		this.schemeOID=ie.getNewOID("Schema");
		this.classOID=ie.getNewOID("Class");
		this.fieldOID=ie.getNewOID("Field");
		this.referenceOID=ie.getNewOID("Reference");
		this.generalizationOID=ie.getNewOID("Generalization");
		this.childGeneralizationOID=ie.getNewOID("ChildOfGeneralization");
		this.iFieldOID=ie.getNewOID("FieldComponent");
		this.iRefOID=ie.getNewOID("RefComponent");
		this.normal=normal;
	}
	

	/**
	 * Accepts any source without inspecting it; problems surface later in importSchema.
	 */
	@Override
	public boolean checkSource(Source<DbConnection> source)
			throws PersistenceException, ImportExportException {
		return true;
	}

	@Override
	public OOSchema importSchema(Source<DbConnection> source)
			throws PersistenceException, ImportExportException {
		ResultSet rs=null;
		PreparedStatement ps=null;
		Statement st=null;
		try {
			Connection con=source.getSource().getConnection();
			String schema=source.getSource().getSchema();
			DatabaseMetaData metaDati = con.getMetaData();
			rs = metaDati.getSchemas();
			boolean found=false;
			String scheme="";
			// rs.next() is tested before !found, so one extra row is advanced past after a match,
			// but scheme keeps the catalog's spelling of the name, which is used from here on
			// instead of the caller's.
			while(rs.next()&&!found)
			{
				scheme=rs.getString("TABLE_SCHEM");
				if(scheme.equalsIgnoreCase(schema))
					found=true;
			}
			rs.close();
			
			if(!found)
				throw new PersistenceException("Lo schema indicato non esiste");
			
			OOSchema ooSchema=new OOSchema(schemeOID,scheme);
			
			// Lists the typed tables whose row type belongs to this schema; each becomes a class
			// named after the table, keeping the row type for the attribute query below.
			String sql=new String("SELECT TABNAME,TYPE,ROWTYPENAME FROM SYSCAT.TABLES WHERE ROWTYPESCHEMA=? AND ROWTYPENAME IN "+
					"(SELECT TYPENAME FROM SYSCAT.DATATYPES WHERE TYPESCHEMA=?)");

			ps=con.prepareStatement(sql);
			ps.setString(1, scheme);
			ps.setString(2, scheme);
			rs=ps.executeQuery();
			while(rs.next())
			{
				OOClass o=new OOClass(classOID,rs.getString(1));
				classOID++;
				// A table of any type other than U stops the whole import rather than being
				// skipped.
				if(!rs.getString(2).equals("U"))
						throw new PersistenceException("La classe "+o.getName()+" non \ufffd User Defined");
				o.setType(rs.getString(3));
				ooSchema.addOOClass(o);
			}
			rs.close();
			ps.close();

			// For one class, returns each column matching an attribute declared by its own row
			// type (SOURCE_TYPENAME=TYPENAME), right-joined to key columns of constraints that are
			// not foreign keys. A column in no such key gets a null COLSEQ, which getInt reads as
			// 0, so it is non-key.
			String sqlField=new String("SELECT I4.COLNAME,I4.TYPENAME,I4.LENGTH,I4.NULLS,I4.SCOPE_TABSCHEMA,I4.SCOPE_TABNAME,I3.COLSEQ "+
					"FROM (SELECT I6.TABSCHEMA,I6.TABNAME,I6.COLNAME,I6.COLSEQ FROM SYSCAT.KEYCOLUSE AS I6 WHERE I6.CONSTNAME NOT IN "+
					"(SELECT CONSTNAME FROM SYSCAT.REFERENCES)) AS I3 RIGHT JOIN (SELECT I1.TABSCHEMA,I1.TABNAME,I1.COLNAME,I1.TYPENAME,I1.LENGTH,I1.NULLS,"+
					"I1.SCOPE_TABSCHEMA,I1.SCOPE_TABNAME FROM SYSCAT.COLUMNS AS I1,(SELECT ATTR_NAME FROM SYSCAT.ATTRIBUTES WHERE TYPESCHEMA=? AND "+
					"TYPENAME=? AND SOURCE_TYPENAME=TYPENAME) AS I2 WHERE I1.TABSCHEMA=? "+
					"AND I1.TABNAME=? AND I1.COLNAME=I2.ATTR_NAME) AS I4 ON (I3.TABSCHEMA=I4.TABSCHEMA AND I3.TABNAME=I4.TABNAME AND I3.COLNAME=I4.COLNAME)");
			
			ps=con.prepareStatement(sqlField);
			ps.setString(1, scheme);
			ps.setString(3, scheme);
			for(OOClass o:ooSchema.getOOClasses())
			{
				// Names are upper-cased before binding so they match the upper-case names the
				// catalog holds; parameters 1 and 3 stay fixed across classes.
				ps.setString(2, o.getType().toUpperCase());
				ps.setString(4, o.getName().toUpperCase());
				rs=ps.executeQuery();

				while(rs.next()){
					// A REFERENCE column becomes a Reference; it must be scoped to a table of this
					// same schema that was loaded as a class, or the import fails. If several
					// classes match, the last one wins.
					if(rs.getString("TYPENAME").equalsIgnoreCase("REFERENCE"))
					{
						boolean isNullable=true;
						if(rs.getString(4).equals("N"))
							isNullable=false;
						
						OOClass to=null;
						String toSchema=rs.getString(5);
						String toClass=rs.getString(6);
						if(toSchema!=null&&toClass!=null)
						{
							toSchema=toSchema.trim();
							toClass=toClass.trim();
							for(OOClass oo:ooSchema.getOOClasses())
							{
								if(toSchema.equalsIgnoreCase(scheme))
									if(toClass.equalsIgnoreCase(oo.getName()))
										to=oo;
							}
							if(to!=null){
								Reference r=new Reference(referenceOID,rs.getString(1),isNullable,to);
								referenceOID++;
								o.addOOReference(r);
							}
							else
								throw new ImportExportException("La Ref "+rs.getString(1)+" non ha specificato la tabella di destinazione(cio\ufffd NON \ufffd scoped)\n"+
										"oppure questa \ufffd in un altro schema(vedere le limitazioni)");
						}
						else
							throw new ImportExportException("La Ref "+rs.getString(1)+" non ha specificato la tabella di destinazione");
					}
					else{
						boolean isId=false;
						boolean isNull=false;
						// A positive COLSEQ marks a key column, kept non-nullable whatever its
						// NULLS flag says; e.g. COLSEQ 1 gives isId true and isNull false.
						if(rs.getInt(7)>0)
							isId=true;
						else{
							//Non è chiave
							//Ma può essere nullo
							if(rs.getString(4).equals("N"))
								isNull=false;
							else
								isNull=true;
						}
						try{
							String type=DB2ObjectOrientedDataType.getModelGenDataType(rs.getString(2), rs.getInt(3));
							Field f=new Field(fieldOID,rs.getString(1),type,isNull,isId);
							fieldOID++;
							o.addField(f);
						}catch(PersistenceException e){
							if(normal)
								throw e;
						}
					}
				}
			}

			rs.close();
			ps.close();
			
			// Each row pairs a sub and a super name from the same schema; both are looked up as
			// class names, and a pair naming an unknown class aborts the import.
			sql=new String("SELECT SUB_NAME,SUPER_NAME FROM SYSCAT.HIERARCHIES WHERE METATYPE='U' AND "+
			"SUB_SCHEMA=? AND SUB_SCHEMA=SUPER_SCHEMA");
	
			ps=con.prepareStatement(sql);
			ps.setString(1, scheme);
			// Running the totality query on ps would close rs while it is still being iterated, so
			// it gets its own Statement.
			st=con.createStatement();
			rs=ps.executeQuery();
			while(rs.next())
			{
				OOClass from=ooSchema.getClassByName(rs.getString(1));
				OOClass to=ooSchema.getClassByName(rs.getString(2));
				if(from!=null&&to!=null)
				{
					boolean isTotal;
					if(normal)
					{
						// ONLY returns rows stored in the parent table itself, not in its
						// subtables; e.g. a parent holding one row of its own gives isTotal false.
						String queryIsTotal=new String("SELECT * FROM ONLY ("+scheme+"."+to.getName()+")");
						ResultSet rsTotal=st.executeQuery(queryIsTotal);
						if(rsTotal.next())
							isTotal=false;
						else
							isTotal=true;
						rsTotal.close();						
					}
					else
						isTotal=false;
				
					// Generalizations are keyed by parent: the first child found creates one named
					// Gen plus the parent's name, with the totality above; later children are only
					// appended, and their computed isTotal goes unused.
					if(ooSchema.checkGeneralization(to))
					{
						OOGeneralization gen=ooSchema.getGeneralization(to);
						OOChild child=new OOChild(childGeneralizationOID,from);
						gen.addChild(child);
						childGeneralizationOID++;
					}
					else
					{
						OOGeneralization gen=new OOGeneralization(generalizationOID,"Gen"+to.getName(),isTotal,to);
						generalizationOID++;
						OOChild child=new OOChild(childGeneralizationOID,from);
						gen.addChild(child);
						childGeneralizationOID++;
						ooSchema.addOOGeneralization(gen);
					}
				}
				else
					throw new PersistenceException("Errore nel caricare le Generalizzazioni:\nNon trovata una classe");
			}
			
	        // The finally block closes these again, which JDBC treats as a no-op for closed
	        // objects.
	        st.close();
			rs.close();
			ps.close();
				
			return ooSchema;
			
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'import da DB2");
		} finally {
			try {
				if(rs!=null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if(ps!=null) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if(st!=null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads rows in the class order returned by generateHierachy. A reference is resolved with
	 * getOOObjectByOID on the target class; one to an object not loaded yet (a later row of its
	 * own class, say) is resolved once every class is loaded.
	 */
	@Override
	public OOSchema importInstance(OOSchema schema, Source<DbConnection> source)
			throws PersistenceException, ImportExportException {
		Statement st=null;
		try{
			Connection con=source.getSource().getConnection();
			String schema_name=schema.getName();
		
			st=con.createStatement();
			List<OOClass> classes=schema.generateHierachy();
			// Maps each reference whose target was not loaded yet to the OID read from its column,
			// for a second pass once all tables are read.
			Map<ReferenceComponent,Integer> pending=new HashMap<ReferenceComponent,Integer>();
			
			for(OOClass ooClass:classes)
			{
				StringBuilder sb=new StringBuilder("SELECT * FROM ");
				sb.append(schema_name);
				sb.append(".");
				sb.append(ooClass.getName());
	
				ResultSet rs=st.executeQuery(sb.toString());
				while(rs.next())
				{
					// The first column is taken as the object's OID; reference resolution and the
					// parent-child matching below both look objects up by it.
					OOObject object=new OOObject(rs.getInt(1),ooClass);
					ooClass.addOOObject(object);
					for(Field field:ooClass.getFields())
					{
						String valore=DB2ObjectOrientedDataType.getModelGenValue(field.getType(),rs.getString(field.getName()));
						ValueComponent value=new ValueComponent(iFieldOID,valore,field,object);
						iFieldOID++;
						object.addValueComponent(value);
					}
					for(Reference ref:ooClass.getOOReferences())
					{
						ReferenceComponent reference;
						// A SQL NULL reference gives a component with no target and is not queued.
						if(rs.getString(ref.getName())==null)
						{
							reference=new ReferenceComponent(iRefOID,null,ref);
						}
						else
						{
							int objectTo=rs.getInt(ref.getName());							
							reference=new ReferenceComponent(iRefOID,ref.getClassTo().getOOObjectByOID(objectTo),ref);
							if(reference.getOoObjectTo()==null)
								pending.put(reference,objectTo);
						}
						iRefOID++;
	
						object.addReferenceComponent(reference);
					}
				}
				rs.close();
			}
			// Second pass: each queued component takes its target from the referenced class, now
			// fully loaded.
			for(Map.Entry<ReferenceComponent,Integer> e:pending.entrySet())
				e.getKey().setOoObjectTo(e.getKey().getOoReference().getClassTo().getOOObjectByOID(e.getValue()));
			
			for(OOGeneralization gen:schema.getGeneralizations())
			{
				OOClass parent=gen.getParent();
				List<OOClass> childs=gen.getOOChilds();
				
				// Each parent object is linked to the first child class, in getOOChilds order,
				// that holds an object with the same OID; a parent object found in no child gets
				// no link.
				for(OOObject obj:parent.getOOObjects())
				{
					int objOID=obj.getObjectOID();
					Iterator<OOClass> it=childs.iterator();
					boolean found=false;
					while(!found&&it.hasNext())
					{
						OOClass child=it.next();
						OOObject objTO=child.getOOObjectByOID(objOID);
						if(objTO!=null)
						{
							OOChild genChild=gen.getChild(child);
							ObjectGeneralization objGen=new ObjectGeneralization(gen,genChild,obj,objTO);
							schema.addObjectGeneralization(objGen);
							found=true;
						}
					}
				}
				
				
			}

			return schema;
		}catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'import: Sql");
		}finally {
			try {
				if(st!=null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Imports schema and instances from a local DB2 database and prints them; each step uses a new
	 * importer, which seeds its own OID counters.
	 */
	public static void main(String[] args)
	{
		try{
		DbConnection con=ConnectionFactory.getConnection(1, "OO", "localhost", 50000, "db2admin", "<password>", "OOTOTALE");
		Source<DbConnection> source=new Source<DbConnection>(con);
		OOSchema schema=new DB2OOImporter().importSchema(source);
		schema.generateHierachy();
		schema=new DB2OOImporter().importInstance(schema, source);
		System.out.println(schema.toString());
		}catch(PersistenceException e)
		{
			e.printStackTrace();
		}catch(ImportExportException e)
		{
			e.printStackTrace();
		}
	}

}
