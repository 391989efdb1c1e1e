/*
 * Stores an XML schema model and one instance of it as rows in dictionary tables over JDBC, and
 * rebuilds both from those tables. Each kind of row draws its OID from an in-memory counter,
 * seeded in the constructor from ie.getNewOID; the last value used is handed back through
 * ie.storeSkolem when a store finishes. storeSchema writes the first-level elements as SM_ABSTRACT
 * rows, simple children as SM_LEXICAL rows and complex children as SM_STRUCTOFATTRIBUTES rows
 * joined by SM_NEST, one tree level at a time, and then writes the foreign keys. storeInstance
 * writes matching I_SM_* rows and reads the OIDs that were set on the schema elements, so it must
 * follow storeSchema or loadXMLSchema on the same model. An unbounded simple element is stored as
 * a set struct that holds exactly one lexical, and both loaders read that shape back as a simple
 * element.
 */
package org.synonix.importexport.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.xml.model.ComplexElement;
import org.synonix.importexport.xml.model.ComplexInstance;
import org.synonix.importexport.xml.model.ComplexType;
import org.synonix.importexport.xml.model.ComponentOfForeignKey;
import org.synonix.importexport.xml.model.Element;
import org.synonix.importexport.xml.model.ForeignKey;
import org.synonix.importexport.xml.model.InstanceElement;
import org.synonix.importexport.xml.model.SimpleElement;
import org.synonix.importexport.xml.model.SimpleInstance;
import org.synonix.importexport.xml.model.XmlSchema;

public class Xml
{
	/**
	 * Connection on which every statement in this class is prepared; the class never commits or
	 * closes it.
	 */
	private Connection con;
	/**
	 * Supplies the first free OID for each row kind and records the last one used, under the names
	 * passed to getNewOID and storeSkolem.
	 */
	private ImportExportPersistence ie;
	
	/**
	 * Next free OID for each kind of schema row. Each insert takes the current value, sets it on
	 * the model element where there is one, and increments it, so after storeSchema each counter
	 * minus one is the last OID used. That is the value passed to storeSkolem.
	 */
	private int topElementOID;
	private int simpleOID;
	private int complexOID;
	private int nestOID;
	private int fkOID;
	private int cFkOID;
	
	/**
	 * Instance-row counterparts of the schema counters. storeInstance advances them the same way
	 * and records them under the instance OID when it finishes.
	 */
	private int topInstanceOID;
	private int lexicalInstanceOID;
	private int complexInstanceOID;
	private int nestInstanceOID;
	private int fkInstanceOID;
	private int cFKInstanceOID;
	
	/**
	 * Builds a store bound to one connection. All twelve counters are read up front, so OIDs
	 * issued by the same object keep rising across later store calls.
	 */
	public Xml(Connection con,ImportExportPersistence ie) throws PersistenceException
	{
		this.con=con;
		this.ie=ie;
		topElementOID=ie.getNewOID("TopElement");
		simpleOID=ie.getNewOID("SimpleElement");
		complexOID=ie.getNewOID("ComplexElement");
		nestOID=ie.getNewOID("Nest");
		fkOID=ie.getNewOID("ForeignKey");
		cFkOID=ie.getNewOID("ComponentOfForeignKey");
		topInstanceOID=ie.getNewOID("TopElementeInstance");
		lexicalInstanceOID=ie.getNewOID("LexicalInstance");
		complexInstanceOID=ie.getNewOID("ComplexInstance");
		// Runs once the six counters it compares have been seeded. It raises the top, simple and
		// complex schema counters, and the top, lexical and complex instance counters, to the
		// largest value in each trio. The nest, foreign key and component counters read afterwards
		// are left as read.
		checkGreatest();
		nestInstanceOID=ie.getNewOID("NestInstance");
		fkInstanceOID=ie.getNewOID("ForeignKeyInstance");
		cFKInstanceOID=ie.getNewOID("ComponentOFForeignKeyInstance");
	}
	
	public void storeSchema(XmlSchema schema) throws PersistenceException
	{
		// The statements are declared outside the try so that the finally block can close any that
		// a failure left open; closing a statement that is already closed has no effect in JDBC.
		PreparedStatement pst=null,lexicalAbstract=null,insertStruct=null,lexicalStruct=null,insertNest=null,insertfk=null,insertComponent=null;
		try
		{
			Element top=null;
			// Only the first top element is used. With no top elements the schema is rejected
			// before any row is written.
			if (schema.getTopElements().size()>=1)
				top=schema.getTopElements().get(0);
			else 
				throw new PersistenceException("E' inutile salvare uno schema che non ha almeno un elemento radice");
			// The top element itself gets no row; each of its direct children becomes one
			// SM_ABSTRACT row.
			List<Element> primoLivello=top.getChilds();
			List<ComplexElement> complexElements=new ArrayList<ComplexElement>();
			String insert=new String("INSERT INTO SM_ABSTRACT (OID,SCHEMEOID,NAME) VALUES (?,?,?)");
			pst=con.prepareStatement(insert);
			for (Element e:primoLivello)
			{
				pst.setInt(1, topElementOID);
				// The OID is written back onto the element so that the lexical and struct rows in
				// the next pass can reference their owner through e.getOID().
				e.setOID(topElementOID);
				topElementOID++;
				pst.setInt(2, schema.getOID());
				pst.setString(3, e.getName());
				pst.executeUpdate();
			}
			pst.close();
			
			// The two SM_LEXICAL inserts differ only in their eighth column: one ties the lexical
			// to an abstract (ABSTRACTOID), the other to a struct (STRUCTOFATTRIBUTESOID).
			insert=new String("INSERT INTO SM_LEXICAL (OID,SCHEMEOID,NAME,ISNULLABLE,ISOPTIONAL,ISIDENTIFIER,TYPE,ABSTRACTOID) VALUES (?,?,?,?,?,?,?,?)");
			lexicalAbstract=con.prepareStatement(insert);
			insert=new String("INSERT INTO SM_STRUCTOFATTRIBUTES (OID,SCHEMEOID,NAME,ISSET,ISOPTIONAL,ISNULLABLE,ABSTRACTOID) VALUES (?,?,?,?,?,?,?)");
			insertStruct=con.prepareStatement(insert);
			insert=new String("INSERT INTO SM_LEXICAL (OID,SCHEMEOID,NAME,ISNULLABLE,ISOPTIONAL,ISIDENTIFIER,TYPE,STRUCTOFATTRIBUTESOID) VALUES (?,?,?,?,?,?,?,?)");
			lexicalStruct=con.prepareStatement(insert);
			// This second pass over the first level depends on the abstract OIDs assigned in the
			// loop above. A child that is neither a SimpleElement nor a ComplexElement produces no
			// row.
			for (Element e:primoLivello)
			{
				for (Element child:e.getChilds())
				{
					if (child instanceof SimpleElement)
					{
						SimpleElement simple=(SimpleElement) child;
						// A bounded simple child becomes a lexical owned directly by the abstract.
						// An unbounded one is wrapped in a set struct owned by the abstract, with
						// the lexical inside that struct.
						if (!simple.isUnbounded())
							insertLexicalBounded(lexicalAbstract,simple,e.getOID(),schema.getOID());
						else
							insertLexicalUnBounded(insertStruct,lexicalStruct,simple,e.getOID(),schema.getOID());
					}
					else if (child instanceof ComplexElement)
					{
						// A complex child becomes a struct carrying ABSTRACTOID, so it needs no
						// nest row. It is queued so that its own children are written in the
						// breadth-first loop below.
						insertStructAbstract(insertStruct,(ComplexElement) child,e.getOID(),schema.getOID());
						complexElements.add((ComplexElement) child);
					}
				}
			}
			// Abstract-owned lexicals are finished here. insertStruct and lexicalStruct stay open
			// because nested levels still use them.
			lexicalAbstract.close();
			
			insert=new String("INSERT INTO SM_NEST (OID,SCHEMEOID,NAME,STRUCTOFATTRIBUTESTOPOID,STRUCTOFATTRIBUTESNESTEDOID) VALUES (?,?,?,?,?)");
			insertNest=con.prepareStatement(insert);
			// Breadth-first walk: each pass writes the children of the current level and gathers
			// their complex children in temp, which becomes the next level. For A holding B and B
			// holding C, the first pass (list [A]) writes B's struct and nest rows, and the second
			// pass (list [B]) writes C's. The loop ends at a level with no complex children.
			while (complexElements.size()>0)
			{
				Iterator<ComplexElement> i=complexElements.iterator();
				List<ComplexElement> temp=new ArrayList<ComplexElement>();
				while (i.hasNext())
				{
					ComplexElement complex=i.next();
					for (Element child:complex.getChilds())
					{
						if (child instanceof SimpleElement)
						{
							SimpleElement simple=(SimpleElement) child;
							// A bounded simple child is a lexical inside its parent's struct. An
							// unbounded one gets a set struct nested under the parent through an
							// SM_NEST row.
							if (!simple.isUnbounded())
								insertLexical(lexicalStruct,simple,complex.getOID(),schema.getOID());
							else
								lexicalUnBounded(insertStruct,lexicalStruct,insertNest,simple,complex,schema.getOID());
						}
						else if (child instanceof ComplexElement)
						{
							// The parent's OID is read for the nest row. It was set when the
							// parent was written, either at first level or in an earlier pass.
							insertStruct(insertStruct,insertNest,complex,(ComplexElement) child,schema.getOID());
							temp.add((ComplexElement) child);
						}
					}
					// Elements are removed through the iterator, and children are collected in
					// temp and appended only after the pass; adding to complexElements while
					// iterating it would throw ConcurrentModificationException.
					i.remove();
				}
				complexElements.addAll(temp);
			}
			insertStruct.close();
			lexicalStruct.close();
			insertNest.close();
			
			insert=new String("INSERT INTO SM_FOREIGNKEY (OID,SCHEMEOID,NAME,ABSTRACTFROMOID,ABSTRACTTOOID,STRUCTFROMOID,STRUCTTOOID) VALUES (?,?,?,?,?,?,?)");
			insertfk=con.prepareStatement(insert);
			insert=new String("INSERT INTO SM_COMPONENTOFFOREIGNKEY (OID,SCHEMEOID,NAME,FOREIGNKEYOID,LEXICALFROMOID,LEXICALTOOID) VALUES (?,?,?,?,?,?)");
			insertComponent=con.prepareStatement(insert);
			// Each end of a foreign key is classed as an abstract when it is the very same object
			// (==) as a first-level element, and as a struct otherwise. insertFk uses these flags
			// to pick which columns to fill.
			for (ForeignKey fk:schema.getForeignKeys())
			{
				boolean abstractFrom=false;
				boolean abstractTo=false;
				ComplexElement complexFrom=fk.getFrom();
				ComplexElement complexTo=fk.getTo();
				for (Element e:primoLivello)
				{
					if (e==complexFrom)
						abstractFrom=true;
					if (e==complexTo)
						abstractTo=true;
				}
				insertFk(insertfk,fk,schema.getOID(),abstractFrom,abstractTo);
				for (ComponentOfForeignKey cFk:fk.getComponents())
				{
					// insertFk has just used fkOID and incremented it, so fkOID-1 is this key's
					// OID. The components' from and to lexicals already carry OIDs, because every
					// lexical was written earlier in this method.
					insertComponent(insertComponent,cFk,fkOID-1,schema.getOID());
				}
			}
			insertfk.close();
			insertComponent.close();
			
			// Records, per row kind, the last OID used under the schema OID. A kind with no new
			// rows reports its starting value minus one.
			ie.storeSkolem("TopElement", topElementOID-1, schema.getOID());
			ie.storeSkolem("SimpleElement", simpleOID-1, schema.getOID());
			ie.storeSkolem("ComplexElement", complexOID-1, schema.getOID());
			ie.storeSkolem("Nest", nestOID-1, schema.getOID());
			ie.storeSkolem("ForeignKey", fkOID-1, schema.getOID());
			ie.storeSkolem("ComponentOfForeignKey", cFkOID-1, schema.getOID());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema");
		}
		finally
		{
			// Closes all seven statements, including any left open by an exception; null ones are
			// skipped.
			closeStatements(pst,lexicalAbstract,insertStruct,lexicalStruct,insertNest,insertfk,insertComponent);
		}
		
		
	}
	
