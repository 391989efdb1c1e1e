/*
 * Runs one export on a background thread. A constructor picks an exporter and a destination:
 * either a database connection with auto-commit off, or an XML schema file plus one instance file.
 * run() loads a stored schema by OID through ImportExportPersistence, optionally loads its
 * instances, and writes schema and instances to the destination. Progress lines go to the
 * ImportExportTool window, and failures appear as error dialogs instead of being thrown. A
 * database destination is committed only after every step succeeds, and is rolled back and closed
 * whenever run() ends.
 */
package org.synonix.importexport.controller;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.synonix.importexport.Export.DB2OOExporter;
import org.synonix.importexport.Export.DB2ORExporter;
import org.synonix.importexport.Export.DB2RelationalExporter;
import org.synonix.importexport.Export.Destination;
import org.synonix.importexport.Export.Exporter;
import org.synonix.importexport.Export.XMLSchemaExporter;
import org.synonix.importexport.ImportExportTool;
import org.synonix.importexport.oo.model.OOSchema;
import org.synonix.importexport.or.model.ORSchema;
import org.synonix.importexport.persistence.ConnectionFactory;
import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.XmlSchemaSourceDestination;
import org.synonix.importexport.xml.model.XmlSchema;

/**
 * Esegue l'Export in un thread separato
 *
 *
 */
public class ExportController extends Thread {

    /**
     * Raw Destination that wraps either a JDBC Connection or an XmlSchemaSourceDestination; run()
     * casts it back to Connection for commit, rollback and close.
     */
    private Destination destination;
    /**
     * Set only for the four recognized names; the OO and OR branches of run() build their own
     * typed exporter instead of reading this field.
     */
    private Exporter exporter;
    /**
     * Repository OID of the schema, passed to every load method in run().
     */
    private int schemaOID;
    /**
     * Repository OID of the stored instances; -1 means schema only, so every instance load and
     * export step is skipped.
     */
    private int instanceOID;
    /**
     * Chooses the branch in run(), so it must equal one of the exact class-name strings tested
     * there.
     */
    private String exporterName;


