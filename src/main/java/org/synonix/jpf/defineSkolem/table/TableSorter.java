package org.synonix.jpf.defineSkolem.table;

import javax.swing.table.TableModel;

/**
 * Modello ordinabile della tabella di Skolem: click sull'intestazione per ordinare, Control-click
 * per l'ordinamento secondario. Usa il TableSorter di HSQLDB.
 */
class TableSorter extends org.hsqldb.util.TableSorter {

	private static final long serialVersionUID = 1L;

	TableSorter(TableModel tableModel) {
		super(tableModel);
	}
}
