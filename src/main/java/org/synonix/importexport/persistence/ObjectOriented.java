/*
 * Moves an object-oriented schema and its instance data between the in-memory model and relational
 * tables, using one JDBC connection. storeOOSchema writes classes, fields, references,
 * generalizations and generalization children to the SM_ tables. storeOOInstance writes objects,
 * field values, reference values and object-level generalization links to the I_SM_ tables. Both
 * record the highest OID of each kind through ImportExportPersistence.storeSkolem. loadOOSchema
 * rebuilds the schema graph, and loadOOInstance then fills that schema with objects and their
 * links; any SQLException becomes a PersistenceException.
 */
package org.synonix.importexport.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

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
import org.synonix.importexport.utilities.PersistenceException;

/**
 * Works on a connection supplied by the caller and never commits, rolls back or closes it, so
 * transaction boundaries and cleanup belong to the caller.
 */
class ObjectOriented {

    private Connection con;
    /**
     * Supplies fresh OID counters through getNewOID and receives the highest OID written for each
     * kind through storeSkolem.
     */
    private ImportExportPersistence ie;

    public ObjectOriented(Connection con, ImportExportPersistence ie) {
        this.con = con;
        this.ie = ie;
    }

    /**
     * Writes tables in dependency order: classes with their fields, then references, then
     * generalizations, then generalization children. Every OID comes from the model, not from the
     * database. ref.getClassTo() and gen.getParent() must be non-null, otherwise a
     * NullPointerException escapes the SQLException handler. Rows written before a failure stay in
     * place unless the caller rolls back.
     */
    public void storeOOSchema(OOSchema schema) throws PersistenceException {
        try {
            // Running maxima start at -1, so an empty category reaches storeSkolem as -1. Example:
            // class OIDs 4, 9 and 7 leave max at 9 for "Class".
            int max = -1;
            int maxField = -1;
            PreparedStatement pst;
            
            // Only the first three columns are parameters (class OID, schema OID, class name); the
            // fourth is fixed to false.
            String insertAggregation = "INSERT INTO SM_ABSTRACT VALUES(?,?,?,false)";
            pst = con.prepareStatement(insertAggregation);
            
            // Parameters fill columns 1–4 (OID, schema OID, name, nullable), 6–7 (identifier,
            // type) and 13 (owning class OID); the literal nulls and false fill the rest.
            String insertLexical = "INSERT INTO SM_LEXICAL VALUES(?,?,?,?,null,?,?,false,null,null,null,null,?)";
            PreparedStatement pst1 = con.prepareStatement(insertLexical);

            // Each class row is inserted before its own field rows, so a field never refers to a
            // class row that has not yet been written.
            for (OOClass o : schema.getOOClasses()) {
                if (o.getOid() > max) {
                    max = o.getOid();
                }
                pst.setInt(1, o.getOid());
                pst.setInt(2, schema.getOID());
                pst.setString(3, o.getName());

                pst.executeUpdate();

                for (Field field : o.getFields()) {
                    if (field.getOid() > maxField) {
                        maxField = field.getOid();
                    }
                    pst1.setInt(1, field.getOid());
                    pst1.setInt(2, schema.getOID());
                    pst1.setString(3, field.getName());
                    pst1.setBoolean(4, field.isNullable());
                    pst1.setBoolean(5, field.isIdentifier());
                    pst1.setString(6, field.getType());
                    // The owning class OID goes in the last column, and loadOOSchema filters
                    // fields on that column as ABSTRACTOID.
                    pst1.setInt(7, o.getOid());

                    pst1.executeUpdate();
                }

            }

            pst.close();
            pst1.close();
            
            // Both statements are closed before the Class and Field maxima are stored. max is then
            // reset because it is reused for references; maxField is not used again.
            ie.storeSkolem("Class", max, schema.getOID());
            max = -1;
            ie.storeSkolem("Field", maxField, schema.getOID());
            
            
            // The last two parameters are the owning class OID and the target class OID, which
            // loadOOSchema reads back as ABSTRACTOID and ABSTRACTTOOID.
            String insertAttribute = "INSERT INTO SM_ABSTRACTATTRIBUTE VALUES(?,?,?,?,false,null,null,?,?)";
            pst = con.prepareStatement(insertAttribute);

            for (OOClass o : schema.getOOClasses()) {
                for (Reference ref : o.getOOReferences()) {
                    if (ref.getOid() > max) {
                        max = ref.getOid();
                    }
                    pst.setInt(1, ref.getOid());
                    pst.setInt(2, schema.getOID());
                    pst.setString(3, ref.getName());
                    pst.setBoolean(4, ref.isNullable());
                    pst.setInt(5, o.getOid());
                    pst.setInt(6, ref.getClassTo().getOid());

                    pst.executeUpdate();
                }
            }

            pst.close();
            
            ie.storeSkolem("Reference", max, schema.getOID());
            max = -1;
            
            // The parent class OID is the last column, which loadOOSchema reads back by position
            // 6.
            String insertGeneralization = "INSERT INTO SM_GENERALIZATION VALUES(?,?,?,?,false,?)";
            pst = con.prepareStatement(insertGeneralization);
            for (OOGeneralization gen : schema.getGeneralizations()) {
                if (gen.getOID() > max) {
                    max = gen.getOID();
                }
                pst.setInt(1, gen.getOID());
                pst.setInt(2, schema.getOID());
                pst.setString(3, gen.getName());
                pst.setBoolean(4, gen.isTotal());
                pst.setInt(5, gen.getParent().getOid());
                pst.executeUpdate();
            }
            
            pst.close();
            
            ie.storeSkolem("Generalization", max, schema.getOID());
            max = -1;
            
            // Child rows store the generalization OID and the child class OID. The row name is
            // derived from the class name, so a child class named "Car" gives "childCar".
            String insertChild = "INSERT INTO SM_CHILDOFGENERALIZATION VALUES(?,?,?,false,?,?)";
            pst = con.prepareStatement(insertChild);
            // Runs after every generalization row has been inserted, so each child row's
            // generalization OID already exists in SM_GENERALIZATION.
            for (OOGeneralization gen : schema.getGeneralizations()) {
                for (OOChild child : gen.getChilds()) {
                    if (child.getOID() > max) {
                        max = child.getOID();
                    }
                    pst.setInt(1, child.getOID());
                    pst.setInt(2, schema.getOID());
                    pst.setString(3, "child" + child.getChild().getName());
                    pst.setInt(4, gen.getOID());
                    pst.setInt(5, child.getChild().getOid());
                    pst.executeUpdate();
                }
            }
            pst.close();
            
            ie.storeSkolem("ChildOfGeneralization", max, schema.getOID());
            
        } catch (SQLException e) {
            // The stack trace goes to standard error, and callers receive only the fixed message.
            e.printStackTrace();
            throw new PersistenceException("Errore nello store dello schema di tipo OO");
        }
    }