	public void storeInstance(XmlSchema schema,int instanceOID) throws PersistenceException
	{
		// More than one instance is rejected. With none, the method returns without writing
		// anything or calling storeSkolem.
		if (schema.getInstances().size()>1)
			throw new PersistenceException("Lo schema deve contenere un'istanza complessa che racchiude tutte le atre");
		if (schema.getInstances().size()==1){
		try
		{
			// The single instance is a wrapper. It gets no row itself, and its direct children are
			// the first-level instances matching SM_ABSTRACT rows.
			InstanceElement root=schema.getInstances().get(0);
			if (!(root instanceof ComplexInstance))
				throw new PersistenceException("L'istanza radice non \ufffd una istanza complessa");
			List<InstanceElement> primoLivello=((ComplexInstance) root).getInstances();
			String insert=new String("INSERT INTO I_SM_ABSTRACT (OID,ABSTRACTOID,INSTANCEOID) VALUES (?,?,?)");
			PreparedStatement ps=con.prepareStatement(insert);
			// JDBC keeps a parameter's value across executions until it is set again, so the
			// instance OID is bound once and only per-row parameters are set inside the loop.
			ps.setInt(3,instanceOID);
			for (InstanceElement instance:primoLivello)
			{
				// A first-level child that is not a ComplexInstance gets no row and no OID; it is
				// only reported on standard output.
				if (instance instanceof ComplexInstance)
				{
					instance.setOID(topInstanceOID);
					ps.setInt(1, instance.getOID());
					ps.setInt(2, instance.getSchemaElement().getOID());
					ps.executeUpdate();
					topInstanceOID++;
				}
				else
					System.out.println("Non dovrebbe succedere");
			}
			ps.close();
			
			//Inserimento dei Lexical con LexicalOID puro
			insert=new String("INSERT INTO I_SM_LEXICAL (OID,LEXICALOID,INSTANCEOID,VALUE,I_ABSTRACTOID) VALUES (?,?,?,?,?)");
			ps=con.prepareStatement(insert);
			ps.setInt(3,instanceOID);
			for (InstanceElement instance:primoLivello)
			{
				if (instance instanceof ComplexInstance)
				{
					for (InstanceElement value:((ComplexInstance) instance).getInstances())
					{
						// Every simple value under an abstract gets its lexical OID here, the
						// unbounded ones included, even though only bounded values are written in
						// this loop. The unbounded pass below reads those OIDs through
						// value.getOID().
						if (value instanceof SimpleInstance)
						{
							value.setOID(lexicalInstanceOID);
							lexicalInstanceOID++;
						}
						if (((value instanceof SimpleInstance)) && (!value.getSchemaElement().isUnbounded()))
						{
							ps.setInt(1, value.getOID());
							ps.setInt(2, value.getSchemaElement().getOID());
							// A null Java value is stored as SQL NULL typed VARCHAR.
							if (((SimpleInstance) value).getValue()!=null)
								ps.setString(4,((SimpleInstance) value).getValue());
							else
								ps.setNull(4, Types.VARCHAR);
							ps.setInt(5, instance.getOID());
							ps.executeUpdate();
						}
					}
				}
			}
			ps.close();
			
			//Inserimento degli Struct relativi ad un Lexical Unbounded
			insert=new String("INSERT INTO I_SM_STRUCTOFATTRIBUTES (OID,STRUCTOFATTRIBUTESOID,INSTANCEOID,I_ABSTRACTOID) VALUES (?,?,?,?)");
			ps=con.prepareStatement(insert);
			ps.setInt(3,instanceOID);
			insert=new String("INSERT INTO I_SM_LEXICAL (OID,LEXICALOID,INSTANCEOID,VALUE,I_STRUCTOFATTRIBUTESOID) VALUES (?,?,?,?,?)");
			PreparedStatement pst=con.prepareStatement(insert);
			pst.setInt(3,instanceOID);
			
			for (InstanceElement instance:primoLivello)
			{
				if (instance instanceof ComplexInstance)
				{
					for (InstanceElement value:((ComplexInstance) instance).getInstances())
					{
						if ((value instanceof SimpleInstance) && (value.getSchemaElement().isUnbounded()))
						{
							// Looks up the set struct that storeSchema created around this
							// unbounded lexical. The result is 0 when the lexical has no
							// SM_LEXICAL row.
							int structOID=getLexicalUndoundedStruct(value.getSchemaElement().getOID());
							// Each unbounded value gets its own struct instance row, owned by the
							// abstract instance, and its lexical row points to that struct. The
							// counter advances only after both rows have used it: two values with
							// complexInstanceOID at 60 give structs 60 and 61, each holding one
							// lexical.
							ps.setInt(1, complexInstanceOID);
							ps.setInt(2, structOID);
							ps.setInt(4,instance.getOID());
							ps.executeUpdate();
							pst.setInt(1, value.getOID());
							pst.setInt(2, value.getSchemaElement().getOID());
							if (((SimpleInstance) value).getValue()!=null)
								pst.setString(4,((SimpleInstance) value).getValue());
							else
								pst.setNull(4, Types.VARCHAR);
							pst.setInt(5, complexInstanceOID);
							pst.executeUpdate();
							complexInstanceOID++;
						}
					}
				}
			}
			ps.close();
			pst.close();
			
			// Second-level complex instances start the breadth-first queue, in the same way that
			// storeSchema queues second-level structs.
			List<ComplexInstance> complexes=new ArrayList<ComplexInstance>();
			insert=new String("INSERT INTO I_SM_STRUCTOFATTRIBUTES (OID,STRUCTOFATTRIBUTESOID,INSTANCEOID,I_ABSTRACTOID) VALUES (?,?,?,?)");
			ps=con.prepareStatement(insert);
			ps.setInt(3,instanceOID);
			for (InstanceElement instance:primoLivello)
			{
				if (instance instanceof ComplexInstance)
				{
					for (InstanceElement complex:((ComplexInstance) instance).getInstances())
					{
						if (complex instanceof ComplexInstance)
						{
							// Struct instances directly under an abstract instance are linked
							// through I_ABSTRACTOID, so no nest row is written for them.
							complex.setOID(complexInstanceOID);
							complexInstanceOID++;
							ps.setInt(1,complex.getOID());
							ps.setInt(2,complex.getSchemaElement().getOID());
							ps.setInt(4,instance.getOID());
							ps.executeUpdate();
							complexes.add((ComplexInstance) complex);
						}
					}
				}
			}
			ps.close();
			// Breadth-first over struct instances, mirroring storeSchema: each pass writes the
			// children of every queued complex and queues that complex's complex children for the
			// next pass.
			while (complexes.size()>0)
			{
				List<ComplexInstance> temp=new ArrayList<ComplexInstance>();
				Iterator<ComplexInstance> i=complexes.iterator();
				while (i.hasNext())
				{
					ComplexInstance complex=i.next();
					
					// These statements are prepared again for each queued complex and closed at
					// the end of that complex's turn.
					insert=new String("INSERT INTO I_SM_LEXICAL (OID,LEXICALOID,INSTANCEOID,VALUE,I_STRUCTOFATTRIBUTESOID) VALUES (?,?,?,?,?)");
					ps=con.prepareStatement(insert);
					ps.setInt(3,instanceOID);
					for (InstanceElement instance:complex.getInstances())
					{
						if (instance instanceof SimpleInstance)
						{
							// Only bounded values receive an OID in this loop; unbounded values
							// receive theirs in the next loop, just before their row is written.
							if (!instance.getSchemaElement().isUnbounded())
							{
								instance.setOID(lexicalInstanceOID);
								lexicalInstanceOID++;
								ps.setInt(1, instance.getOID());
								ps.setInt(2, instance.getSchemaElement().getOID());
								if (((SimpleInstance) instance).getValue()!=null)
									ps.setString(4,((SimpleInstance) instance).getValue());
								else
									ps.setNull(4, Types.VARCHAR);
								ps.setInt(5, complex.getOID());
								ps.executeUpdate();
							}
						}
					}
					ps.close();
					
					insert=new String("INSERT INTO I_SM_LEXICAL (OID,LEXICALOID,INSTANCEOID,VALUE,I_STRUCTOFATTRIBUTESOID) VALUES (?,?,?,?,?)");
					ps=con.prepareStatement(insert);
					ps.setInt(3,instanceOID);
					
					// Nested struct instances carry no I_ABSTRACTOID; their link to the parent is
					// the I_SM_NEST row written next to each one.
					insert=new String("INSERT INTO I_SM_STRUCTOFATTRIBUTES (OID,STRUCTOFATTRIBUTESOID,INSTANCEOID) VALUES (?,?,?)");
					pst=con.prepareStatement(insert);
					pst.setInt(3,instanceOID);
					
					insert=new String("INSERT INTO I_SM_NEST (OID,NESTOID,INSTANCEOID,I_STRUCTOFATTRIBUTESTOPOID,I_STRUCTOFATTRIBUTESNESTEDOID) VALUES (?,?,?,?,?)");
					PreparedStatement iNest=con.prepareStatement(insert);
					iNest.setInt(3, instanceOID);
					
					for (InstanceElement instance:complex.getInstances())
					{
						if (instance instanceof SimpleInstance)
						{
							// For each unbounded value, four steps share one complexInstanceOID: a
							// set struct instance, the lexical inside it, and a nest instance from
							// the parent to that struct; the counter increments only after all of
							// them. The schema nest is found from the set struct that the schema
							// lexical points to.
							if(instance.getSchemaElement().isUnbounded())
							{
								pst.setInt(1,complexInstanceOID);
								int structOID=getLexicalUndoundedStruct(instance.getSchemaElement().getOID());
								pst.setInt(2,structOID);
								pst.executeUpdate();
								instance.setOID(lexicalInstanceOID);
								lexicalInstanceOID++;
								ps.setInt(1, instance.getOID());
								ps.setInt(2, instance.getSchemaElement().getOID());
								if (((SimpleInstance) instance).getValue()!=null)
									ps.setString(4,((SimpleInstance) instance).getValue());
								else
									ps.setNull(4, Types.VARCHAR);
								ps.setInt(5, complexInstanceOID);
								ps.executeUpdate();
								
								// getNestLexicalUnbounded and getNestComplexes return 0 when no
								// schema nest row matches, and that 0 is written as NESTOID.
								iNest.setInt(1, nestInstanceOID);
								nestInstanceOID++;
								int nestOID=getNestLexicalUnbounded(structOID);
								iNest.setInt(2, nestOID);
								iNest.setInt(4,complex.getOID());
								iNest.setInt(5,complexInstanceOID);
								iNest.executeUpdate();
								complexInstanceOID++;
							}
						}
					}
					ps.close();
					
					// Each complex child gets its OID before its row is written, because later
					// passes and the nest row here use instance.getOID(). Its nest row refers to
					// the schema nest between the parent and child schema elements.
					for (InstanceElement instance:complex.getInstances()){
						if (instance instanceof ComplexInstance)
						{
							instance.setOID(complexInstanceOID);
							complexInstanceOID++;
							temp.add((ComplexInstance) instance);
							pst.setInt(1, instance.getOID());
							pst.setInt(2, instance.getSchemaElement().getOID());
							pst.executeUpdate();
							
							iNest.setInt(1, nestInstanceOID);
							nestInstanceOID++;
							int nestOID=getNestComplexes(complex.getSchemaElement().getOID(), instance.getSchemaElement().getOID());
							iNest.setInt(2,nestOID);
							iNest.setInt(4,complex.getOID());
							iNest.setInt(5,instance.getOID());
							iNest.executeUpdate();
						}
					}
					// pst and iNest are closed per complex as well, so nothing prepared in this
					// pass stays open into the next one.
					pst.close();
					iNest.close();
					i.remove();
				}
				complexes.addAll(temp);
			}
			
			//Salvataggio della Fk
			String query=new String("SELECT I1.I_ABSTRACTOID,I1.I_STRUCTOFATTRIBUTESOID,I2.I_ABSTRACTOID,I2.I_STRUCTOFATTRIBUTESOID,I1.OID,I2.OID FROM "+
				"(SELECT OID,VALUE,I_ABSTRACTOID,I_STRUCTOFATTRIBUTESOID FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND LEXICALOID=?) AS I1,"+
				"(SELECT OID,VALUE,I_ABSTRACTOID,I_STRUCTOFATTRIBUTESOID FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND LEXICALOID=?) AS I2 "+ 
				"WHERE I1.VALUE=I2.VALUE");
			// Self-join of I_SM_LEXICAL: for one instance and one pair of schema lexicals, it
			// returns every pair of lexical rows with equal VALUE, together with each row's owner
			// (abstract or struct) and both lexical instance OIDs. Rows whose VALUE is NULL never
			// satisfy the equality.
			pst=con.prepareStatement(query);
			pst.setInt(1, instanceOID);
			//Il secondo valore al punto interrogativo cambia per ogni componente della chiave
			pst.setInt(3,instanceOID);
			
			// Placeholders are numbered by position among the ? marks, so parameters 4 to 7 fill
			// the sixth to ninth columns, while the fourth and fifth columns always receive NULL.
			PreparedStatement insertFK=con.prepareStatement("INSERT INTO I_SM_FOREIGNKEY VALUES(?,?,?,NULL,NULL,?,?,?,?)");
			PreparedStatement insertComponentFK=con.prepareStatement("INSERT INTO I_SM_COMPONENTOFFOREIGNKEY VALUES(?,?,?,?,?,?)");
			
			// Each foreign key takes two passes over its components. The first keeps only the
			// owner pairs that every component matched. The second inserts one foreign key
			// instance per surviving pair and one component instance per matching row.
			for (ForeignKey fk:schema.getForeignKeys()){
				boolean first=true;
				// The pairs of owners (referencing-referenced) whose components all match.
				Set<String> coppie=null;
				// The pair key is built with getString, so an owner column that is NULL appears as
				// the text null. For example, an abstract-owned source and a struct-owned target
				// give "7-null-null-42".
				for (ComponentOfForeignKey cFK:fk.getComponents()){
					pst.setInt(2,cFK.getFrom().getOID());
					pst.setInt(4,cFK.getTo().getOID());
					ResultSet rs=pst.executeQuery();
					Set<String> trovate=new HashSet<String>();
					while (rs.next())
						trovate.add(rs.getString(1)+"-"+rs.getString(2)+"-"+rs.getString(3)+"-"+rs.getString(4));
					// The first component's set becomes the running result and each later set
					// narrows it. If c1 matches pairs {P,Q} and c2 matches {P}, only P survives. A
					// key with no components leaves coppie null, and the second loop then has no
					// iterations.
					if (coppie==null) coppie=trovate; else coppie.retainAll(trovate);
				}
				// The first component creates a foreign key instance for every pair of owners whose
				// components all match, and records its OID under the pair. Each later component
				// attaches its row of that pair to it.
				Map<String,Integer> identificatiInseriti=new HashMap<String,Integer>();
				// The queries run again here because the first pass kept only the pair keys, not
				// the lexical OIDs needed for the component rows.
				for (ComponentOfForeignKey cFK:fk.getComponents()){
					pst.setInt(2,cFK.getFrom().getOID());
					pst.setInt(4,cFK.getTo().getOID());
					ResultSet rs=pst.executeQuery();
					while (rs.next()){
						String coppia=rs.getString(1)+"-"+rs.getString(2)+"-"+rs.getString(3)+"-"+rs.getString(4);
						if (!coppie.contains(coppia))
							continue;
						// The first component creates the foreign key instance. The key's end
						// columns are filled in the same way as insertFk fills the schema row.
						if (first){
							insertFK.setInt(1,fkInstanceOID);
							insertFK.setInt(2,fk.getOID());
							insertFK.setInt(3,instanceOID);
							// getInt returns 0 for SQL NULL, so wasNull decides whether the
							// referencing owner is an abstract (parameter 4) or a struct
							// (parameter 6); the other parameter is set to NULL. The referenced
							// owner below works the same way with parameters 5 and 7.
							int from=rs.getInt(1);
							if (rs.wasNull()){
								from=rs.getInt(2);
								insertFK.setNull(4,Types.INTEGER);
								insertFK.setInt(6,from);
							}else{
								insertFK.setInt(4,from);
								insertFK.setNull(6,Types.INTEGER);
							}
							int to=rs.getInt(3);
							if (rs.wasNull()){
								to=rs.getInt(4);
								insertFK.setNull(5,Types.INTEGER);
								insertFK.setInt(7,to);
							}else{
								insertFK.setInt(5,to);
								insertFK.setNull(7,Types.INTEGER);
							}
							insertFK.executeUpdate();
							// Maps the pair to the new foreign key instance so that rows from
							// later components with the same pair attach to it.
							identificatiInseriti.put(coppia,fkInstanceOID);
							fkInstanceOID++;
							insertComponentFK.setInt(1,cFKInstanceOID);
							insertComponentFK.setInt(2,cFK.getOID());
							insertComponentFK.setInt(3,instanceOID);
							// fkInstanceOID was incremented just above, so minus one is the
							// foreign key instance inserted for this row.
							insertComponentFK.setInt(4,fkInstanceOID-1);
							insertComponentFK.setInt(5,rs.getInt(5));
							insertComponentFK.setInt(6,rs.getInt(6));
							insertComponentFK.executeUpdate();
							cFKInstanceOID++;
						}else{
							insertComponentFK.setInt(1,cFKInstanceOID);
							insertComponentFK.setInt(2,cFK.getOID());
							insertComponentFK.setInt(3,instanceOID);
							insertComponentFK.setInt(4,identificatiInseriti.get(coppia));
							insertComponentFK.setInt(5,rs.getInt(5));
							insertComponentFK.setInt(6,rs.getInt(6));
							insertComponentFK.executeUpdate();
							cFKInstanceOID++;
						}
					}
					// Cleared after the first component's rows, whether or not any of them
					// matched, so only that component ever creates foreign key instances.
					first=false;
				}
			}
			insertFK.close();
			insertComponentFK.close();
			pst.close();
			// Records, per instance row kind, the last OID used under the instance OID. As in
			// storeSchema, a kind with no rows reports its starting value minus one.
			ie.storeSkolem("TopElementeInstance", topInstanceOID-1, instanceOID);
			ie.storeSkolem("LexicalInstance", lexicalInstanceOID-1, instanceOID);
			ie.storeSkolem("ComplexInstance", complexInstanceOID-1, instanceOID);
			ie.storeSkolem("NestInstance", nestInstanceOID-1, instanceOID);
			ie.storeSkolem("ForeignKeyInstance", fkInstanceOID-1, instanceOID);
			ie.storeSkolem("ComponentOFForeignKeyInstance", cFKInstanceOID-1, instanceOID);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dell'istanza");
		}
		}
		
	}
	
