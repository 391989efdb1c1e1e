/*
 * Persists an object-relational schema and its instances through JDBC, then rebuilds them again.
 * The data is split into a relational part, an object-oriented part and the rows that only this
 * mix needs. storeSchema and storeInstance hand the tables to Relational and the classes to
 * ObjectOriented. They then insert table references, complex types, their fields and references,
 * nests and foreign keys, and report the highest OID of each kind to ie.storeSkolem. loadORSchema
 * must run before loadORInstance on the same object: it keeps the relational and object-oriented
 * schemas it loads in fields, and loadORInstance fills those with instance data and copies it into
 * the OR schema.
 */
package org.synonix.importexport.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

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
import org.synonix.importexport.or.model.ComplexType;
import org.synonix.importexport.or.model.ComplexTypeComponent;
import org.synonix.importexport.or.model.Nest;
import org.synonix.importexport.or.model.NestComponent;
import org.synonix.importexport.or.model.ORClass;
import org.synonix.importexport.or.model.ORObject;
import org.synonix.importexport.or.model.ORReference;
import org.synonix.importexport.or.model.ORReferenceComponent;
import org.synonix.importexport.or.model.ORSchema;
import org.synonix.importexport.or.model.ORTable;
import org.synonix.importexport.or.model.ORTuple;
import org.synonix.importexport.relational.model.ComponentOfForeignKey;
import org.synonix.importexport.relational.model.ForeignKey;
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.Tuple;
import org.synonix.importexport.utilities.PersistenceException;

/**
 * Each of the four store and load methods catches SQLException, prints its stack trace and throws
 * PersistenceException with a fixed message, so the driver's own message is seen only in that
 * printed trace.
 */
class ObjectRelational {

    /**
     * Used by every statement this class prepares and by the Relational and ObjectOriented helpers
     * created in the store methods; this class never commits or closes it.
     */
    private Connection con;
    /**
     * Used to load schemas and instances, to get first OIDs for new instance rows (getNewOID) and
     * to record the highest OID written per kind (storeSkolem).
     */
    private ImportExportPersistence ie;
    /**
     * Set by loadORSchema and read by loadORInstance, which throws while it is still null;
     * storeSchema and storeInstance declare locals of the same name, so storing never changes this
     * field.
     */
    private RelationalSchema relSchema;
    /**
     * Same life cycle as relSchema: assigned in loadORSchema right after relSchema and consumed by
     * loadORInstance.
     */
    private OOSchema ooSchema;

    /**
     * Both cached schemas start null, so loadORInstance fails until loadORSchema has run on this
     * object.
     */
    public ObjectRelational(Connection con, ImportExportPersistence ie) {
        this.con = con;
        this.ie = ie;
        this.relSchema = null;
        this.ooSchema = null;
    }