    /**
     * Takes object OIDs from the "Object" counter rather than the model and writes each one back
     * with setOID. Value, reference and generalization rows then identify objects through
     * getObjectOID. The skolem maxima here are keyed by instanceOID, not by a schema OID.
     */
    public void storeOOInstance(OOSchema schema, int instanceOID) throws PersistenceException {
        try {
            String insertAbstract = "INSERT INTO I_SM_ABSTRACT VALUES(?,?,?)";
            PreparedStatement pst = con.prepareStatement(insertAbstract);
            int max = -1;
            
            // Numbers are handed out consecutively across all classes. Example: a counter value of
            // 100 and three objects gives rows 100, 101 and 102.
            int objectOID = ie.getNewOID("Object");
            for (OOClass o : schema.getOOClasses()) {
                for (OOObject object : o.getOOObjects()) {
                    pst.setInt(1, objectOID);
                    object.setOID(objectOID);
                    
                    // The "Object" maximum is taken from getObjectOID, not from the counter value
                    // just written with setOID.
                    if(object.getObjectOID()>max){
                        max = object.getObjectOID();
                    }
                    objectOID++;
                    pst.setInt(2, o.getOid());
                    pst.setInt(3, instanceOID);
                    pst.executeUpdate();
                }
            }
            
            pst.close();
            
            ie.storeSkolem("Object", max, instanceOID);
            max = -1;
            
            int maxSecond = -1;
            // Value rows carry the value OID, field OID, instance OID, the text value and the
            // owning object OID; the remaining columns are literal nulls.
            String insertLexical = "INSERT INTO I_SM_LEXICAL VALUES(?,?,?,?,null,null,null,null,?)";
            pst = con.prepareStatement(insertLexical);
            String insertAttribute = "INSERT INTO I_SM_ABSTRACTATTRIBUTE VALUES(?,?,?,null,null,?,?)";
            PreparedStatement pst1 = con.prepareStatement(insertAttribute);
            
            // Both value and reference rows are written in the same pass over each object, using
            // two open statements that are reused for every row.
            for (OOClass o : schema.getOOClasses()) {
                for (OOObject object : o.getOOObjects()) {
                    for (ValueComponent value : object.getValueComponents()) {
                        if(value.getOid()>max){
                            max = value.getOid();
                        }
                        pst.setInt(1, value.getOid());
                        pst.setInt(2, value.getOoField().getOid());
                        pst.setInt(3, instanceOID);
                        // A missing value is stored as a typed SQL NULL; loadOOInstance later
                        // rejects it if the field is not nullable.
                        if (value.getValue() != null) {
                            pst.setString(4, value.getValue());
                        } else {
                            pst.setNull(4, Types.VARCHAR);
                        }
                        pst.setInt(5, value.getOwner().getObjectOID());

                        pst.executeUpdate();
                    }
                    for (ReferenceComponent ref : object.getReferenceComponents()) {
                        if(ref.getOid()>maxSecond){
                            maxSecond = ref.getOid();
                        }
                        pst1.setInt(1, ref.getOid());
                        pst1.setInt(2, ref.getOoReference().getOid());
                        pst1.setInt(3, instanceOID);
                        // The owner is the object being iterated here, while value rows take their
                        // owner from value.getOwner().
                        pst1.setInt(4, object.getObjectOID());
                        // A reference with no target object is stored as a typed INTEGER NULL.
                        if (ref.getOoObjectTo() != null) {
                            pst1.setInt(5, ref.getOoObjectTo().getObjectOID());
                        } else {
                            pst1.setNull(5, Types.INTEGER);
                        }
                        pst1.executeUpdate();
                    }
                }
            }
            
            pst.close();
            pst1.close();
            
            // Value and reference maxima are stored under separate kinds, and both start at -1
            // when no components exist.
            ie.storeSkolem("FieldComponent", max, instanceOID);
            ie.storeSkolem("RefComponent", maxSecond, instanceOID);
            max = -1;
            maxSecond = -1;
            
            // Both counters are drawn once before the loop, and every link uses one value from
            // each. Example: starting values 50 and 80 give the first link generalization row 50
            // and child row 80, and the second link rows 51 and 81.
            int genIOID = ie.getNewOID("ObjectGeneralization");
            int childIOID = ie.getNewOID("ChildObjectGeneralization");
            String insertGeneralization = "INSERT INTO I_SM_GENERALIZATION VALUES(?,?,?,?)";
            pst = con.prepareStatement(insertGeneralization);
            String insertChild = "INSERT INTO I_SM_CHILDOFGENERALIZATION VALUES(?,?,?,?,?)";
            pst1 = con.prepareStatement(insertChild);

            for (ObjectGeneralization objGen : schema.getObjectGeneralization()) {
                pst.setInt(1, genIOID);
                // The counters only increase, so max ends as the last value used, or -1 if there
                // are no links.
                if(genIOID>max) max = genIOID;
                genIOID++;
                pst.setInt(2, objGen.getGeneralization().getOID());
                pst.setInt(3, instanceOID);
                pst.setInt(4, objGen.getParentObject().getObjectOID());
                pst.executeUpdate();
                
                pst1.setInt(1, childIOID);
                if(childIOID>maxSecond) maxSecond = childIOID;
                childIOID++;
                pst1.setInt(2, objGen.getChild().getOID());
                pst1.setInt(3, instanceOID);
                // After the increment, genIOID-1 is the OID just written to the generalization
                // row, so the child row points at its own parent row.
                pst1.setInt(4, genIOID-1);
                pst1.setInt(5, objGen.getChildObject().getObjectOID());
                pst1.executeUpdate();
            }
            
            pst.close();
            pst1.close();
            
            ie.storeSkolem("ObjectGeneralization", max, instanceOID);
            ie.storeSkolem("ChildObjectGeneralization", maxSecond, instanceOID);
            
        } catch (SQLException e) {
            e.printStackTrace();
            throw new PersistenceException("Errore nell'import");
        }
    }