	/**
	 * Carica lo schema XML con l'OID indicato
	 * @param schemaOID OID dello Schema
	 * @return Schema di tipo XMLSchema
	 */
	public XmlSchema loadXMLSchema(int schemaOID) throws PersistenceException{
		// Rebuilds the element tree breadth-first from the dictionary rows and then resolves
		// foreign keys and their components against the elements built. It returns the new schema
		// or throws; null is never returned.
		XmlSchema schema=null;
		try {
			// The integer OID is concatenated into the SQL text. No SCHEMESM row for it raises
			// PersistenceException.
			String query=new String("SELECT * FROM SCHEMESM WHERE OID = "+schemaOID);
			Statement st=con.createStatement();
			ResultSet result=st.executeQuery(query);
			
			if (!result.next()){
				result.close();
				st.close();
				throw new PersistenceException("Non esiste lo schema indicato");
			}
			
			String schemaName=result.getString("name");
			result.close();
			st.close();
							
			schema=new XmlSchema(schemaOID,schemaName);
			// complexTypes is the queue of struct types whose children are still to be read;
			// simpleElements and complexElements collect every element built, for the foreign key
			// lookups at the end.
			Vector <ComplexType> complexTypes=new Vector<ComplexType>();
			Vector <SimpleElement> simpleElements=new Vector<SimpleElement>();
			Vector <ComplexElement> complexElements=new Vector<ComplexElement>();
			Vector <ComplexElement> tempComplex=new Vector<ComplexElement>();
			Vector <ComplexType> temp=new Vector<ComplexType>();
			
			//Carico tutti gli Abstract del Dizionario
			query=new String("SELECT OID,NAME FROM SM_ABSTRACT WHERE SCHEMEOID=?");
			PreparedStatement ps=con.prepareStatement(query);
			ps.setInt(1, schema.getOID());
			ResultSet rs=ps.executeQuery();
			// Each abstract becomes a top-level ComplexElement whose ComplexType shares its OID
			// and has an empty name. Later rows link to the element through that OID.
			while (rs.next()){
				ComplexType complexType=new ComplexType(rs.getInt(1),"");
				ComplexElement complex=new ComplexElement(rs.getInt(1),rs.getString(2),false,false,true,complexType);
				schema.addElement(complex);
				complexElements.add(complex);
			}
			rs.close();
			ps.close();
			
			//Carico tutti i Lexical collegati all'Abstract
			for (ComplexElement complex: complexElements){
				
				query=new String("SELECT OID,NAME,ISNULLABLE,ISOPTIONAL,ISIDENTIFIER,TYPE FROM SM_LEXICAL WHERE ABSTRACTOID=? AND SCHEMEOID=?");
				ps=con.prepareStatement(query);
				ps.setInt(1, complex.getOID());
				ps.setInt(2,schema.getOID());
				rs=ps.executeQuery();
				while (rs.next()){
					// getBoolean returns false for SQL NULL, so wasNull is checked and a NULL
					// ISNULLABLE is read as true.
					boolean isNullable=rs.getBoolean(3);
					if (rs.wasNull())
						isNullable=true;
					
					// The sixth constructor argument is false for lexicals owned directly by an
					// abstract or struct, and true for those found alone inside a set struct
					// below.
					SimpleElement simple=new SimpleElement(rs.getInt(1),rs.getString(2),isNullable,
							rs.getBoolean(4),rs.getBoolean(5),false,rs.getString(6));
					complex.getComplexType().addElement(simple);
					simpleElements.add(simple);
				}
				rs.close();
				ps.close();
				
				//Carico i Lexical unbound legati all'abstract
				query=new String("SELECT OID FROM SM_STRUCTOFATTRIBUTES WHERE SCHEMEOID=? AND ISSET=TRUE AND ABSTRACTOID=?");
				ps=con.prepareStatement(query);
				ps.setInt(1, schema.getOID());
				ps.setInt(2, complex.getOID());
				rs=ps.executeQuery();
				query=new String("SELECT COUNT(*) FROM SM_LEXICAL WHERE SCHEMEOID=? AND STRUCTOFATTRIBUTESOID=?");
				PreparedStatement pst=con.prepareStatement(query);
				pst.setInt(1,schema.getOID());
				
				while (rs.next()){
					pst.setInt(2,rs.getInt(1));
					ResultSet rsLex=pst.executeQuery();
					rsLex.next();
					int rowNumber=rsLex.getInt(1);
					rsLex.close();
					
					// With exactly one lexical, the struct gets no element of its own; its lexical
					// becomes a direct simple child of the abstract's type, with the sixth
					// argument true. A set struct with zero or two lexicals is left to the struct
					// pass below.
					if (rowNumber==1){
						query=new String("SELECT OID,NAME,ISNULLABLE,ISOPTIONAL,ISIDENTIFIER,TYPE FROM SM_LEXICAL WHERE SCHEMEOID="+
								schema.getOID()+" AND STRUCTOFATTRIBUTESOID="+rs.getInt(1));
						Statement stm=con.createStatement();
						rsLex=stm.executeQuery(query);
						
						while (rsLex.next()){
							boolean isNullable=rsLex.getBoolean(3);
							if (rsLex.wasNull())
								isNullable=true;
							
							SimpleElement simple=new SimpleElement(rsLex.getInt(1), rsLex.getString(2),isNullable,
							rsLex.getBoolean(4), rsLex.getBoolean(5),true,rsLex.getString(6));
							complex.getComplexType().addElement(simple);
							simpleElements.add(simple);
						}
						rsLex.close();
						stm.close();
					}
				}
				pst.close();
				rs.close();
				ps.close();
				
				//Carico gli struct legati al complex
				query=new String("SELECT OID,NAME,ISSET,ISOPTIONAL,ISNULLABLE FROM SM_STRUCTOFATTRIBUTES WHERE SCHEMEOID=? AND ABSTRACTOID=?");
				ps=con.prepareStatement(query);
				ps.setInt(1, schema.getOID());
				ps.setInt(2, complex.getOID());
				rs=ps.executeQuery();
				
				pst=con.prepareStatement("SELECT COUNT(*) FROM SM_LEXICAL WHERE SCHEMEOID=? AND STRUCTOFATTRIBUTESOID=?");
				pst.setInt(1, schema.getOID());
				
				while (rs.next()){
					pst.setInt(2, rs.getInt(1));
					ResultSet count=pst.executeQuery();
					count.next();
					int rowCount=count.getInt(1);
					count.close();
					// The complement of the rule above: a struct becomes a ComplexElement unless
					// it is a set holding exactly one lexical. For example, a set struct with two
					// lexicals becomes a complex element, and its type is queued.
					if ((!rs.getBoolean(3))||(rowCount!=1)){
					
					// This local reads column 4, ISOPTIONAL, and becomes true when that column is
					// NULL; column 5, ISNULLABLE, is passed as the fourth argument.
					boolean isNullable=rs.getBoolean(4);
					if (rs.wasNull())
						isNullable=true;
					
					ComplexType complexType=new ComplexType(rs.getInt(1),"");
					ComplexElement element=new ComplexElement(rs.getInt(1),rs.getString(2),isNullable,
							rs.getBoolean(5),rs.getBoolean(3),complexType);
					complex.getComplexType().addElement(element);
					complexTypes.add(complexType);
					tempComplex.add(element);
					}
				}
				rs.close();
				ps.close();
				pst.close();
			}
			// Second-level elements are appended only after the loop over complexElements has
			// finished, so that vector is never changed while it is being iterated.
			complexElements.addAll(tempComplex);
			tempComplex=null;
			
			//Carico i figli degli struct annidati, livello per livello
			while (complexTypes.size()>0){
				Iterator <ComplexType> i=complexTypes.iterator();
				temp=new Vector<ComplexType>();
				while (i.hasNext()){
					ComplexType complex=i.next();
					int complexOID=complex.getOID();
					
					//Carico tutti i campi figli semplici
					query=new String("SELECT OID,NAME,ISNULLABLE,ISOPTIONAL,ISIDENTIFIER,TYPE FROM SM_LEXICAL WHERE STRUCTOFATTRIBUTESOID=? AND SCHEMEOID=?");
					ps=con.prepareStatement(query);
					ps.setInt(1, complexOID);
					ps.setInt(2,schema.getOID());
					rs=ps.executeQuery();
					
					while (rs.next()){
						boolean isNullable=rs.getBoolean(3);
						if (rs.wasNull())
							isNullable=true;
						
						SimpleElement simple=new SimpleElement(rs.getInt(1),rs.getString(2),isNullable,
								rs.getBoolean(4),rs.getBoolean(5),false,rs.getString(6));
						complex.addElement(simple);
						simpleElements.add(simple);
					}
					rs.close();
					ps.close();
					
					//Carico i Lexical unbound legati allo struct
					query=new String("SELECT I1.OID FROM SM_STRUCTOFATTRIBUTES AS I1, " +
								"(SELECT STRUCTOFATTRIBUTESNESTEDOID FROM SM_NEST WHERE SCHEMEOID=? AND STRUCTOFATTRIBUTESTOPOID=?) AS I2 "+
								"WHERE I1.OID=I2.STRUCTOFATTRIBUTESNESTEDOID AND I1.ISSET=TRUE");
					ps=con.prepareStatement(query);
					ps.setInt(1, schema.getOID());
					ps.setInt(2, complexOID);
					rs=ps.executeQuery();
					
					// The NOT IN clause makes the count 0 for any struct that is itself the top of
					// a nest row, so a set struct with nested structs is never collapsed into a
					// simple element.
					query=new String("SELECT COUNT(*) FROM SM_LEXICAL WHERE SCHEMEOID=? AND STRUCTOFATTRIBUTESOID=? AND STRUCTOFATTRIBUTESOID NOT IN (SELECT STRUCTOFATTRIBUTESTOPOID FROM SM_NEST)");
					PreparedStatement pst=con.prepareStatement(query);
					pst.setInt(1,schema.getOID());
					
					while (rs.next()){
						pst.setInt(2,rs.getInt(1));
						ResultSet count=pst.executeQuery();
						count.next();
						int rowNumber=count.getInt(1);
						count.close();
						// Same collapse as for abstracts: a lone lexical inside a nested set
						// struct becomes a simple child of the current type, marked by a sixth
						// argument of true.
						if (rowNumber==1){
							query=new String("SELECT OID,NAME,ISNULLABLE,ISOPTIONAL,ISIDENTIFIER,TYPE FROM SM_LEXICAL WHERE SCHEMEOID="+
									schema.getOID()+" AND STRUCTOFATTRIBUTESOID="+rs.getInt(1));
							Statement stm=con.createStatement();
							ResultSet lex=stm.executeQuery(query);
							
							while (lex.next()){
								boolean isNullable=lex.getBoolean(3);
								if (lex.wasNull())
									isNullable=true;
								
								SimpleElement simple=new SimpleElement(lex.getInt(1), lex.getString(2),isNullable,
								lex.getBoolean(4), lex.getBoolean(5),true,lex.getString(6));
								complex.addElement(simple);
								simpleElements.add(simple);
							}
							lex.close();
							stm.close();
						}
					}
					pst.close();
					rs.close();
					ps.close();
					
					
					//Carico gli struct legati al complex
						query=new String("SELECT I1.OID,I1.NAME,I1.ISSET,I1.ISOPTIONAL,I1.ISNULLABLE FROM SM_STRUCTOFATTRIBUTES AS I1, " +
								"(SELECT STRUCTOFATTRIBUTESNESTEDOID FROM SM_NEST WHERE " +
								"SCHEMEOID=? AND STRUCTOFATTRIBUTESTOPOID=?) AS I2 "+
								"WHERE I1.OID=I2.STRUCTOFATTRIBUTESNESTEDOID");
					ps=con.prepareStatement(query);
					ps.setInt(1, schema.getOID());
					ps.setInt(2, complexOID);
					rs=ps.executeQuery();
					
					// The same count and collapse rule decides below whether each nested struct
					// becomes a ComplexElement.
					query=new String("SELECT COUNT(*) FROM SM_LEXICAL WHERE SCHEMEOID=? AND STRUCTOFATTRIBUTESOID=? AND STRUCTOFATTRIBUTESOID NOT IN (SELECT STRUCTOFATTRIBUTESTOPOID FROM SM_NEST)");
					pst=con.prepareStatement(query);
					pst.setInt(1, schema.getOID());
					
					while (rs.next()){
						pst.setInt(2, rs.getInt(1));
						ResultSet count=pst.executeQuery();
						count.next();
						int rowCount=count.getInt(1);
						count.close();
						if ((!rs.getBoolean(3))||(rowCount!=1)){
						
						boolean isNullable=rs.getBoolean(5);
						if (rs.wasNull())
							isNullable=true;
						
						ComplexType complexType=new ComplexType(rs.getInt(1),"");
						// Here the third argument is column 4 read directly, and the fourth is
						// column 5 with NULL read as true.
						ComplexElement element=new ComplexElement(rs.getInt(1),rs.getString(2),rs.getBoolean(4),
								isNullable,rs.getBoolean(3),complexType);
						complex.addElement(element);
						complexElements.add(element);
						temp.add(complexType);
						}
					}
					rs.close();
					ps.close();
					pst.close();
					i.remove();
				}
				complexTypes.addAll(temp);
			}
		
			//Carico tutte le Fk
			query=new String("SELECT OID,NAME,ABSTRACTFROMOID,ABSTRACTTOOID,STRUCTFROMOID,STRUCTTOOID FROM SM_FOREIGNKEY WHERE SCHEMEOID=?");
			ps=con.prepareStatement(query);
			ps.setInt(1,schema.getOID());
			rs=ps.executeQuery();
			// Each foreign key end is resolved by OID: a non-null abstract column is matched
			// against the top elements, otherwise the struct column is matched against the complex
			// elements that are not top elements. If several elements match, the last one wins.
			while (rs.next()){
				ComplexElement from=null;
				ComplexElement to=null;
				if (rs.getString(3)!=null){
					for (Element e: schema.getTopElements())
						if ((e.getOID()==rs.getInt(3))&&(e instanceof ComplexElement))
							from=(ComplexElement)e;
				}else{
					for (ComplexElement complex: complexElements)
						if ((complex.getOID()==rs.getInt(5))&&(!checkComplex(complex, schema.getTopElements())))
							from=complex;
				}
				if (rs.getString(4)!=null){
					for (Element e: schema.getTopElements())
						if ((e.getOID()==rs.getInt(4))&&(e instanceof ComplexElement))
							to=(ComplexElement)e;
				}else{
					for (ComplexElement complex: complexElements)
						if ((complex.getOID()==rs.getInt(6))&&(!checkComplex(complex, schema.getTopElements())))
							to=complex;
				}
				// Both ends must resolve to a loaded element; otherwise loading stops with an
				// exception naming the key's OID.
				if ((from==null)||(to==null))
					throw new PersistenceException("Non sono stati trovati i complexElement cui si riferisce la Fk con OID "+rs.getInt(1));
				ForeignKey fk=new ForeignKey(rs.getInt(1),rs.getString(2),from,to);
				schema.addForeignKey(fk);
			}
			rs.close();
			ps.close();
			
			
			//Carico tutti i componentOfFK
			query=new String("SELECT OID,NAME,FOREIGNKEYOID,LEXICALFROMOID,LEXICALTOOID FROM SM_COMPONENTOFFOREIGNKEY WHERE SCHEMEOID=?");
			// Components are read after all keys, because each one is attached to a key already
			// added to the schema and looked up by getForeignKeyByOID.
			ps=con.prepareStatement(query);
			ps.setInt(1, schema.getOID());
			rs=ps.executeQuery();
			while (rs.next()){
				ForeignKey fk=schema.getForeignKeyByOID(rs.getInt(3));
				if (fk==null)
					throw new PersistenceException("Il componentofFk con OID "+rs.getInt(1)+" \ufffd collegato ad una FK che non \ufffd stata caricata");
				int fromOID=rs.getInt(4);
				SimpleElement from=null;
				int toOID=rs.getInt(5);
				SimpleElement to=null;
				// Both ends are found by a linear scan over every simple element built above; if
				// OIDs repeat, the last match wins, and a missing end raises an exception.
				for (SimpleElement s :simpleElements){
					if (s.getOID()==fromOID)
						from=s;
					if (s.getOID()==toOID)
						to=s; 
				}
				if ((from==null)||(to==null)){
					throw new PersistenceException("Non sono stati trovati i simpleElement relativi al component "+rs.getInt(1));
				}
				ComponentOfForeignKey cFk=new ComponentOfForeignKey(rs.getInt(1),rs.getString(2),from,to);
				fk.addComponent(cFk);
			}
			rs.close();
			ps.close();
		
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nel caricamento dello schema XML ");
		}
		return schema;
		
	}
	