    /**
     * Stores in a fixed order: tables via Relational, classes and generalizations via
     * ObjectOriented, then the OR-only rows. Each batch tracks its highest OID in max for
     * storeSkolem, and a batch with no rows passes -1.
     */
    public void storeSchema(ORSchema schema) throws PersistenceException {
        try {
            PreparedStatement pst;
            int max=-1;

            // The ORTables go in as plain Tables, so Relational stores their columns and keys;
            // their references and complex types are written further down by this method.
            RelationalSchema relSchema = new RelationalSchema(schema.getOID(), schema.getName());

            for (Table table : schema.getTables()) {
                relSchema.addTable(table);
            }

            Relational rel = new Relational(con, ie);
            rel.storeSchema(relSchema);

            // Holds the ORClasses and generalizations for ObjectOriented; the complex types owned
            // by those classes are written later in this method.
            OOSchema ooSchema = new OOSchema(schema.getOID(), schema.getName());

            for (ORClass o : schema.getORClasses()) {
                ooSchema.addOOClass(o);
            }
            ooSchema.setGeneralizations(schema.getGeneralizations());

            ObjectOriented oo = new ObjectOriented(con, ie);

            oo.storeOOSchema(ooSchema);

            // Table-to-class reference: the table OID is the owner that loadORSchema reads back as
            // AGGREGATIONOID, and the class OID is the target it reads as ABSTRACTTOOID. The
            // structure slot stays NULL, which is how the loader tells these rows apart from
            // references owned by complex types.
            String insertAbstract = "INSERT INTO SM_ABSTRACTATTRIBUTE VALUES(?,?,?,?,false,null,?,null,?)";
            pst = con.prepareStatement(insertAbstract);
            for (ORTable table : schema.getTables()) {
                for (ORReference ref : table.getReferences()) {
                    if(ref.getOID()>max) max=ref.getOID();
                    pst.setInt(1, ref.getOID());
                    pst.setInt(2, schema.getOID());
                    pst.setString(3, ref.getName());
                    pst.setBoolean(4, ref.isNullable());
                    pst.setInt(5, ref.getFrom().getOID());
                    // getFrom is the owning table and getTo the target class; loadORSchema
                    // rebuilds the reference only if both exist in the loaded schema.
                    pst.setInt(6, ref.getTo().getOid());
                    pst.executeUpdate();
                }
            }
            
            pst.close();
            // Gets only the highest table-reference OID; the references owned by complex types get
            // their own storeSkolem("Reference") calls below, each with its own batch maximum.
            ie.storeSkolem("Reference", max, schema.getOID());
            max=-1;

            // Complex types owned by a table: the table OID goes into the last slot, the one
            // loadORSchema reads as AGGREGATIONOID.
            String insertStruct=new String("INSERT INTO SM_STRUCTOFATTRIBUTES VALUES(?,?,?,null,?,?,false,null,?)");
            pst = con.prepareStatement(insertStruct);
            // Collects every table-owned and class-owned complex type, so that storeLexical and
            // storeAbstract can write all their fields and references in one pass each.
            Vector<ComplexType> complexes = new Vector<ComplexType>();

            for (ORTable table : schema.getTables()) {
                for (ComplexType complex : table.getComplexes()) {
                    if(complex.getOID()>max) max=complex.getOID();
                    pst.setInt(1, complex.getOID());
                    pst.setInt(2, schema.getOID());
                    pst.setString(3, complex.getName());
                    pst.setBoolean(4, complex.isOptional());
                    pst.setBoolean(5, complex.isNullable());
                    pst.setInt(6, table.getOID());

                    complexes.add(complex);

                    pst.executeUpdate();
                }
            }
            pst.close();

            // Same insert with the class OID moved one slot earlier, into the column loadORSchema
            // reads as ABSTRACTOID. max is not reset before this loop, so the ComplexType skolem
            // below covers table-owned and class-owned types together.
            insertStruct=new String("INSERT INTO SM_STRUCTOFATTRIBUTES VALUES(?,?,?,null,?,?,false,?,null)");
            pst=con.prepareStatement(insertStruct);
            for (ORClass o : schema.getORClasses()) {
                for (ComplexType complex : o.getComplexes()) {
                    if(complex.getOID()>max) max=complex.getOID();
                    pst.setInt(1, complex.getOID());
                    pst.setInt(2, schema.getOID());
                    pst.setString(3, complex.getName());
                    pst.setBoolean(4, complex.isOptional());
                    pst.setBoolean(5, complex.isNullable());
                    pst.setInt(6, o.getOid());

                    complexes.add(complex);

                    pst.executeUpdate();
                }
            }
            pst.close();
            ie.storeSkolem("ComplexType", max, schema.getOID());
            max=-1;

            // Both statements are prepared once and shared by the owned pass and the nested pass
            // below, so they must stay open until the nested fields and references are written.
            String insertLexical = "INSERT INTO SM_LEXICAL VALUES(?,?,?,?,null,?,?,false,null,null,null,?,null)";
            PreparedStatement insertField = con.prepareStatement(insertLexical);


            String insertAttribute = "INSERT INTO SM_ABSTRACTATTRIBUTE VALUES(?,?,?,?,false,?,null,null,?)";
            PreparedStatement insertRef = con.prepareStatement(insertAttribute);

            // Fields first, then references; each helper returns the highest OID it wrote, or -1
            // if the given types have none.
            max=this.storeLexical(complexes, schema, insertField, insertRef);
            ie.storeSkolem("Field", max, schema.getOID());
            max=this.storeAbstract(complexes, schema, insertField, insertRef);
            ie.storeSkolem("Reference", max, schema.getOID());
            max=-1;

            // Nested complex types have no table or class owner, so both owner slots are NULL;
            // loadORSchema therefore puts them in its list of unbound types.
            insertStruct=new String("INSERT INTO SM_STRUCTOFATTRIBUTES VALUES(?,?,?,null,?,?,false,null,null)");
            pst=con.prepareStatement(insertStruct);
            
            // A new vector rather than the old one, so the following helper calls see only the
            // nested types and do not write the owned types' fields and references a second time.
            complexes = new Vector<ComplexType>();

            for (ComplexType complex : schema.getAllNested()) {
                if(complex.getOID()>max) max=complex.getOID();
                pst.setInt(1, complex.getOID());
                pst.setInt(2, schema.getOID());
                pst.setString(3, complex.getName());
                pst.setBoolean(4, complex.isOptional());
                pst.setBoolean(5, complex.isNullable());

                complexes.add(complex);

                pst.executeUpdate();
            }
            pst.close();
            ie.storeSkolem("ComplexType", max, schema.getOID());
            max=-1;
            
            max=this.storeLexical(complexes, schema, insertField, insertRef);
            ie.storeSkolem("Field", max, schema.getOID());
            max=this.storeAbstract(complexes, schema, insertField, insertRef);
            ie.storeSkolem("Reference", max, schema.getOID());
            max=-1;

            // Each nest row links a top complex type to a nested one by OID. All those types were
            // written above, whatever their owner.
            String insertNest = new String("INSERT INTO SM_NEST VALUES(?,?,?,false,?,?)");
            pst = con.prepareStatement(insertNest);
            for (Nest nest : schema.getNestes()) {
                if(nest.getOID()>max) max=nest.getOID();
                pst.setInt(1, nest.getOID());
                pst.setInt(2, schema.getOID());
                pst.setString(3, nest.getName());
                pst.setInt(4, nest.getTop().getOID());
                pst.setInt(5, nest.getNested().getOID());
                pst.executeUpdate();
            }
            pst.close();
            ie.storeSkolem("Nest", max, schema.getOID());
            max=-1;

            // Closed only here, after the second storeLexical and storeAbstract pass that reuses
            // them.
            insertField.close();
            insertRef.close();

            String insertFK = "INSERT INTO SM_FOREIGNKEY VALUES(?,?,?,false,?,?,?,?,null,null)";

            pst = con.prepareStatement(insertFK);
            // The type decides which two of the four owner columns are filled: parameter 4 is
            // table-from, 5 table-to, 6 class-from, 7 class-to. The other two get SQL NULL.
            // loadORSchema rebuilds the key from whichever pair is non-zero.
            for (ForeignKey fk : schema.getForeignKeys()) {
                if(fk.getOID()>max) max=fk.getOID();
                pst.setInt(1, fk.getOID());
                pst.setInt(2, schema.getOID());
                pst.setString(3, fk.getName());
                // riocordare: se siamo sul tipo 1 DA tabella A a tabella B
                // se siamo sul tipo 2 DA tabella A a classe B
                // se siamo sul tipo 3 DA classe A a tabella B
                // se siamo sul tipo 4 DA classe A a classe B

                if (fk.getType() == ForeignKey.TableToTable) {
                    pst.setInt(4, fk.getFromOID());
                    pst.setInt(5, fk.getToOID());
                    pst.setNull(6, java.sql.Types.INTEGER);
                    pst.setNull(7, java.sql.Types.INTEGER);
                } else if (fk.getType() == ForeignKey.TableToAbstract) {
                    pst.setInt(4, fk.getFromOID());
                    pst.setNull(5, java.sql.Types.INTEGER);
                    pst.setNull(6, java.sql.Types.INTEGER);
                    pst.setInt(7, fk.getToOID());
                } else if (fk.getType() == ForeignKey.AbstractToTable) {
                    pst.setNull(4, java.sql.Types.INTEGER);
                    pst.setInt(5, fk.getToOID());
                    pst.setInt(6, fk.getFromOID());
                    pst.setNull(7, java.sql.Types.INTEGER);
                } else if (fk.getType() == ForeignKey.AbstractToAbstract) {
                    pst.setNull(4, java.sql.Types.INTEGER);
                    pst.setNull(5, java.sql.Types.INTEGER);
                    pst.setInt(6, fk.getFromOID());
                    pst.setInt(7, fk.getToOID());
                }
                pst.executeUpdate();
            }
            pst.close();
            ie.storeSkolem("ForeignKey", max, schema.getOID());
            max=-1;

            // Each component pairs a referencing column or field with a referenced one;
            // loadORSchema resolves parameters 5 and 6 as columns or as fields according to the
            // key's type.
            String insertComponent = "INSERT INTO SM_COMPONENTOFFOREIGNKEY VALUES(?,?,?,false,?,?,?)";
            pst = con.prepareStatement(insertComponent);
            for (ForeignKey fk : schema.getForeignKeys()) {
                for (ComponentOfForeignKey c : fk.getComponents()) {
                    if(c.getOID()>max) max=c.getOID();
                    pst.setInt(1, c.getOID());
                    pst.setInt(2, schema.getOID());
                    pst.setString(3, c.getName());
                    pst.setInt(4, fk.getOID());
                    pst.setInt(5, c.getFromOID());
                    pst.setInt(6, c.getToOID());
                    pst.executeUpdate();
                }
            }
            pst.close();
            ie.storeSkolem("ComponentOfForeignKey", max, schema.getOID());
            return;
        } catch (SQLException e) {
            e.printStackTrace();
            // Only this fixed text is passed on; rows inserted before the failing statement are
            // not touched here.
            throw new PersistenceException("Errore nello store dello schema");
        }
    }

