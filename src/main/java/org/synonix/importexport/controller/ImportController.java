/*
 * Runs one import on a background thread. A constructor chooses an Importer and a Source: either a
 * DB2 connection, whose importer follows the model and implementation currently selected in
 * ImportExportTool, or an XML schema file with instance files. run() has the importer read the
 * schema, and the instances if requested, into memory. It then stores them in the repository
 * through ImportExportPersistence according to the schema's concrete type and reports the stored
 * schema's OID. Errors appear as dialogs in the tool window.
 */
package org.synonix.importexport.controller;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import org.synonix.importexport.Import.DB2OOImporter;
import org.synonix.importexport.Import.DB2ORImporter;
import org.synonix.importexport.Import.Importer;
import org.synonix.importexport.Import.JDBCRelational;
import org.synonix.importexport.Import.Source;
import org.synonix.importexport.Import.XMLSchemaImporter;
import org.synonix.importexport.ImportExportTool;
import org.synonix.importexport.oo.model.OOSchema;
import org.synonix.importexport.or.model.ORSchema;
import org.synonix.importexport.persistence.ConnectionFactory;
import org.synonix.importexport.persistence.DbConnection;
import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.Schema;
import org.synonix.importexport.utilities.XmlSchemaSourceDestination;
import org.synonix.importexport.xml.model.XmlSchema;

/**
 * Esegue l'Import in un thread separato
 *
 *
 */
public class ImportController extends Thread {

    /**
     * Raw Source holding a DbConnection or an XmlSchemaSourceDestination; it is passed unchanged
     * to both importer calls.
     */
    private Source source;
    private Importer importer;
    /**
     * When true, instances are imported and stored after the schema.
     */
    private boolean instance;

    /**
     * The model and implementation labels are read from the UI once, at construction, so changing
     * them later does not affect this thread.
     */
    public ImportController(String dbName, String server, int port, String user, String password, String schema_name, boolean instance) throws PersistenceException {

        ImportExportTool ui = ImportExportTool.getIstance();

        // Only the "DB2 v.9 from Connection" implementation is handled; any other label throws
        // PersistenceException before a connection is requested.
        if (ui.getImportImplementation().equals("DB2 v.9 from Connection")) {
            DbConnection con = ConnectionFactory.getConnection(1, dbName, server, port, user, password, schema_name);
            source = new Source<DbConnection>(con);

            // Model labels must match the UI strings exactly; for example, "Relazionale" selects
            // JDBCRelational.
            if (ui.getImportModel().equals("Relazionale") && ui.getImportImplementation().equals("DB2 v.9 from Connection")) {
                importer = new JDBCRelational();
            } else if (ui.getImportModel().equals("Object Oriented") && ui.getImportImplementation().equals("DB2 v.9 from Connection")) {
                importer = new DB2OOImporter();
            } else if (ui.getImportModel().equals("Object Relational") && ui.getImportImplementation().equals("DB2 v.9 from Connection")) {
                importer = new DB2ORImporter();
            } else //This should never happen
            {
                // An unrecognized model label ends construction with a PersistenceException.
                throw new PersistenceException("Non \ufffd stato definito quele Importer utilizzare in ImportController");
            }


        } else {
            throw new PersistenceException("Non \ufffd stata definita il tipo di connessione in ImportController");
        }

        this.instance = instance;
    }

    public ImportController(File schema, List<File> instances) throws PersistenceException {

            source = new Source<XmlSchemaSourceDestination>(new XmlSchemaSourceDestination(schema, instances));
            importer = new XMLSchemaImporter();
            // Any non-empty list turns instance import on; an empty list imports the schema alone.
            if(instances.size() > 0)
                instance = true;
            else
                instance = false;
               
           
    }

    @Override
    public void run() {

        ImportExportPersistence singleton = ImportExportPersistence.getInstance();
        ImportExportTool ui = ImportExportTool.getIstance();
        try {
            //Use the module Importer to load the schema in the memory
            Schema schema = (Schema) importer.importSchema(source);
            ui.appendImportResult("Caricata la struttura ad oggetti[Schema]");

            //check if the instances has to be loaded and, in case, load it in the memory
            if (instance) {
                // The importer returns the schema with its instances, and that object is what gets
                // stored from here on.
                schema = (Schema) importer.importInstance(schema, source);
                ui.appendImportResult("Caricata la struttura ad oggetti[Istanze]");
            }

            //store the model in the repository
            if (schema instanceof RelationalSchema) {
                //store the schema
                singleton.storeSchema((RelationalSchema) schema);
                // In each branch the schema is stored before its instances, using the store
                // overload for its concrete type.
                ui.appendImportResult("Salvata sul database la struttura ad oggetti[Schema]");

                //store the instances(if presents)
                if (instance) {
                    singleton.storeInstance((RelationalSchema) schema);
                    ui.appendImportResult("Salvata sul database la struttura ad oggetti[Istanze]");
                }
            } else if (schema instanceof OOSchema) {
                //store the schema
                singleton.storeSchema((OOSchema) schema);
                ui.appendImportResult("Salvata sul database la struttura ad oggetti[Schema]");

                //store the instances(if presents)
                if (instance) {
                    singleton.storeInstance((OOSchema) schema);
                    ui.appendImportResult("Salvata sul database la struttura ad oggetti[Istanze]");
                }

            } else if (schema instanceof ORSchema) {
                //store the schema
                singleton.storeSchema((ORSchema) schema);
                ui.appendImportResult("Salvata sul database la struttura ad oggetti[Schema]");

                //store the instances(if presents)
                if (instance) {
                    singleton.storeInstance((ORSchema) schema);
                    ui.appendImportResult("Salvata sul database la struttura ad oggetti[Istanze]");
                }

            } else if (schema instanceof XmlSchema) {

                // Prints the imported XML schema to standard output before it is stored.
                System.out.println(schema.toString());
                
                singleton.storeSchema((XmlSchema) schema);
                ui.appendImportResult("Salvata sul database la struttura ad oggetti[Schema]");

                //store the instances(if presents)
                if (instance) {
                    singleton.storeInstance((XmlSchema) schema);
                    ui.appendImportResult("Salvata sul database la struttura ad oggetti[Istanze]");
                }

            }
            // Reports the schema's OID after storing; a schema of none of the four checked types
            // is not stored, but this line still runs.
            ui.appendImportResult("Schema OID: " + schema.getOID());

        } catch (PersistenceException ex) {
            // Failures while storing to the repository, or while opening the import connection,
            // are shown here.
            JOptionPane.showMessageDialog(ui, "Errore nella persistenza\n" + ex.getMessage(), "Errore nella persistenza", JOptionPane.ERROR_MESSAGE);
        } catch (ImportExportException ex) {
            // Errors the importer raises while reading the schema or instances.
            JOptionPane.showMessageDialog(ui, "Errore di import\n" + ex.getMessage(), "Errore di import", JOptionPane.ERROR_MESSAGE);
        }
    }
}