	/**
	 * Carica le istanze XML all'interno di uno schema XML
	 * @param schema Schema XML da caricare
	 * @param instanceOID OID dell'istanza dello schema che si desidera caricare
	 */
	public XmlSchema loadXmlInstance(XmlSchema schema,int instanceOID) throws PersistenceException{
		// Attaches instances to a schema whose elements already carry dictionary OIDs, as built by
		// loadXMLSchema, and returns the same schema object. Each abstract instance is added
		// directly to the schema, and there is no wrapper instance of the kind storeInstance
		// expects.
		try {
			Vector <ComplexInstance> complexInstances=new Vector<ComplexInstance>();
			
			//Carica le istanze complesse di livello superiore
			String query=new String("SELECT OID FROM I_SM_ABSTRACT WHERE ABSTRACTOID=? AND INSTANCEOID=?");
			// Each I_SM_ABSTRACT row of this instance whose schema element is a top element
			// becomes a ComplexInstance of that element.
			PreparedStatement ps=con.prepareStatement(query);
			ps.setInt(2,instanceOID);
			ResultSet rs;
			for (Element e:schema.getTopElements()){
				ps.setInt(1, e.getOID());
				rs=ps.executeQuery();
				
				while (rs.next()){
					ComplexInstance instance=new ComplexInstance(rs.getInt(1),e);
					schema.addInstance(instance);
				}
				rs.close();
			}
			ps.close();
			
			//Popola le istanze di primo livello con i values relativi ad i Lexical puri collegati all'abstract
			query=new String("SELECT OID,LEXICALOID,VALUE FROM I_SM_LEXICAL WHERE I_ABSTRACTOID=? AND INSTANCEOID=?");
			// Bounded lexicals hang directly off the abstract instance. A row whose LEXICALOID
			// matches no direct simple child of the schema element is dropped.
			ps=con.prepareStatement(query);
			ps.setInt(2, instanceOID);
			SimpleElement schemaElement;
			for (InstanceElement e:schema.getInstances()){
				ps.setInt(1,e.getOID());
				rs=ps.executeQuery();
				while (rs.next()){
					schemaElement=findSimpleChild(e.getSchemaElement(),rs.getInt(2));
					if (schemaElement!=null){
						SimpleInstance simple=new SimpleInstance(rs.getInt(1),schemaElement,rs.getString(3));
						if (e instanceof ComplexInstance)
							((ComplexInstance)e).addInstance(simple);
					}
				}
				rs.close();
			}
			ps.close();
			
			//Carica le istanze di primo livello con i lexical unbound legati all'abstract e con gli struct legati ad essi
			query=new String("SELECT I1.OID,I1.STRUCTOFATTRIBUTESOID,I2.ISSET FROM I_SM_STRUCTOFATTRIBUTES AS I1,SM_STRUCTOFATTRIBUTES AS I2 "+
					"WHERE I1.INSTANCEOID=? AND I2.SCHEMEOID=? AND I1.STRUCTOFATTRIBUTESOID=I2.OID "+ 
					"AND I_ABSTRACTOID=?");
			// Struct instances owned by an abstract instance are joined to their schema struct to
			// learn ISSET. pst counts the lexical rows inside each struct instance, and lex
			// fetches those rows.
			ps=con.prepareStatement(query);
			ps.setInt(1,instanceOID);ps.setInt(2, schema.getOID());
			query=new String("SELECT COUNT(*) FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND I_STRUCTOFATTRIBUTESOID=?");
			PreparedStatement pst=con.prepareStatement(query);
			pst.setInt(1,instanceOID);
			query=new String("SELECT OID,LEXICALOID,VALUE FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND I_STRUCTOFATTRIBUTESOID=?");
			PreparedStatement lex=con.prepareStatement(query);
			lex.setInt(1, instanceOID);
			for (InstanceElement e:schema.getInstances()){
				ps.setInt(3,e.getOID());
				rs=ps.executeQuery();
				while (rs.next()){
					pst.setInt(2,rs.getInt(1));
					ResultSet lexical=pst.executeQuery();
					lexical.next();
					int rowCount=lexical.getInt(1);
					lexical.close();
					// A set struct holding exactly one lexical is read back as an unbounded value:
					// its first lexical becomes a SimpleInstance directly under the abstract
					// instance, undoing what storeInstance wrote.
					if ((rs.getBoolean(3))&&(rowCount==1)){
						lex.setInt(2, rs.getInt(1));
						ResultSet rsLex=lex.executeQuery();
						if (rsLex.next()){
							schemaElement=findSimpleChild(e.getSchemaElement(),rsLex.getInt(2));
							if (schemaElement!=null){
								SimpleInstance simple=new SimpleInstance(rsLex.getInt(1),schemaElement,rsLex.getString(3));
								if (e instanceof ComplexInstance)
									((ComplexInstance)e).addInstance(simple);
							}
						}
						rsLex.close();
					}else{
						// Any other struct instance becomes a ComplexInstance and is queued. If no
						// direct complex child of the schema element matches, the row and
						// everything beneath it are skipped.
						ComplexElement complex=findComplexChild(e.getSchemaElement(),rs.getInt(2));
						if (complex!=null){
							ComplexInstance complexInstance=new ComplexInstance(rs.getInt(1),complex);
							if (e instanceof ComplexInstance){
								((ComplexInstance)e).addInstance(complexInstance);
								complexInstances.add(complexInstance);
							}
						}
					}
				}
				rs.close();
			}
			
			ps.close();
			pst.close();
			lex.close();
			
			//Popola le istanze di primo livello con gli struct e valori restanti
			query=new String("SELECT OID,LEXICALOID,VALUE FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND I_STRUCTOFATTRIBUTESOID=?");
			// The nested queries mirror the first-level ones, with ownership by a parent struct
			// instance and struct instances found through I_SM_NEST.
			ps=con.prepareStatement(query);
			ps.setInt(1, instanceOID);
			
			query=new String("SELECT I1.OID,I1.STRUCTOFATTRIBUTESOID,I2.ISSET FROM I_SM_STRUCTOFATTRIBUTES AS I1,SM_STRUCTOFATTRIBUTES AS I2,I_SM_NEST AS I3 "+
					"WHERE I1.INSTANCEOID=? AND I2.SCHEMEOID=? AND I1.STRUCTOFATTRIBUTESOID=I2.OID "+ 
					"AND I3.I_STRUCTOFATTRIBUTESTOPOID=? AND I1.OID=I3.I_STRUCTOFATTRIBUTESNESTEDOID");
			pst=con.prepareStatement(query);
			pst.setInt(1,instanceOID);pst.setInt(2,schema.getOID());
			
			// As in the schema loader, a struct instance that is the top of any nest row counts 0
			// lexicals, so it is never collapsed into a simple value.
			query=new String("SELECT COUNT(*) FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND I_STRUCTOFATTRIBUTESOID=? AND I_STRUCTOFATTRIBUTESOID NOT IN (SELECT I_STRUCTOFATTRIBUTESTOPOID FROM I_SM_NEST)");
			PreparedStatement count=con.prepareStatement(query);
			count.setInt(1, instanceOID);
			
			query=new String("SELECT OID,LEXICALOID,VALUE FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND I_STRUCTOFATTRIBUTESOID=?");
			lex=con.prepareStatement(query);
			lex.setInt(1,instanceOID);
			
			// Breadth-first over struct instances: each pass fills every queued instance with its
			// lexical values, collapsed set values and nested struct instances, and queues the
			// nested ones for the next pass.
			while (complexInstances.size()>0){
				Vector <ComplexInstance> temp= new Vector<ComplexInstance>();
				Iterator <ComplexInstance> i=complexInstances.iterator();
				while (i.hasNext()){
					ComplexInstance complex=i.next();
					ps.setInt(2,complex.getOID());
					rs=ps.executeQuery();
					while (rs.next()){
						schemaElement=findSimpleChild(complex.getSchemaElement(),rs.getInt(2));
						if (schemaElement!=null){
							SimpleInstance simple=new SimpleInstance(rs.getInt(1),schemaElement,rs.getString(3));
							complex.addInstance(simple);
						}
					}
					rs.close();
					pst.setInt(3, complex.getOID());
					rs=pst.executeQuery();
					while (rs.next()){
						count.setInt(2,rs.getInt(1));
						ResultSet rsCount=count.executeQuery();
						rsCount.next();
						int rowCount=rsCount.getInt(1);
						rsCount.close();
						// The same collapse rule as at first level, except that the simple child
						// is looked up under the parent struct's schema element.
						if ((rs.getBoolean(3))&&(rowCount==1)){
							lex.setInt(2, rs.getInt(1));
							ResultSet rsLex=lex.executeQuery();
							if (rsLex.next()){
								schemaElement=findSimpleChild(complex.getSchemaElement(),rsLex.getInt(2));
								if (schemaElement!=null){
									SimpleInstance simple=new SimpleInstance(rsLex.getInt(1),schemaElement,rsLex.getString(3));
									complex.addInstance(simple);
								}
							}
							rsLex.close();
						}else{
							ComplexElement child=findComplexChild(complex.getSchemaElement(),rs.getInt(2));
							if (child!=null){
								ComplexInstance complexInstance=new ComplexInstance(rs.getInt(1),child);
								complex.addInstance(complexInstance);
								temp.add(complexInstance);
							}
						}
					}
					rs.close();
					i.remove();
				}
				complexInstances.addAll(temp);
			}
			ps.close();
			pst.close();
			count.close();
			lex.close();
						
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nel caricamento delle istanze dello schema XSD\n"+ 
					"Controllare il dizionario di ModelGen");
		}
		return schema;
		
	}
	
	/**
	 * Searches only the direct children of e and returns the first simple child with the given
	 * OID, or null if there is none.
	 */
	private SimpleElement findSimpleChild(Element e,int childOID){
		Vector <Element> childs=e.getChilds();
		for (Element child:childs){
			if ((child instanceof SimpleElement)&&(child.getOID()==childOID))
				return (SimpleElement)child;
		}
		return null;
	}
	
	/**
	 * The complex-child counterpart of findSimpleChild: direct children only, first match, null
	 * when there is none.
	 */
	private ComplexElement findComplexChild(Element e,int childOID){
		Vector <Element> childs=e.getChilds();
		for (Element child:childs){
			if ((child instanceof ComplexElement)&&(child.getOID()==childOID))
				return (ComplexElement)child;
		}
		return null;
	}
	
	/**
	 * A failed close is printed and the loop goes on, so one failing statement does not stop the
	 * others from being closed.
	 */
	private void closeStatements(Statement... statements)
	{
		for (Statement s:statements)
		{
			if (s!=null)
			{
				try
				{
					s.close();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Compares by identity (==), not equals, to tell whether this exact element object is one of
	 * the top elements.
	 */
	private boolean checkComplex(ComplexElement e, Vector<Element> complexes){
		for (Element complex:complexes){
			if (complex==e)
				return true;
		}
		return false;
	}
	
	/**
	 * Assigns the next component OID and sets it on the component. The fkOID parameter shadows the
	 * field of the same name and carries the OID of the key just inserted.
	 */
	private void insertComponent(PreparedStatement insertComponent,ComponentOfForeignKey cFk,int fkOID,int schemaOID) throws PersistenceException
	{
		try {
			insertComponent.setInt(1, cFkOID);
			cFk.setOID(cFkOID);
			cFkOID++;
			insertComponent.setInt(2,schemaOID);
			insertComponent.setString(3,cFk.getName());
			insertComponent.setInt(4, fkOID);
			insertComponent.setInt(5, cFk.getFrom().getOID());
			insertComponent.setInt(6, cFk.getTo().getOID());
			insertComponent.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nello store di un componente di una Fk");
		}
	}
	
	/**
	 * Exactly one of the abstract and struct columns is filled for each end. For a source abstract
	 * 12 and a target struct 40, columns 4 to 7 become 12, NULL, NULL, 40.
	 */
	private void insertFk(PreparedStatement insertfk,ForeignKey fk, int schemaOID,boolean abstractFrom,boolean abstractTo) throws PersistenceException
	{
		try {
			insertfk.setInt(1, fkOID);
			fk.setOID(fkOID);
			fkOID++;
			insertfk.setInt(2, schemaOID);
			insertfk.setString(3, fk.getName());
			if (abstractFrom)
				insertfk.setInt(4,fk.getFrom().getOID());
			else
				insertfk.setNull(4, Types.INTEGER);
			if (abstractTo)
				insertfk.setInt(5,fk.getTo().getOID());
			else
				insertfk.setNull(5, Types.INTEGER);
			if (!abstractFrom)
				insertfk.setInt(6, fk.getFrom().getOID());
			else
				insertfk.setNull(6, Types.INTEGER);
			if (!abstractTo)
				insertfk.setInt(7,fk.getTo().getOID());
			else
				insertfk.setNull(7, Types.INTEGER);
			insertfk.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nello store di una Fk");
		}
	}
	
	/**
	 * Writes a nested struct with a NULL ABSTRACTOID together with the SM_NEST row that links it
	 * to its parent; the nest is named by joining the parent's and child's names. The struct row
	 * is executed before the nest row.
	 */
	private void insertStruct(PreparedStatement insertStruct,PreparedStatement insertNest,ComplexElement parent,ComplexElement child, int schemaOID) throws PersistenceException
	{
		try {
			insertStruct.setInt(1,complexOID);
			child.setOID(complexOID);
			complexOID++;
			insertStruct.setInt(2, schemaOID);
			insertStruct.setString(3, child.getName());
			insertStruct.setBoolean(4, child.isUnbounded());
			insertStruct.setBoolean(5, child.isOptional());
			insertStruct.setBoolean(6, child.isNullable());
			insertStruct.setNull(7, Types.INTEGER);
			
			insertNest.setInt(1,nestOID);
			nestOID++;
			insertNest.setInt(2,schemaOID);
			insertNest.setString(3, parent.getName()+child.getName());
			insertNest.setInt(4, parent.getOID());
			insertNest.setInt(5, child.getOID());
			insertStruct.executeUpdate();
			insertNest.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'inserimento di un Lexical");
		}
	}
	
	/**
	 * Wraps an unbounded simple element of a nested struct: an unnamed set struct (not optional,
	 * not nullable), the lexical inside it, and a nest row from the parent named "unbound" plus
	 * the element name. All three rows share one complexOID, which is incremented once: with
	 * complexOID at 50, the struct, the lexical's owner and the nested end of the nest are all 50,
	 * and the counter moves to 51.
	 */
	private void lexicalUnBounded(PreparedStatement insertStruct,PreparedStatement lexicalStruct,PreparedStatement insertNest,
			SimpleElement simple,ComplexElement parent,int schemaOID) throws PersistenceException
	{
		try {
			insertStruct.setInt(1, complexOID);
			insertStruct.setInt(2, schemaOID);
			insertStruct.setString(3,"");
			insertStruct.setBoolean(4, true);
			insertStruct.setBoolean(5, false);
			insertStruct.setBoolean(6, false);
			insertStruct.setNull(7, Types.INTEGER);
			
			lexicalStruct.setInt(1, simpleOID);
			simple.setOID(simpleOID);
			simpleOID++;
			lexicalStruct.setInt(2, schemaOID);
			lexicalStruct.setString(3, simple.getName());
			lexicalStruct.setBoolean(4, simple.isNullable());
			lexicalStruct.setBoolean(5, simple.isOptional());
			lexicalStruct.setBoolean(6, simple.isIdentifier());
			lexicalStruct.setString(7, simple.getType());
			lexicalStruct.setInt(8, complexOID);
			
			insertNest.setInt(1, nestOID);
			nestOID++;
			insertNest.setInt(2, schemaOID);
			insertNest.setString(3,"unbound"+simple.getName());
			insertNest.setInt(4, parent.getOID());
			insertNest.setInt(5, complexOID);
			complexOID++;
			
			insertStruct.executeUpdate();
			lexicalStruct.executeUpdate();
			insertNest.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'inserimento di un Lexical");
		}
	}
	
	/**
	 * The complexOID parameter shadows the field and is the OID of the parent struct that owns
	 * this bounded lexical.
	 */
	private void insertLexical(PreparedStatement lexicalStruct,SimpleElement simple,int complexOID, int schemaOID) throws PersistenceException
	{
		try {
			lexicalStruct.setInt(1,simpleOID);
			simple.setOID(simpleOID);
			simpleOID++;
			lexicalStruct.setInt(2,schemaOID);
			lexicalStruct.setString(3, simple.getName());
			lexicalStruct.setBoolean(4, simple.isNullable());
			lexicalStruct.setBoolean(5, simple.isOptional());
			lexicalStruct.setBoolean(6, simple.isIdentifier());
			lexicalStruct.setString(7, simple.getType());
			lexicalStruct.setInt(8, complexOID);
			
			lexicalStruct.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'inserimento di un Lexical");
		}
	}
	
	/**
	 * Writes a second-level struct. It is tied to its abstract through ABSTRACTOID rather than a
	 * nest row.
	 */
	private void insertStructAbstract(PreparedStatement insertStruct, ComplexElement element,int abstractOID, int schemaOID) throws PersistenceException
	{
		try {
			insertStruct.setInt(1, complexOID);
			element.setOID(complexOID);
			complexOID++;
			insertStruct.setInt(2,schemaOID);
			insertStruct.setString(3, element.getName());
			insertStruct.setBoolean(4, element.isUnbounded());
			insertStruct.setBoolean(5, element.isOptional());
			insertStruct.setBoolean(6, element.isNullable());
			insertStruct.setInt(7, abstractOID);
			insertStruct.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nel salvataggio di una struct");
		}
	}
	
	/**
	 * Writes a bounded lexical owned directly by an abstract, through the statement whose eighth
	 * column is ABSTRACTOID.
	 */
	private void insertLexicalBounded(PreparedStatement insertLexical,SimpleElement simple,int abstractOID,int schemaOID) throws PersistenceException
	{
		try {
			insertLexical.setInt(1,simpleOID);
			simple.setOID(simpleOID);
			simpleOID++;
			insertLexical.setInt(2, schemaOID);
			insertLexical.setString(3, simple.getName());
			insertLexical.setBoolean(4, simple.isNullable());
			insertLexical.setBoolean(5, simple.isOptional());
			insertLexical.setBoolean(6, simple.isIdentifier());
			insertLexical.setString(7, simple.getType());
			insertLexical.setInt(8, abstractOID);
			insertLexical.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'inserimento di un Lexical puro collegato ad un abstract");
		}
	}
	
	/**
	 * Same wrapper as lexicalUnBounded, but the set struct is tied to the abstract through
	 * ABSTRACTOID and no nest row is written. The struct and its lexical share one complexOID,
	 * incremented once.
	 */
	private void insertLexicalUnBounded(PreparedStatement insertStruct,PreparedStatement insertLexicalUnbounded,SimpleElement simple,int abstractOID,int schemaOID) throws PersistenceException
	{
		try {
			insertStruct.setInt(1, complexOID);
			insertStruct.setInt(2, schemaOID);
			insertStruct.setString(3, "");
			insertStruct.setBoolean(4,true);
			insertStruct.setBoolean(5,false);
			insertStruct.setBoolean(6,false);
			insertStruct.setInt(7, abstractOID);
			
			insertLexicalUnbounded.setInt(1, simpleOID);
			simple.setOID(simpleOID);
			simpleOID++;
			insertLexicalUnbounded.setInt(2, schemaOID);
			insertLexicalUnbounded.setString(3, simple.getName());
			insertLexicalUnbounded.setBoolean(4, simple.isNullable());
			insertLexicalUnbounded.setBoolean(5, simple.isOptional());
			insertLexicalUnbounded.setBoolean(6, simple.isIdentifier());
			insertLexicalUnbounded.setString(7, simple.getType());
			insertLexicalUnbounded.setInt(8,complexOID);
			complexOID++;
			
			insertStruct.executeUpdate();
			insertLexicalUnbounded.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'inserimento di un Lexical unbounded collegato ad un abstract");
		}
	}
	
	/**
	 * Returns the STRUCTOFATTRIBUTESOID of a schema lexical: 0 if the lexical has no row, and an
	 * exception if it has a row but no owning struct. Closing the statement in finally also closes
	 * its result set under JDBC.
	 */
	private int getLexicalUndoundedStruct(int lexicalOID) throws PersistenceException{
		PreparedStatement ps=null;
		try {
			int structOID;
			String query=new String("SELECT STRUCTOFATTRIBUTESOID FROM SM_LEXICAL WHERE OID=?");
			ps=con.prepareStatement(query);
			ps.setInt(1, lexicalOID);
			ResultSet rs=ps.executeQuery();
			
			if (!rs.next()){
				return 0;
			}
			
			structOID=rs.getInt(1);
			if (rs.wasNull()){
				throw new PersistenceException("Errore nella ricerca dello Struct cui \ufffd collegato il Lexical unbounded di OID: "+lexicalOID);
			}
			return structOID;
		} catch (SQLException e) {
			throw new PersistenceException("Errore nella ricerca dello Struct cui \ufffd collegato il Lexical unbounded di OID: "+lexicalOID);
		} finally {
			closeStatements(ps);
		}
	}
	
	/**
	 * Returns the OID of the first nest row whose nested struct is the given one, or 0 if there is
	 * none; a NULL OID raises an exception.
	 */
	private int getNestLexicalUnbounded(int structOID) throws PersistenceException{
		PreparedStatement ps=null;
		try {
			int nestOID;
			String query=new String("SELECT OID FROM SM_NEST WHERE STRUCTOFATTRIBUTESNESTEDOID=?");
			ps=con.prepareStatement(query);
			ps.setInt(1, structOID);
			ResultSet rs=ps.executeQuery();
			
			if (!rs.next()){
				return 0;
			}
			
			nestOID=rs.getInt(1);
			if (rs.wasNull()){
				throw new PersistenceException("Errore nella ricerca del Nest cui \ufffd collegato il Lexical unbounded collegato allo Struct: "+structOID);
			}
			return nestOID;
		} catch (SQLException e) {
			throw new PersistenceException("Errore nella ricerca del Nest cui \ufffd collegato il Lexical unbounded collegato allo Struct: "+structOID);
		} finally {
			closeStatements(ps);
		}
	}
	
	/**
	 * Returns the OID of the nest row linking this parent struct to this child struct, or 0 if
	 * there is none.
	 */
	private int getNestComplexes(int complexTop,int complexNested) throws PersistenceException{
		PreparedStatement ps=null;
		try {
			int nestOID;
			String query=new String("SELECT OID FROM SM_NEST WHERE STRUCTOFATTRIBUTESTOPOID=? AND STRUCTOFATTRIBUTESNESTEDOID=?");
			ps=con.prepareStatement(query);
			ps.setInt(1, complexTop);
			ps.setInt(2, complexNested);
			ResultSet rs=ps.executeQuery();
			
			if (!rs.next()){
				return 0;
			}
			
			nestOID=rs.getInt(1);
			if (rs.wasNull()){
				throw new PersistenceException("Errore nella ricerca del Nest tra i due struct "+complexTop+" e "+complexNested);
			}
			return nestOID;
		} catch (SQLException e) {
			throw new PersistenceException("Errore nella ricerca del Nest tra i due struct "+complexTop+" e "+complexNested);
		} finally {
			closeStatements(ps);
		}
	}
	
	/**
	 * Verifica qual é il maggiore tra gli OID e li uguaglia
	 */
	private void checkGreatest()
	{
		// For example, top 10, simple 25 and complex 7 all become 25. Because the tests use >=, a
		// tie goes to the first matching branch, and the result is the same either way.
		if ((topElementOID>=simpleOID) && (topElementOID>=complexOID))
		{
			simpleOID=topElementOID;
			complexOID=topElementOID;
		}
		else if ((simpleOID>=topElementOID) && (simpleOID>=complexOID))
		{
			topElementOID=simpleOID;
			complexOID=simpleOID;
		}
		else if ((complexOID>=topElementOID) && (complexOID>=simpleOID))
		{
			simpleOID=complexOID;
			topElementOID=complexOID;
		}
		
		if ((topInstanceOID>=lexicalInstanceOID) && (topInstanceOID>=complexInstanceOID))
		{
			lexicalInstanceOID=topInstanceOID;
			complexInstanceOID=topInstanceOID;
		}
		else if ((lexicalInstanceOID>=topInstanceOID) && (lexicalInstanceOID>=complexInstanceOID))
		{
			complexInstanceOID=lexicalInstanceOID;
			topInstanceOID=lexicalInstanceOID;
		}
		else if ((complexInstanceOID>=lexicalInstanceOID) && (complexInstanceOID>=topInstanceOID))
		{
			topInstanceOID=complexInstanceOID;
			lexicalInstanceOID=complexInstanceOID;
		}
	}

	
}