    /**
     * Inserts one SM_LEXICAL row per field of each given complex type, with the type's OID as
     * owner, which loadORSchema matches against STRUCTOFATTRIBUTESOID. Returns the highest field
     * OID, or -1 when no type has fields.
     */
    private int storeLexical(Vector<ComplexType> complexes, 
            ORSchema schema, 
            PreparedStatement insertField, 
            PreparedStatement insertRef) throws SQLException {   

        int max=-1;
        
        for (ComplexType type : complexes) {
            for (Field field : type.getFields()) {
                if(field.getOid()>max) max=field.getOid();
                insertField.setInt(1, field.getOid());
                insertField.setInt(2, schema.getOID());
                insertField.setString(3, field.getName());
                insertField.setBoolean(4, field.isNullable());
                insertField.setBoolean(5, field.isIdentifier());
                // The field's type is stored as a string; loadORSchema reads it back from the TYPE
                // column.
                insertField.setString(6, field.getType());
                insertField.setInt(7, type.getOID());
                insertField.executeUpdate();
            }
        }
        return max;
    }

    /**
     * Inserts one SM_ABSTRACTATTRIBUTE row per reference of each complex type, with the type OID
     * in the structure slot and the target class in the last one. Returns the highest reference
     * OID, or -1 if there are none.
     */
    private int storeAbstract(Vector<ComplexType> complexes, 
            ORSchema schema, 
            PreparedStatement insertField, 
            PreparedStatement insertRef) throws SQLException {
                                    
        int max=-1;
        
        for (ComplexType type : complexes) {
            for (Reference ref : type.getReferences()) {
                if(ref.getOid()>max) max=ref.getOid();
                insertRef.setInt(1, ref.getOid());
                insertRef.setInt(2, schema.getOID());
                insertRef.setString(3, ref.getName());
                insertRef.setBoolean(4, ref.isNullable());
                insertRef.setInt(5, type.getOID());
                // Every reference here needs a target class; its OID is what loadORSchema resolves
                // with getClassByOID.
                insertRef.setInt(6, ref.getClassTo().getOid());
                insertRef.executeUpdate();
            }
        }
        return max;
    }