    /**
     * If ConnectionFactory throws, a dialog is shown and every field stays unset, so destination
     * stays null.
     */
    public ExportController(String exporterName, String dbName, String server, int port, String user, String password, int schemaOID, int instanceOID) {
        try {

            Connection con = ConnectionFactory.getConnection(1, dbName, server, port, user, password, "").getConnection();

            try {
                // Turning auto-commit off makes the schema and instance writes one transaction,
                // which run() commits at the end or rolls back on failure; if this call fails, the
                // exception is ignored and the connection keeps its default mode.
                con.setAutoCommit(false);
            } catch (SQLException ex) {

            }

            destination = new Destination<Connection>(con);
            this.schemaOID = schemaOID;
            this.instanceOID = instanceOID;
            this.exporterName = exporterName;

            // Any other name leaves exporter null.
            if (exporterName.equals("DB2RelationalExporter")) {
                exporter = new DB2RelationalExporter();
            } else if (exporterName.equals("DB2OOExporter")) {
                exporter = new DB2OOExporter();
            } else if (exporterName.equals("DB2ORExporter")) {
                exporter = new DB2ORExporter();
            }

        } catch (PersistenceException ex) {
            JOptionPane.showMessageDialog(ImportExportTool.getIstance(), "Errore nella persistenza:\n" + ex.getMessage(), "Errore nella persistenza", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Wraps the single instance file in a one-element list; for any name other than
     * "XMLSchemaExporter", no field is set.
     */
    public ExportController(File schema, File instance, int schemaOID, int instanceOID, String exporterName) {

        if (exporterName.equals("XMLSchemaExporter")) {
            List<File> instances = new ArrayList<File>();
            instances.add(instance);
            destination = new Destination<XmlSchemaSourceDestination>(new XmlSchemaSourceDestination(schema, instances));
            this.schemaOID = schemaOID;
            this.instanceOID = instanceOID;
            this.exporterName = exporterName;
            exporter = new XMLSchemaExporter();
        }
    }

    @Override
    public void run() {


        ImportExportTool ui = ImportExportTool.getIstance();

        try {
            if (exporterName.equals("DB2RelationalExporter")) {
                RelationalSchema re = ImportExportPersistence.getInstance().loadSchema(schemaOID);
                ui.appendExportResult("Caricate lo schema dal db di ModelGen");
                // With instanceOID -1, exporting schema 12 runs only loadSchema(12), exportSchema
                // and the commit.
                if (instanceOID != -1) {
                    ImportExportPersistence.getInstance().loadInstance(re, instanceOID);
                    ui.appendExportResult("Caricate le istanze dal db di ModelGen");
                }

                // In every branch the schema is exported before the instances, and nothing is
                // committed until both steps finish.
                exporter.exportSchema(re, destination);
                ui.appendExportResult("Esportato lo schema verso la destinazione");
                if (instanceOID != -1) {
                    exporter.exportInstance(re, destination);
                    ui.appendExportResult("Esportate le istanze verso la destinazione");
                }
                ((Connection) destination.getDestination()).commit();
                
            } else if (exporterName.equals("DB2OOExporter")) {
                // This local exporter, typed for OOSchema, shadows the field for the rest of this
                // branch.
                Exporter<OOSchema, Destination<Connection>> exporter = new DB2OOExporter();
                OOSchema ooSchema = ImportExportPersistence.getInstance().loadOOSchema(schemaOID);
                ui.appendExportResult("Caricate lo schema dal db di ModelGen");
                if (instanceOID != -1) {
                    ImportExportPersistence.getInstance().loadOOInstance(ooSchema, instanceOID);
                    ui.appendExportResult("Caricate le istanze dal db di ModelGen");
                }
                exporter.exportSchema(ooSchema, destination);
                ui.appendExportResult("Esportato lo schema verso la destinazione");
                if (instanceOID != -1) {
                    exporter.exportInstance(ooSchema, destination);
                    ui.appendExportResult("Esportate le istanze verso la destinazione");
                }
                ((Connection) destination.getDestination()).commit();

            } else if (exporterName.equals("DB2ORExporter")) {
                Exporter<ORSchema, Destination<Connection>> exporter = new DB2ORExporter();
                ORSchema orSchema = ImportExportPersistence.getInstance().loadORSchema(schemaOID);
                ui.appendExportResult("Caricate lo schema dal db di ModelGen");
                if (instanceOID != -1) {
                    ImportExportPersistence.getInstance().loadORInstance(orSchema, instanceOID);
                    ui.appendExportResult("Caricate le istanze dal db di ModelGen");
                }
                exporter.exportSchema(orSchema, destination);
                ui.appendExportResult("Esportato lo schema verso la destinazione");
                if (instanceOID != -1) {
                    exporter.exportInstance(orSchema, destination);
                    ui.appendExportResult("Esportate le istanze verso la destinazione");
                }

                ((Connection) destination.getDestination()).commit();

            } else if (exporterName.equals("XMLSchemaExporter")) {
                XmlSchema xmlschema = ImportExportPersistence.getInstance().loadXMLSchema(schemaOID);
                ui.appendExportResult("Caricato lo schema dal db di ModelGen");

                if (instanceOID != -1) {
                    // Unlike the other branches, this one keeps the schema returned by the
                    // instance load and uses it for both exports.
                    xmlschema = ImportExportPersistence.getInstance().loadXmlInstance(xmlschema, instanceOID);
                    ui.appendExportResult("Caricate le istanze dal db di ModelGen");
                    // Prints the loaded schema with its instances to standard output.
                    System.out.println(xmlschema.toString());
                }
                
                // No commit follows for a file destination, and the finally block's instanceof
                // test skips rollback and close for it.
                exporter.exportSchema(xmlschema, destination);
                ui.appendExportResult("Esportato lo schema verso la destinazione");

                if (instanceOID != -1) {
                    exporter.exportInstance(xmlschema, destination);
                    ui.appendExportResult("Esportate le istanze verso la destinazione");
                }



               
            }
        } catch (PersistenceException ex) {
            // Load or write failures from the persistence layer; the finally block discards any
            // uncommitted database work.
            JOptionPane.showMessageDialog(ImportExportTool.getIstance(), "Errore nella persistenza:\n"
                    + "Nel caso di Export su db assicurarsi che il db sia\"pulito\"\n" + ex.getMessage(), "Errore nella persistenza", JOptionPane.ERROR_MESSAGE);
        } catch (ImportExportException ex) {
            // Data-level errors raised by the exporter.
            JOptionPane.showMessageDialog(ImportExportTool.getIstance(), "Errore nell'Export:\n"
                    + "Si tratta di un errore logico sui dati\n" + ex.getMessage(), "Errore nell'Export", JOptionPane.ERROR_MESSAGE);
        } catch (SQLException ex) {
            // Covers SQL failures, including those from the commit calls; the finally block still
            // rolls back and closes the connection.
            JOptionPane.showMessageDialog(ImportExportTool.getIstance(), "Errore nell'Export:\n"
                    + ex.getMessage(), "Errore nell'Export", JOptionPane.ERROR_MESSAGE);
            
            
        } finally {
            // destination is null when the database constructor failed to connect, and the
            // Connection test keeps file destinations out of the cleanup.
            if (destination != null && destination.getDestination() instanceof Connection) {
                // Whatever failed, nothing uncommitted is kept; after a commit this does nothing.
                try {
                    ((Connection) destination.getDestination()).rollback();
                } catch (SQLException ex) {
                }
                // Close errors are ignored, so cleanup never throws out of run().
                try {
                    ((Connection) destination.getDestination()).close();
                } catch (SQLException ex) {
                }
            }
        }
    }
}
