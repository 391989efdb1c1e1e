package org.synonix.importexport.utilities;

import javax.swing.table.AbstractTableModel;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.importexport.persistence.ImportExportPersistence;

/**
 * Gli schemi del supermodello esportabili, letti all'atto della costruzione: una riga per
 * istanza (OID schema, nome schema, modello, OID istanza), "Inesistente" al posto dell'OID
 * per gli schemi senza istanze.
 */
public class ExportTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "Schema OID", "Schema", "Model", "Instance OID" };

	private String[][] rows;

	public ExportTableModel() {
		// Prima di Start Server non c'e' un repository: la lista resta vuota fino a Reload.
		if (GeneralManagementFacade.getInstance().getConnection() == null)
			rows = new String[0][4];
		else
			rows = ImportExportPersistence.getInstance().loadExportSchemas();
		for (String[] row : rows)
			if (row[3] == null)
				row[3] = "Inesistente";
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public String getValueAt(int row, int column) {
		return rows[row][column];
	}
}