    /**
     * Mirrors storeSchema for one instance: relational tuples via Relational, objects and object
     * generalizations via ObjectOriented, then the OR-only rows, and last the foreign key
     * instances worked out from stored values. The key step must stay last, because its query
     * joins the lexical values that the earlier steps put into I_SM_LEXICAL.
     */
    public void storeInstance(ORSchema schema, int instanceOID) throws PersistenceException {

        try {
            String query;

            PreparedStatement pst;

            int max=-1;

            RelationalSchema relSchema = new RelationalSchema(schema.getOID(), schema.getName());

            for (Table table : schema.getTables()) {
                relSchema.addTable(table);
            }    

            Relational rel = new Relational(con, ie);
            rel.storeInstance(relSchema, instanceOID);
            
            relSchema=null;

// SCHEMA --> OJBECT ORIENTED
            OOSchema ooSchema = new OOSchema(schema.getOID(), schema.getName());

            for (ORClass o : schema.getORClasses()) {
                ooSchema.addOOClass(o);
            }

            ooSchema.setGeneralizations(schema.getGeneralizations());
            // Unlike storeSchema, object generalizations are passed as well, since ObjectOriented
            // stores instance data here.
            ooSchema.setObjectGeneralization(schema.getObjectGeneralization());

            ObjectOriented oo = new ObjectOriented(con, ie);
            oo.storeOOInstance(ooSchema, instanceOID);
            ooSchema=null;

// SCHEMA --> this
            String insertAbstractComponent = new String("INSERT INTO I_SM_ABSTRACTATTRIBUTE VALUES (?,?,?,null,?,null,?)");
            // Each tuple reference component is stored with the tuple OID in the slot
            // loadORInstance reads as I_AGGREGATIONOID and the target object in I_ABSTRACTTOOID.
            // The target is SQL NULL when the component points to no object.
            pst = con.prepareStatement(insertAbstractComponent);
            
            for (ORTable table : schema.getTables()) {
                for (ORTuple tuple : table.getORTuples()) {
                    for (ORReferenceComponent ref : tuple.getReferenceComponents()) {
                        if(ref.getOID()>max) max=ref.getOID();
                        pst.setInt(1, ref.getOID());
                        pst.setInt(2, ref.getRef().getOID());
                        pst.setInt(3, instanceOID);
                        pst.setInt(4, tuple.getTupleOID());
                        if(ref.getObject()!=null)
                            pst.setInt(5, ref.getObject().getObjectOID());
                        else
                            pst.setNull(5, java.sql.Types.INTEGER);
                        pst.executeUpdate();
                    }
                }
            }
            pst.close();
            // As in storeSchema, RefComponent is reported twice: here for tuple references, and
            // again after the references inside complex components, with that batch's maximum.
            ie.storeSkolem("RefComponent", max, instanceOID);
            max=-1;

// SCHEMA --> this
            Vector<ComplexTypeComponent> complexComponents = new Vector<ComplexTypeComponent>();

            // Tuple-owned component: the tuple OID goes into the last slot, which is read back as
            // I_AGGREGATIONOID.
            String insertComplex = new String("INSERT INTO I_SM_STRUCTOFATTRIBUTES VALUES (?,?,?,null,?)");
            pst = con.prepareStatement(insertComplex);
            for (ORTable table : schema.getTables()) {
                for (ORTuple tuple : table.getORTuples()) {
                    for (ComplexTypeComponent complexComponent : tuple.getComplexComponents()) {
                        if(complexComponent.getOID()>max) max=complexComponent.getOID();
                        pst.setInt(1, complexComponent.getOID());
                        pst.setInt(2, complexComponent.getComplex().getOID());
                        pst.setInt(3, instanceOID);
                        pst.setInt(4, tuple.getTupleOID());
                        pst.executeUpdate();

                        // non esistono object perchè si parla di classi relazionali. Mi tengo questi complex component PER DOPO.
                        complexComponents.add(complexComponent);
                    }
                }
            }
            pst.close();

// SCHEMA --> OBJECT ORIENTED

            insertComplex = new String("INSERT INTO I_SM_STRUCTOFATTRIBUTES VALUES (?,?,?,?,null)");
            pst = con.prepareStatement(insertComplex);
            for (ORClass orClass : schema.getORClasses()) {
                for (ORObject obj : orClass.getORObjects()){
                    for(ComplexTypeComponent complexComponent : obj.getComplexComponets()){
                        if(complexComponent.getOID()>max) max=complexComponent.getOID();
                        pst.setInt(1, complexComponent.getOID());
                        pst.setInt(2, complexComponent.getComplex().getOID());
                        pst.setInt(3, instanceOID);
                        pst.setInt(4, obj.getObjectOID());
                        pst.executeUpdate();

                        complexComponents.add(complexComponent);
                        }
                }
            }
            pst.close();

// SCHEMA --> this
            insertComplex = new String("INSERT INTO I_SM_STRUCTOFATTRIBUTES VALUES (?,?,?,null,null)");
            pst=con.prepareStatement(insertComplex);
            for (ComplexType complex : schema.getAllNested()) {
                for (ComplexTypeComponent complexComponent : complex.getComponents()) {
                    if(complexComponent.getOID()>max) max=complexComponent.getOID();
                    pst.setInt(1, complexComponent.getOID());
                    pst.setInt(2, complexComponent.getComplex().getOID());

                    pst.setInt(3, instanceOID);

                    pst.executeUpdate();
                    complexComponents.add(complexComponent);
                }
            }  
            pst.close();
            ie.storeSkolem("ComplexComponent", max, instanceOID);
            max=-1;
            
// ------------------------------------------------------------------------------------------------------------------<-FINO A QUI COMPLESSI

// SCHEMA --> this
            String insertNest = new String("INSERT INTO I_SM_NEST VALUES (?,?,?,?,?)");
            pst = con.prepareStatement(insertNest);
            for (Nest nest : schema.getNestes()) {
                for (NestComponent nestComponent : nest.getNestedComponent()) {
                    if(nestComponent.getOID()>max) max=nestComponent.getOID();
                    pst.setInt(1, nestComponent.getOID());
                    pst.setInt(2, nest.getOID());
                    pst.setInt(3, instanceOID);
                    pst.setInt(4, nestComponent.getTop().getOID());
                    pst.setInt(5, nestComponent.getNested().getOID());
                    pst.executeUpdate();
                }
            }
            pst.close();
            ie.storeSkolem("NestComponent", max, instanceOID);
            max=-1;

// TUPLE_COMPONENT --> this
            String insertComponent = new String("INSERT INTO I_SM_LEXICAL VALUES(?,?,?,?,null,null,null,?,null)");

            pst = con.prepareStatement(insertComponent);
            for (ComplexTypeComponent component : complexComponents) {
                for (ValueComponent value : component.getValues()) {
                    if(value.getOid()>max) max=value.getOid();
                    pst.setInt(1, value.getOid());
                    // The field OID stored here is the LEXICALOID that the foreign key query
                    // further down filters on.
                    pst.setInt(2, value.getOoField().getOid());
                    pst.setInt(3, instanceOID);

                    if (value.getValue() != null) {
                        pst.setString(4, value.getValue());
                    } else {
                        pst.setNull(4, java.sql.Types.VARCHAR);
                    }
                    pst.setInt(5, component.getOID());
                    pst.executeUpdate();
                }
            }
            pst.close();
            ie.storeSkolem("FieldComponent", max, instanceOID);
            max=-1;
            
// SCHEMA --> this
            insertComponent = new String("INSERT INTO I_SM_ABSTRACTATTRIBUTE VALUES(?,?,?,?,null,null,?)");
            pst=con.prepareStatement(insertComponent);
            for (ComplexTypeComponent component : complexComponents) {
                for (ReferenceComponent ref : component.getReferencesComponets()) {
                    if(ref.getOid()>max) max=ref.getOid();
                    pst.setInt(1, ref.getOid());

                    pst.setInt(2, ref.getOoReference().getOid());

                    pst.setInt(3, instanceOID);
                    pst.setInt(4, component.getOID());

                    if (ref.getOoObjectTo() != null) {
                        pst.setInt(5, (ref.getOoObjectTo()).getObjectOID());
                    } else {

                        pst.setNull(5, java.sql.Types.INTEGER);
                        //senza object, senza referenza
                    }
                    pst.executeUpdate();
                }
            }
            pst.close();
            ie.storeSkolem("RefComponent", max, instanceOID);
            max=-1;
            

            // Self-join of this instance's lexical values: I1 holds the values of the referencing
            // column or field and I2 those of the referenced one, and each row is a pair with
            // equal values. It returns the tuple and object owners of both sides (columns 1 to 4)
            // and the two value OIDs (columns 5 and 6); SQL NULL values never satisfy the
            // equality.
            query = new String("SELECT I1.I_AGGREGATIONOID AS I_AGGREGATIONFROMOID,"
                    + "I2.I_AGGREGATIONOID AS I_AGGREGATIONTOOID,"
                    + "I1.I_ABSTRACTOID AS I_ABSTRACTFROMOID,"
                    + "I2.I_ABSTRACTOID AS I_ABSTRACTTOOID,"
                    + "I1.OID AS I_COMPONENTFROM,"
                    + "I2.OID AS I_COMPONENTTO "
                    + "FROM (SELECT OID,VALUE,I_AGGREGATIONOID,I_ABSTRACTOID FROM I_SM_LEXICAL "
                    + "WHERE INSTANCEOID=? AND LEXICALOID=?) AS I1,"
                    + "(SELECT OID,VALUE,I_AGGREGATIONOID,I_ABSTRACTOID FROM I_SM_LEXICAL "
                    + "WHERE INSTANCEOID=? AND LEXICALOID=?) AS I2 "
                    + "WHERE I1.VALUE=I2.VALUE");
            pst = con.prepareStatement(query);

            // Parameters 1 and 3 are the same for every component, while 2 and 4 are set per
            // component before each run.
            pst.setInt(1, instanceOID);
            pst.setInt(3, instanceOID);
            PreparedStatement insertFK = con.prepareStatement("INSERT INTO I_SM_FOREIGNKEY VALUES(?,?,?,?,?,?,?,NULL,NULL)");
            PreparedStatement insertComponentFK = con.prepareStatement("INSERT INTO I_SM_COMPONENTOFFOREIGNKEY VALUES(?,?,?,?,?,?)");
            // First OIDs for key instances and component instances; each insert uses the current
            // value and then increments it.
            int i_fkOId = ie.getNewOID("ForeignKeyInstance");
            int oidOriginario = i_fkOId;
            int i_cfkOId = ie.getNewOID("ComponentOFForeignKeyInstance");
            // For each foreign key, the first component's matches create the key instances: one
            // I_SM_FOREIGNKEY row per pair of owners whose components all match, with its OID
            // kept in identificatiInseriti under the pair. Each later component attaches its
            // match of that pair to it.
            for (ForeignKey fk : schema.getForeignKeys()) {
                // True only while the key's first component is processed; that pass is the one
                // that creates the key instances.
                boolean first = true;
                // The pairs of owners (referencing-referenced) whose components all match.
                Set<String> coppie = null;
                // First pass: intersects the owner pairs found for each component. Example: if
                // component A matches pairs P and Q and component B matches only P, coppie ends as
                // {P}, so only P becomes a key instance.
                for (ComponentOfForeignKey cFK : fk.getComponents()) {
                    pst.setInt(2, cFK.getFromOID());
                    pst.setInt(4, cFK.getToOID());
                    ResultSet rs = pst.executeQuery();
                    Set<String> trovate = new HashSet<String>();
                    while (rs.next())
                        trovate.add(rs.getString(1) + "-" + rs.getString(2) + "-" + rs.getString(3) + "-" + rs.getString(4));
                    // With no components coppie stays null, but then the second loop does not run
                    // either, so it is never read.
                    if (coppie == null) coppie = trovate; else coppie.retainAll(trovate);
                }
                // Maps each owner pair to the key instance OID created for it during the first
                // component's pass.
                Map<String, Integer> identificatiInseriti = new HashMap<String, Integer>();
                for (ComponentOfForeignKey cFK : fk.getComponents()) {

                    pst.setInt(2, cFK.getFromOID());
                    pst.setInt(4, cFK.getToOID());

                    // The same query runs again, because the first pass kept only the owner pairs
                    // and not the value OIDs that the component rows need.
                    ResultSet rs = pst.executeQuery();
                    while (rs.next()) {
                        String coppia = rs.getString(1) + "-" + rs.getString(2) + "-" + rs.getString(3) + "-" + rs.getString(4);
                        // A pair that fails on some component is skipped, so a partial match
                        // creates neither a key instance nor component instances.
                        if (!coppie.contains(coppia))
                            continue;
                        //Insert FK

                        if (first) {
                            // Each matching row of the first component creates a new key instance;
                            // if two rows share one pair, two instances are made and the map keeps
                            // the later OID.
                            insertFK.setInt(1, i_fkOId);
                            insertFK.setInt(2, fk.getOID());
                            insertFK.setInt(3, instanceOID);
                            // riocordare: se siamo sul tipo 1 DA tabella A a tabella B
                            // se siamo sul tipo 2 DA tabella A a classe B
                            // se siamo sul tipo 3 DA classe A a tabella B
                            // se siamo sul tipo 4 DA classe A a classe B
                            if (fk.getType() == ForeignKey.TableToTable) {
                                // Result columns 1 and 2 are the referencing and referenced
                                // tuples, and 3 and 4 the referencing and referenced objects; the
                                // key's type picks which of them fill the owner slots.
                                insertFK.setInt(4, rs.getInt(1));
                                insertFK.setInt(5, rs.getInt(2));
                                insertFK.setNull(6, java.sql.Types.INTEGER);
                                insertFK.setNull(7, java.sql.Types.INTEGER);
                            } else if (fk.getType() == ForeignKey.TableToAbstract) {
                                insertFK.setInt(4, rs.getInt(1));
                                insertFK.setNull(5, java.sql.Types.INTEGER);
                                insertFK.setNull(6, java.sql.Types.INTEGER);
                                insertFK.setInt(7, rs.getInt(4));
                            } else if (fk.getType() == ForeignKey.AbstractToTable) {
                                insertFK.setNull(4, java.sql.Types.INTEGER);
                                insertFK.setInt(5, rs.getInt(2));
                                insertFK.setInt(6, rs.getInt(3));
                                insertFK.setNull(7, java.sql.Types.INTEGER);
                            } else if (fk.getType() == ForeignKey.AbstractToAbstract) {
                                insertFK.setNull(4, java.sql.Types.INTEGER);
                                insertFK.setNull(5, java.sql.Types.INTEGER);
                                insertFK.setInt(6, rs.getInt(3));
                                insertFK.setInt(7, rs.getInt(4));
                            }

                            insertFK.executeUpdate();
                            identificatiInseriti.put(coppia, i_fkOId);
                            i_fkOId++;

                            // Insert componenti
                            insertComponentFK.setInt(1, i_cfkOId);
                            insertComponentFK.setInt(2, cFK.getOID());
                            insertComponentFK.setInt(3, instanceOID);
                            // i_fkOId has already been advanced, so minus one is the key instance
                            // inserted just above.
                            insertComponentFK.setInt(4, i_fkOId - 1);
                            // Columns 5 and 6 are the OIDs of the matched referencing and
                            // referenced values.
                            insertComponentFK.setInt(5, rs.getInt(5));
                            insertComponentFK.setInt(6, rs.getInt(6));
                            insertComponentFK.executeUpdate();
                            i_cfkOId++;

                        } else {
                            //inserisco componenti della FK

                            insertComponentFK.setInt(1, i_cfkOId);
                            insertComponentFK.setInt(2, cFK.getOID());
                            insertComponentFK.setInt(3, instanceOID);
                            // A pair in coppie also matched the first component, and that pass
                            // stored its key OID, so this lookup finds it.
                            insertComponentFK.setInt(4, identificatiInseriti.get(coppia));
                            insertComponentFK.setInt(5, rs.getInt(5));
                            insertComponentFK.setInt(6, rs.getInt(6));
                            insertComponentFK.executeUpdate();
                            i_cfkOId++;

                        }


                    }

                    // Set even when the first component matched nothing. In that case no pair
                    // matches all components, so later components add nothing.
                    first = false;
                }
            }
            insertFK.close();
            insertComponentFK.close();
            pst.close();
            // Example: if getNewOID returns 10 and two key instances are made, i_fkOId ends at 12,
            // and 12 > 10 stores 11. With no instance, 10 > 10 is false and nothing is
            // stored. The component skolem follows the same test.
            if(i_fkOId>oidOriginario){
                ie.storeSkolem("ForeignKeyInstance", i_fkOId -1, instanceOID);
                ie.storeSkolem("ComponentOFForeignKeyInstance", i_cfkOId -1, instanceOID);
            }
            return;


        } catch (SQLException e) {
            e.printStackTrace();
            throw new PersistenceException("Errore nell'import");
        }


    }