    /**
     * Loads in an order that lets every lookup find what it needs. Classes are loaded first, so
     * references and generalizations can resolve class OIDs. Generalizations are loaded before
     * children, so each child can find its generalization. The schema OID must have a SCHEMESM
     * row, because the result of next() is not checked before NAME is read.
     */
    public OOSchema loadOOSchema(int schemaOID) throws PersistenceException {
        try {
            // schemaOID is an int, so only digits are concatenated into the SQL text.
            String sqlQuery = new StringBuilder("SELECT NAME FROM SCHEMESM WHERE OID = ").append(schemaOID).toString();
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(sqlQuery);
            result.next();
            String schemaName = result.getString("NAME");
            result.close();
            st.close();
    
            OOSchema ooSchema = new OOSchema(schemaOID, schemaName);

            sqlQuery = "SELECT OID, NAME FROM SM_ABSTRACT WHERE SCHEMEOID = ?;";
            PreparedStatement pst = con.prepareStatement(sqlQuery);
            pst.setInt(1, schemaOID);
            result = pst.executeQuery();

            while (result.next()) {
                int ooClassOID = result.getInt("OID");
                String ooClassName = result.getString("NAME");
                OOClass ooClass = new OOClass(ooClassOID, ooClassName);
                ooSchema.addOOClass(ooClass);
            }
            result.close();
            pst.close();

            // Issues one field query per class and prepares a new statement each time.
            for (OOClass ooClass : ooSchema.getOOClasses()) {
                sqlQuery =
                        "SELECT OID,NAME, ISIDENTIFIER, ISNULLABLE, TYPE FROM SM_LEXICAL WHERE SCHEMEOID = ? AND ABSTRACTOID = ?;";
                pst = con.prepareStatement(sqlQuery);
                pst.setInt(1, schemaOID);
                pst.setInt(2, ooClass.getOid());
                result = pst.executeQuery();
                while (result.next()) {
                    int ooFieldOID = result.getInt("OID");
                    String ooFieldName = result.getString("NAME");
                    boolean isNullable = result.getBoolean("ISNULLABLE");
                    // wasNull refers to ISNULLABLE, the last column read, so a stored NULL means
                    // nullable. ISIDENTIFIER reads as false when NULL, following JDBC getBoolean.
                    if (result.wasNull()) {
                        isNullable = true;
                    }
                    boolean isIdentifier = result.getBoolean("ISIDENTIFIER");
                    String ooFieldType = result.getString("TYPE");
                    Field ooField = new Field(ooFieldOID, ooFieldName, ooFieldType, isNullable, isIdentifier);
                    ooClass.addField(ooField);
                }
                result.close();
                pst.close();
            }

            for (OOClass ooClass : ooSchema.getOOClasses()) {
                sqlQuery =
                        "SELECT OID, NAME, ISNULLABLE, ABSTRACTTOOID FROM SM_ABSTRACTATTRIBUTE WHERE SCHEMEOID = ? AND ABSTRACTOID = ?;";
                pst = con.prepareStatement(sqlQuery);
                pst.setInt(1, schemaOID);
                pst.setInt(2, ooClass.getOid());
                result = pst.executeQuery();
                while (result.next()) {
                    int ooReferenceOID = result.getInt("OID");
                    String ooReferenceName = result.getString("NAME");
                    // No wasNull check is made here, so a NULL ISNULLABLE on a reference reads as
                    // false under JDBC getBoolean.
                    boolean isNullable = result.getBoolean("ISNULLABLE");
                    int ooClassToOID = result.getInt("ABSTRACTTOOID");
                    // The target class is resolved only among the classes loaded for this schema
                    // above.
                    OOClass ooClassTo = ooSchema.getClassByOID(ooClassToOID);
                    Reference ooReference = new Reference(ooReferenceOID, ooReferenceName, isNullable, ooClassTo);
                    ooClass.addReference(ooReference);
                }
                result.close();
                pst.close();
            }
            
            sqlQuery = new String("SELECT * FROM SM_GENERALIZATION WHERE SCHEMEOID=?");
            pst = con.prepareStatement(sqlQuery);
            pst.setInt(1,schemaOID);
            result = pst.executeQuery();
            
            while(result.next()){
                // Positions 1, 3, 4 and 6 follow the column order written by storeOOSchema: OID,
                // schema OID, name, total flag, stub flag, parent class OID.
                int parent = result.getInt(6);
                OOClass to = ooSchema.getClassByOID(parent);
                OOGeneralization gen = new OOGeneralization(result.getInt(1), result.getString(3), result.getBoolean(4), to);
                ooSchema.addOOGeneralization(gen);
            }
            result.close();
            pst.close();
            
            sqlQuery = new String("SELECT OID,GENERALIZATIONOID,CHILDABSTRACTOID FROM SM_CHILDOFGENERALIZATION WHERE SCHEMEOID=?");
            pst = con.prepareStatement(sqlQuery);
            pst.setInt(1,schemaOID);
            result = pst.executeQuery();
            
            while(result.next()){
                // Generalizations were all loaded by the previous query, so each child row
                // resolves its parent generalization by OID.
                OOGeneralization gen = ooSchema.getOOGeneralizationByOID(result.getInt("GENERALIZATIONOID"));
                OOClass childClass = ooSchema.getClassByOID(result.getInt("CHILDABSTRACTOID"));
                OOChild child = new OOChild(result.getInt("OID"), childClass);
                gen.addChild(child);
            }
            
            result.close();
            pst.close();
            
            
            return ooSchema;
        } catch (SQLException sqle) {
            // The stack trace goes to standard output, and the exception message carries the
            // SQLException text.
            sqle.printStackTrace(System.out);
            throw new PersistenceException(sqle.toString());
        }
    }