    /**
     * Rebuilds an ORSchema from the stored rows. It loads the relational and object-oriented
     * schemas through ie, keeps them in the fields for loadORInstance and wraps their tables and
     * classes in OR types. It then reads the OR-only rows in dependency order: table references,
     * keys before their components, and complex types before their fields, references and nests.
     */
    public ORSchema loadORSchema(int schemaOID) throws PersistenceException {
        try {

            String query;
            PreparedStatement pst;
            ResultSet rs;

            //CARICO IL RELATIONALE
            this.relSchema = ie.loadSchema(schemaOID);

            ORSchema result = new ORSchema(relSchema.getOID(), relSchema.getName());

            // Each table becomes an ORTable with the same OID and columns; references, complex
            // types and tuples are added to it later.
            for (Table table : relSchema.getTables()) {
                ORTable t = new ORTable(table.getOID(), table.getName());
                t.setColumns(table.getColumns());
                result.addORTable(t);
            }

            //CARICO L'OBJECT ORIENTED
            this.ooSchema = ie.loadOOSchema(schemaOID);

            // Each class becomes an ORClass with the same OID and fields; references are rebuilt
            // in the next loop.
            for (OOClass o : ooSchema.getOOClasses()) {
                ORClass oc = new ORClass(o.getOid(), o.getName());
                oc.setFields(o.getFields());
                result.addORClass(oc);
            }

            // This is a separate loop because a reference may target a class added late in the
            // first loop. Source and target are looked up by name among the new ORClasses, so the
            // rebuilt references point inside the result.
            for (OOClass o : ooSchema.getOOClasses()) {
                for (Reference ref : o.getReferences()) {
                    ORClass to = result.getClassByName(ref.getClassTo().getName());
                    Reference newRef = new Reference(ref.getOid(), ref.getName(), ref.isNullable(), to);
                    ORClass from = result.getClassByName(o.getName());
                    from.addReference(newRef);
                }
            }

            // Generalizations are rebuilt so that the parent and the children are the result's
            // ORClass objects, found by OID.
            for (OOGeneralization gen : ooSchema.getGeneralizations()) {
                OOClass parent = result.getClassByOID(gen.getParent().getOid());
                OOGeneralization newGen = new OOGeneralization(gen.getOID(), gen.getName(), gen.isTotal(), parent);
                for (OOChild child : gen.getChilds()) {
                    OOClass childClass = result.getClassByOID(child.getChild().getOid());
                    OOChild newChild = new OOChild(child.getOID(), childClass);

                    newGen.addChild(newChild);
                }
                result.addOOGeneralization(newGen);
            }
            //OBJECT RELATIONAL SPECIFIC

            //abstract
            query = new String("SELECT OID,NAME,ISNULLABLE,AGGREGATIONOID,ABSTRACTTOOID FROM SM_ABSTRACTATTRIBUTE WHERE SCHEMEOID=? AND AGGREGATIONOID IS NOT NULL");
            pst = con.prepareStatement(query);
            pst.setInt(1, result.getOID());
            rs = pst.executeQuery();
            while (rs.next()) {
                ORTable from = result.getTableByOID((rs.getInt(4)));
                ORClass to = (result.getClassByOID(rs.getInt(5)));
                if (from != null && to != null) {
                    boolean isNullable = rs.getBoolean(3);
                    // A NULL ISNULLABLE is taken as nullable; getBoolean alone would give false
                    // for it.
                    if (rs.wasNull()) {
                        isNullable = true;
                    }
                    ORReference ref = new ORReference(rs.getInt(1), rs.getString(2), isNullable, from, to);
                    from.addORReference(ref);
                }
            }
            rs.close();
            pst.close();

            //fk

            query = new String("SELECT OID,NAME,AGGREGATIONFROMOID,AGGREGATIONTOOID,ABSTRACTFROMOID,ABSTRACTTOOID FROM SM_FOREIGNKEY WHERE SCHEMEOID=?");
            pst = con.prepareStatement(query);
            pst.setInt(1, result.getOID());
            rs = pst.executeQuery();
            
            while (rs.next()) {
                // getInt yields 0 for SQL NULL, so zero marks the slots that storeSchema left
                // NULL. The first non-zero pair found decides the key type, and a row with no such
                // pair is dropped. Example: a table-to-class key stored as 3, NULL, NULL, 7 reads
                // as 3, 0, 0, 7, fails the table-to-table test and matches the table-to-class one.
                int tableFromOID = rs.getInt("AGGREGATIONFROMOID");
                int tableToOID = rs.getInt("AGGREGATIONTOOID");
                int classFromOID = rs.getInt("ABSTRACTFROMOID");
                int classToOID = rs.getInt("ABSTRACTTOOID");

                if (tableFromOID != 0 && tableToOID != 0) {

                    ForeignKey fk = new ForeignKey(rs.getInt(1), rs.getString(2),
                            result.getTableByOID(tableFromOID), result.getTableByOID(tableToOID));
                    result.addForeignKey(fk);
                } else if (tableFromOID != 0 && classToOID != 0) {

                    ForeignKey fk = new ForeignKey(rs.getInt(1), rs.getString(2),
                            result.getTableByOID(tableFromOID), result.getClassByOID(classToOID));
                    result.addForeignKey(fk);
                } else if (classFromOID != 0 && tableToOID != 0) {

                    ForeignKey fk = new ForeignKey(rs.getInt(1), rs.getString(2),
                            result.getClassByOID(classFromOID), result.getTableByOID(tableToOID));
                    result.addForeignKey(fk);
                } else if (classFromOID != 0 && classToOID != 0) {

                    ForeignKey fk = new ForeignKey(rs.getInt(1), rs.getString(2),
                            result.getClassByOID(classFromOID), result.getClassByOID(classToOID));
                    result.addForeignKey(fk);
                }
            }
            rs.close();
            pst.close();

            // Components need their key already in the result, so this query runs after the key
            // query; the key's type decides whether each end is looked up as a column or as a
            // field.
            query = new String("SELECT OID, NAME, FOREIGNKEYOID, LEXICALFROMOID, LEXICALTOOID "
                    + "FROM SM_COMPONENTOFFOREIGNKEY WHERE SCHEMEOID=?");
            pst = con.prepareStatement(query);
            pst.setInt(1, result.getOID());
            rs = pst.executeQuery();
            while (rs.next()) {
                int from = rs.getInt("LEXICALFROMOID");
                int to = rs.getInt("LEXICALTOOID");
                ForeignKey fk = result.getForeignKeyByOID(rs.getInt("FOREIGNKEYOID"));
                if (fk.getType() == ForeignKey.TableToTable) {
                    ComponentOfForeignKey cFK = new ComponentOfForeignKey(rs.getInt(1),
                            rs.getString(2), result.getColumnByOID(from),
                            result.getColumnByOID(to));
                    fk.add(cFK);

                } else if (fk.getType() == ForeignKey.TableToAbstract) {
                    ComponentOfForeignKey cFK = new ComponentOfForeignKey(rs.getInt(1),
                            rs.getString(2), result.getColumnByOID(from),
                            result.getFieldByOID(to));
                    fk.add(cFK);
                } else if (fk.getType() == ForeignKey.AbstractToTable) {
                    ComponentOfForeignKey cFK = new ComponentOfForeignKey(rs.getInt(1),
                            rs.getString(2), result.getFieldByOID(from),
                            result.getColumnByOID(to));
                    fk.add(cFK);
                } else if (fk.getType() == ForeignKey.AbstractToAbstract) {
                    ComponentOfForeignKey cFK = new ComponentOfForeignKey(rs.getInt(1),
                            rs.getString(2), result.getFieldByOID(from),
                            result.getFieldByOID(to));
                    fk.add(cFK);
                }
            }
            rs.close();
            pst.close();

            // The owner decides placement, and a table OID is checked before a class OID. A type
            // with neither goes into tipiSlegati, which in this method reaches the result only
            // through the nests built at the end.
            query = new String("SELECT OID,NAME,ISOPTIONAL,ISNULLABLE,ABSTRACTOID,AGGREGATIONOID FROM SM_STRUCTOFATTRIBUTES WHERE SCHEMEOID=?");
            pst = con.prepareStatement(query);
            pst.setInt(1, result.getOID());
            rs = pst.executeQuery();

            Vector<ComplexType> complexes = new Vector<ComplexType>();
            Vector<ComplexType> tipiSlegati = new Vector<ComplexType>();
            while (rs.next()) {
                ComplexType complex = new ComplexType(rs.getInt(1), rs.getString(2),
                        rs.getBoolean(3), rs.getBoolean(4));
                
                int classTo = rs.getInt("ABSTRACTOID");
                int tableTo = rs.getInt("AGGREGATIONOID");
                
                if (tableTo != 0) {
                    // The owner must exist in the result; the type is also kept in complexes so
                    // that later field, reference and nest rows can find it by OID.
                    result.getTableByOID(tableTo).addComplex(complex);
                    complexes.add(complex);
                } else if (classTo != 0) {
                    result.getClassByOID(classTo).addComplex(complex);
                    complexes.add(complex);
                } else 
                if (classTo == 0 && tableTo == 0) {
                    tipiSlegati.add(complex);
                }
            }

            rs.close();
            pst.close();

            // Fields owned by complex types; each row is matched by OID against both lists, and a
            // field whose owner is in neither list is dropped.
            query = new String("SELECT OID,NAME,ISNULLABLE,ISIDENTIFIER,TYPE,STRUCTOFATTRIBUTESOID FROM SM_LEXICAL WHERE SCHEMEOID=? AND STRUCTOFATTRIBUTESOID IS NOT NULL");
            pst = con.prepareStatement(query);
            pst.setInt(1, result.getOID());
            rs = pst.executeQuery();

            while (rs.next()) {
                int comlexOID = rs.getInt("STRUCTOFATTRIBUTESOID");
                boolean isNullable = rs.getBoolean(3);
                if (rs.wasNull()) {
                    isNullable = true;
                }
                Field field = new Field(rs.getInt(1), rs.getString(2),
                        rs.getString("TYPE"), isNullable, rs.getBoolean(4));
                for (ComplexType complex : complexes) {
                    if (complex.getOID() == comlexOID) {
                        complex.addField(field);
                    }
                }
                for (ComplexType complex : tipiSlegati) {
                    if (complex.getOID() == comlexOID) {
                        complex.addField(field);
                    }
                }
            }

            rs.close();
            pst.close();

            // References owned by complex types, read after all complex types exist so that both
            // owned and unbound ones can receive them; the target class is resolved in the result.
            query = new String("SELECT OID,NAME,ISNULLABLE,STRUCTOFATTRIBUTESOID,ABSTRACTTOOID FROM SM_ABSTRACTATTRIBUTE WHERE SCHEMEOID=? AND STRUCTOFATTRIBUTESOID IS NOT NULL");
            pst = con.prepareStatement(query);
            pst.setInt(1, result.getOID());
            rs = pst.executeQuery();

            while (rs.next()) {
                int complexOID = rs.getInt("STRUCTOFATTRIBUTESOID");
                int classTo = rs.getInt("ABSTRACTTOOID");
                boolean isNullable = rs.getBoolean(3);
                if (rs.wasNull()) {
                    isNullable = true;
                }

                Reference ref = new Reference(rs.getInt(1), rs.getString(2), isNullable, result.getClassByOID(classTo));
                for (ComplexType complex : complexes) {
                    if (complex.getOID() == complexOID) {
                        complex.addReference(ref);
                    }
                }
                for (ComplexType complex : tipiSlegati) {
                    if (complex.getOID() == complexOID) {
                        complex.addReference(ref);
                    }
                }
            }

            rs.close();
            pst.close();

            // Both ends are searched in both lists; an OID found in neither leaves that end null
            // in the Nest.
            query = new String("SELECT OID,NAME,STRUCTOFATTRIBUTESTOPOID,STRUCTOFATTRIBUTESNESTEDOID FROM SM_NEST WHERE SCHEMEOID=?");
            pst = con.prepareStatement(query);
            pst.setInt(1, result.getOID());
            rs = pst.executeQuery();

            while (rs.next()) {
                int topOID = rs.getInt(3);
                int nestedOID = rs.getInt(4);

                ComplexType top = null;
                ComplexType nested = null;

                for (ComplexType complex : complexes) {
                    if (complex.getOID() == topOID) {
                        top = complex;
                    }
                    if (complex.getOID() == nestedOID) {
                        nested = complex;
                    }
                }

                for (ComplexType complex : tipiSlegati) {
                    if (complex.getOID() == topOID) {
                        top = complex;
                    }
                    if (complex.getOID() == nestedOID) {
                        nested = complex;
                    }
                }

                Nest nest = new Nest(rs.getInt(1), rs.getString(2), top, nested);
                result.addNest(nest);

            }

            rs.close();
            pst.close();
            return result;

        } catch (SQLException sql) {
            sql.printStackTrace();
            throw new PersistenceException("Errore nel load OR");
        }
    }

    /**
     * Fills a schema returned by loadORSchema with one instance's data. The relational and
     * object-oriented instances are loaded into the cached schemas through ie, and their tuples
     * and objects are wrapped in ORTuple and ORObject. The OR-only rows follow in order: tuple
     * references, complex components, their values, their references and nest components.
     * Components must come first, because the later steps find them in componenti.
     */
    public ORSchema loadORInstance(ORSchema schema, int instanceOID) throws PersistenceException {
        // Requires loadORSchema on this same object. The schema argument is expected to be the one
        // it returned, since tables and classes are looked up in it by the cached schemas' OIDs.
        if (this.relSchema == null) {
            throw new PersistenceException("Va caricato prima lo schema");
        }

        // The loop below reads tuples from the cached relSchema's tables right after this call.
        this.ie.loadInstance(relSchema, instanceOID);
        for (Table table : this.relSchema.getTables()) {
            ORTable orTable = schema.getTableByOID(table.getOID());
            for (Tuple tuple : table.getTuples()) {
                ORTuple orTuple = new ORTuple(tuple.getTupleOID(), orTable);
                orTuple.setTupleComponents(tuple.getTupleComponents());
                orTable.addORTuple(orTuple);
            }
        }
            
        // This is checked only after the relational instance has been loaded, so a missing
        // ooSchema fails after that work is done.
        if (this.ooSchema == null) {
            throw new PersistenceException("Va caricato prima lo schema");
        }
        
        this.ie.loadOOInstance(ooSchema, instanceOID);
        

        // Objects become ORObjects of the matching result class with the same OID, taking over the
        // loaded value and reference components.
        for (OOClass o : this.ooSchema.getOOClasses()) {
            ORClass oc = schema.getClassByOID(o.getOid());
            for (OOObject obj : o.getOOObjects()) {
                ORObject orObj = new ORObject(obj.getObjectOID(), oc);
                orObj.setValueComponent(obj.getValueComponents());
                orObj.setReferenceComponents(obj.getReferenceComponents());
                oc.addORObject(orObj);
            }
        }


        // Each object generalization is rebuilt from the loaded one's own generalization, child
        // and objects.
        for (ObjectGeneralization objGen : this.ooSchema.getObjectGeneralization()) {
            ObjectGeneralization newObjeGen = new ObjectGeneralization(objGen.getGeneralization(), objGen.getChild(),
                    objGen.getParentObject(), objGen.getChildObject());
            schema.addObjectGeneralization(newObjeGen);
        }

        try {
            String query;
            PreparedStatement pst;
            ResultSet rs;

            // Tuple-owned references only; the filter leaves references inside complex components
            // to a later query.
            query = new String("SELECT OID,ABSTRACTATTRIBUTEOID,I_AGGREGATIONOID,I_ABSTRACTTOOID FROM I_SM_ABSTRACTATTRIBUTE WHERE INSTANCEOID=? AND I_AGGREGATIONOID IS NOT NULL");
            pst = con.prepareStatement(query);
            pst.setInt(1, instanceOID);
            rs = pst.executeQuery();


            while (rs.next()) {
                ORReference ref = schema.getORReferenceByOID(rs.getInt(2));
                ORTuple tuple = schema.getORTuple(rs.getInt(3));
                // The check below treats a lookup that finds no object as a null reference and
                // stops the load if the reference is not nullable.
                OOObject to = ref.getTo().getOOObjectByOID(rs.getInt(4));
                // The result set and statement are closed before throwing; the
                // PersistenceException passes the SQLException catch unchanged.
                if (!ref.isNullable() && to == null) {
                    rs.close();
                    pst.close();
                    throw new PersistenceException("Un valore della tupla di OID " + tuple.getTupleOID() + " appartenente alla tabella " + tuple.getTable().getName() + " ha una reference null, ma la" + " Reference corrispondente NON ammette valori nulli");
                }
                ORReferenceComponent refComponent = new ORReferenceComponent(rs.getInt(1), ref, tuple, to);
                tuple.addORReferenceComponent(refComponent);
            }

            rs.close();
            pst.close();

            query = new String("SELECT OID,STRUCTOFATTRIBUTESOID,I_ABSTRACTOID,I_AGGREGATIONOID FROM I_SM_STRUCTOFATTRIBUTES WHERE INSTANCEOID=?");
            pst = con.prepareStatement(query);
            pst.setInt(1, instanceOID);
            Vector<ComplexTypeComponent> componenti = new Vector<ComplexTypeComponent>();

            rs = pst.executeQuery();

            // The owner is decided by which column is non-zero: tuple only or object only. Any
            // other case attaches the component to its complex type itself, as storeInstance
            // stores nested types. Example: tuple 12 with NULL object reads as 12 and 0 and goes
            // to the tuple.
            while (rs.next()) {
                ComplexType complex = schema.getComplexTypeByOID(rs.getInt(2));
                ComplexTypeComponent complexComponent = new ComplexTypeComponent(rs.getInt(1), complex);
                componenti.add(complexComponent);

                int tupleOID = rs.getInt(4);
                int objOID = rs.getInt(3);


                if (tupleOID != 0 && objOID == 0) {
                    ORTuple tuple = schema.getORTuple(tupleOID);
                    tuple.addComplexTypeComponent(complexComponent);
                } else if (tupleOID == 0 && objOID != 0) {
                    ORObject obj = schema.getORObjectByOID(objOID);
                    obj.addComplexTypeComponent(complexComponent);
                } else {
                    complex.add(complexComponent);
                }
            }
            rs.close();
            pst.close();

            query = new String("SELECT OID,LEXICALOID,VALUE,I_STRUCTOFATTRIBUTESOID "
                    + "FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND I_STRUCTOFATTRIBUTESOID IS NOT NULL");


            pst = con.prepareStatement(query);
            pst.setInt(1, instanceOID);

            rs = pst.executeQuery();

            while (rs.next()) {
                // Values whose component is not among those just loaded are skipped.
                ComplexTypeComponent component = this.getComplexComponent(componenti, rs.getInt(4));
                if (component != null) {

                    Field to = schema.getFieldByOID(rs.getInt(2));
                    // getString detects SQL NULL here; a non-nullable field with no value aborts
                    // the load.
                    if (!to.isNullable() && rs.getString(3) == null) {
                        throw new PersistenceException("Un valore del campo dell'istanza di un elemento complesso " + component.getComplex().getName() + " ha un valore null, ma il" + "campo corrispondente NON ammette valori nulli");
                    }
                    ValueComponent value = new ValueComponent(rs.getInt(1), rs.getString(3), to, null);
                    component.addValueComponent(value);
                }
            }
            rs.close();
            pst.close();
            query = new String("SELECT OID,ABSTRACTATTRIBUTEOID,I_STRUCTOFATTRIBUTESOID,I_ABSTRACTTOOID "
                    + "FROM I_SM_ABSTRACTATTRIBUTE WHERE INSTANCEOID=? AND I_STRUCTOFATTRIBUTESOID IS NOT NULL");

            pst = con.prepareStatement(query);
            pst.setInt(1, instanceOID);

            rs = pst.executeQuery();

            while (rs.next()) {
                ComplexTypeComponent component = this.getComplexComponent(componenti, rs.getInt(3));
                Reference ref = schema.getReferenceByOID(rs.getInt(2));
                // getString on the target column tells SQL NULL apart from an OID, which getInt
                // would both report as a number, giving 0 for NULL.
                if (!ref.isNullable() && rs.getString(4) == null) {
                    throw new PersistenceException("Un valore della referenza dell'istanza di un elemento complesso " + component.getComplex().getName() + " ha un valore null, ma la" + "Reference corrispondente NON ammette valori nulli");
                }
                if (rs.getString(4) == null) {
                    ReferenceComponent refComponent = new ReferenceComponent(rs.getInt(1), null, ref);
                    component.addReferenceComponent(refComponent);
                } else {
                    ReferenceComponent refComponent = new ReferenceComponent(rs.getInt(1), schema.getORObjectByOID(rs.getInt(4)), ref);
                    component.addReferenceComponent(refComponent);
                }
            }
            rs.close();
            pst.close();

            query = new String("SELECT OID,NESTOID,I_STRUCTOFATTRIBUTESTOPOID,I_STRUCTOFATTRIBUTESNESTEDOID "
                    + "FROM I_SM_NEST WHERE INSTANCEOID=?");


            pst = con.prepareStatement(query);
            pst.setInt(1, instanceOID);
            rs = pst.executeQuery();

            // Both ends are found in componenti; an OID not found there leaves that end null.
            while (rs.next()) {
                Nest nest = schema.getNestByOID(rs.getInt(2));
                NestComponent nestComponent = new NestComponent(rs.getInt(1),
                        this.getComplexComponent(componenti, rs.getInt(3)),
                        this.getComplexComponent(componenti, rs.getInt(4)));
                nest.add(nestComponent);
            }
            rs.close();
            pst.close();

            return schema;
        } catch (SQLException e) {
            e.printStackTrace();
            throw new PersistenceException("Errore nel load delle istanze");
        }
    }

    /**
     * Linear search by OID over the given components; returns the first match, or null if none has
     * that OID.
     */
    private ComplexTypeComponent getComplexComponent(Vector<ComplexTypeComponent> componenti, int OID) {
        for (ComplexTypeComponent component : componenti) {
            if (component.getOID() == OID) {
                return component;
            }
        }
        return null;
    }
}