    /**
     * Expects ooSchema to come from loadOOSchema, with its classes, fields, references and
     * generalizations already present. Objects for every class are created before any values or
     * references are read, because a reference may point to an object of another class. A null
     * value in a non-nullable field or reference aborts the load, and the objects added so far
     * stay in the model.
     */
    public void loadOOInstance(OOSchema ooSchema, int instanceOID) throws PersistenceException {
        try {
            for (OOClass ooClass : ooSchema.getOOClasses()) {
                String sqlQuery =
                        "SELECT object.OID AS objectOID FROM I_SM_ABSTRACT object WHERE object.instanceOID = ?"
                                + " AND object.abstractOID = ?;";
                PreparedStatement pst = con.prepareStatement(sqlQuery);
                pst.setInt(1, instanceOID);
                pst.setInt(2, ooClass.getOid());
                ResultSet result = pst.executeQuery();
                while (result.next()) {
                    int objectOID = result.getInt("objectOID");
                    OOObject ooObject = new OOObject(objectOID, ooClass);
                    ooClass.addOOObject(ooObject);
                }
                result.close();
                pst.close();
            }

            for (OOClass ooClass : ooSchema.getOOClasses()) {
                for (OOObject ooObject : ooClass.getOOObjects()) {
                    // Runs one query per object. The join against I_SM_ABSTRACT keeps only values
                    // whose owning object belongs to this instance.
                    String sqlQuery =
                            "SELECT valueObject.OID AS valueObjectOID, valueObject.value AS valueObjectValue,"
                                    + " valueObject.LEXICALOID AS ooFieldOID FROM I_SM_ABSTRACT object"
                                    + " JOIN I_SM_LEXICAL valueObject ON object.OID = valueObject.i_abstractOID"
                                    + " WHERE object.instanceOID = ? AND valueObject.instanceOID = ?"
                                    + " AND valueObject.i_abstractOID = ?;";
                    PreparedStatement pst = con.prepareStatement(sqlQuery);
                    pst.setInt(1, instanceOID);
                    pst.setInt(2, instanceOID);
                    pst.setInt(3, ooObject.getObjectOID());
                    ResultSet result = pst.executeQuery();
                    while (result.next()) {
                        int ooValueOID = result.getInt("valueObjectOID");
                        String value = result.getString("valueObjectValue");
                        int ooFieldOID = result.getInt("ooFieldOID");

                        // The field is resolved only within the object's own class.
                        Field ooField = ooClass.getOOFieldByOID(ooFieldOID);
                        // A stored NULL for a field loaded as non-nullable stops the whole load.
                        if (!ooField.isNullable() && value == null) {
                            throw new PersistenceException(new StringBuilder(
                                            "Un valore dell'oggetto di OID ").append(ooObject.getObjectOID())
                                            .append(" appartenente a ").append(ooClass.getName())
                                            .append(" ha un valore null, ma il").append(" campo corrispondente NON ammette valori nulli")
                                            .toString());
                        }
                        ValueComponent ooValue = new ValueComponent(ooValueOID, value, ooField, ooObject);
                        ooObject.addValueComponent(ooValue);
                    }
                    result.close();
                    pst.close();

                    sqlQuery =
                            "SELECT referenceObject.OID AS ooObjectReferenceOID, referenceObject.i_AbstractToOID"
                                    + " AS ooClassInstanceToOID, referenceObject.AbstractAttributeOID AS ooReferenceOID"
                                    + " FROM i_SM_Abstract object JOIN i_SM_AbstractAttribute referenceObject"
                                    + " ON object.OID = referenceObject.i_abstractOID"
                                    + " WHERE object.instanceOID = ? AND referenceObject.instanceOID = ?"
                                    + " AND referenceObject.i_abstractOID = ?;";

                    pst = con.prepareStatement(sqlQuery);
                    pst.setInt(1, instanceOID);
                    pst.setInt(2, instanceOID);
                    pst.setInt(3, ooObject.getObjectOID());
                    result = pst.executeQuery();
                    while (result.next()) {
                        int ooObjectReferenceOID = result.getInt("ooObjectReferenceOID");
                        // getInt returns 0 for a NULL target column, so a stored NULL reaches
                        // getClassInstanceByOID as 0.
                        int ooClassInstanceToOID = result.getInt("ooClassInstanceToOID");
                        int ooReferenceOID = result.getInt("ooReferenceOID");
                        Reference ooReference = ooClass.getOOReferenceByOID(ooReferenceOID);
                        // The target is looked up across the whole schema, which is why every
                        // class's objects were created first.
                        OOObject to = ooSchema.getClassInstanceByOID(ooClassInstanceToOID);
                        if (!ooReference.isNullable() && to == null) {
                            throw new PersistenceException(new StringBuilder(
                                            "Un valore di una referenza dell'oggetto di OID ")
                                            .append(ooObject.getObjectOID()).append(" appartenente a ")
                                            .append(ooClass.getName()).append(" ha un valore null, ma la")
                                            .append(" Reference corrispondente NON ammette valori nulli")
                                            .toString());
                        }
                        ReferenceComponent ooReferenceComponent = new ReferenceComponent(ooObjectReferenceOID, to, ooReference);
                        ooObject.addReferenceComponent(ooReferenceComponent);
                    }
                    result.close();
                    pst.close();
                }
            }
            
            // Pairs each generalization row of the instance with its child rows. The query is
            // filtered to one schema generalization and one child at a time, so every result row
            // maps to a single ObjectGeneralization.
            String sql = new String("SELECT I1.I_PARENTABSTRACTOID,I2.I_CHILDABSTRACTOID FROM I_SM_GENERALIZATION AS I1,"
                                    + "I_SM_CHILDOFGENERALIZATION AS I2 WHERE I1.INSTANCEOID=? AND I1.OID=I2.I_GENERALIZATIONOID AND "
                                    + "I1.GENERALIZATIONOID=? AND I2.CHILDOFGENERALIZATIONOID=?");
            
            PreparedStatement pst = con.prepareStatement(sql);
            // The instance parameter is bound once and stays set across executions, because JDBC
            // keeps parameter values until they are changed or cleared.
            pst.setInt(1,instanceOID);
            
            for(OOGeneralization gen : ooSchema.getGeneralizations()){
                for(OOChild child:gen.getChilds()){
                    pst.setInt(2, gen.getOID());
                    pst.setInt(3, child.getOID());
                    
                    ResultSet rs = pst.executeQuery();
                    while(rs.next()){
                        int parentOID = rs.getInt("I_PARENTABSTRACTOID");
                        int childOID = rs.getInt("I_CHILDABSTRACTOID");
                        // Parent and child objects are looked up within their respective classes,
                        // relying on the objects loaded earlier in this method.
                        OOObject parentObj = gen.getParent().getOOObjectByOID(parentOID);
                        OOObject childObj = child.getChild().getOOObjectByOID(childOID);
                        ObjectGeneralization objGen = new ObjectGeneralization(gen,child,parentObj,childObj);
                        ooSchema.addObjectGeneralization(objGen);
                    }
                    
                    // Each result set is closed before the shared statement runs again for the
                    // next child.
                    rs.close();
                }
            }
            
            pst.close();
            
        } catch (SQLException sqle) {
            sqle.printStackTrace(System.out);
            throw new PersistenceException(sqle.toString());
        }
    }
}
