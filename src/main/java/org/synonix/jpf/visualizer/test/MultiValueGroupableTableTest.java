/*
 * Fills a JTableFacade with a demonstration table and shows it. The column headers and cells are
 * ModelComponent wrappers around strings, integers and booleans, and plain rows are interleaved
 * with composite rows. A column is added after rows already exist, and column groups are stacked
 * over the headers before createJTable builds the Swing table. printDebugData dumps a table's
 * model cell by cell to standard output and is not called from main.
 */
package org.synonix.jpf.visualizer.test;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.JTableFacade;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.ColumnGroup;
import org.synonix.jpf.visualizer.util.HtmlString;

public class MultiValueGroupableTableTest {

	public static void main(String[] args)
			throws JTableFacade.ColumnsIndexOutOfBoundsException {

		JTableFacade<ModelComponent, ModelComponent> facade = new JTableFacade<ModelComponent, ModelComponent>();

		// Six headers are declared here, while the first plain rows below pass five cells each.
		facade.addColumns(	new ModelComponent("First Name"), 
				new ModelComponent("Last Name"),				
				new ModelComponent("Sport"), 
				new ModelComponent("# of Years"),
				new ModelComponent("Vegetarian"), 
				new ModelComponent("prova"));

		facade.addRow(	new ModelComponent("Mary"), 
				new ModelComponent("Campione"),
				new ModelComponent("Snowboarding"), 
				new ModelComponent(new Integer(5)),
				new ModelComponent(new Boolean(false)));

		facade.addRow(	new ModelComponent("Alison"), 
				new ModelComponent("Huml"),
				new ModelComponent("Rowing"), 
				new ModelComponent(new Integer(3)),
				 new ModelComponent(new Boolean(true)));

		facade.addRow(	new ModelComponent("Kathy"), 
				new ModelComponent("Walrath"),
				new ModelComponent("Knitting"), 
				new ModelComponent(new Integer(
						2)),
				new ModelComponent(new Boolean(false)));

		facade.addCompositeRow(
				new ModelComponent("Nest"),
				new ModelComponent("nest"));

		facade.addRow(	new ModelComponent(""), 
				new ModelComponent("Zakhour"),
				new ModelComponent("Speed reading"), 
				new ModelComponent(new Integer(
						20)), 
						new ModelComponent(new Boolean(true)));

		facade.addRow(	new ModelComponent("Philip"), 
				new ModelComponent("Milne"),
				new ModelComponent("Pool"), 
				new ModelComponent(new Integer(
						10)),
				new ModelComponent(new Boolean(false)));

		// A seventh column is added after several rows already exist, and the next plain row
		// passes a single cell.
		facade.addColumn(new ModelComponent("un'altra"));

		facade.addRow(new ModelComponent(new Boolean(false)));

		
		
		facade.addCompositeRow(
				new ModelComponent("nested1"),
				new ModelComponent("nested2"),
				new ModelComponent("a"), 
				new ModelComponent("b"));
		
		facade.addCompositeRow(
				new ModelComponent("nested3"),
				new ModelComponent("nested4"));
		
		// The tooltip has no extra tags, so its HtmlString renders as "<html>Prova
		// tooltip</html>".
		ModelComponent provaTooltip = new ModelComponent(new Boolean(true));
		provaTooltip.setTooltip(new HtmlString("Prova tooltip"));		
		facade.addRow(provaTooltip);
		
		facade.addCompositeRow(
				new ModelComponent("AltroNest"),
				new ModelComponent("prova 2"));
		
		
		
		facade.addRow(	new ModelComponent(new Boolean(false)));

			// The integer arguments refer to columns, and main declares the facade's
			// ColumnsIndexOutOfBoundsException for these calls. The overload taking two
			// ColumnGroup values combines groups returned by earlier calls, so those groups must
			// be created first.
			ColumnGroup columnGroupName = facade.addColumnGroup(new ModelComponent("Name"), 1);
			ColumnGroup columnGroupSecond = facade.addColumnGroup(new ModelComponent("Second"), 2, 2);
			facade.addColumnGroup(columnGroupName, columnGroupSecond);
	
			ColumnGroup column2 = facade.addColumnGroup(new ModelComponent("Language"), 4);
			ColumnGroup column3 = facade.addColumnGroup(new ModelComponent("Others"), 5, 2);
			facade.addColumnGroup(column2, column3);

		// The Swing table is created only after the columns, rows and groups are all in the
		// facade.
		JTable table = facade.createJTable();

		JScrollPane scrollPane = new JScrollPane(table);

		JPanel panel = new JPanel();
		panel.add(scrollPane);
		panel.setOpaque(true);
		JFrame frame = new JFrame("SimpleTableDemo");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Add content to the window.
		frame.setContentPane(scrollPane);

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Prints one line per row, with each cell's model value preceded by two spaces, between a
	 * header line and a dashed line; a 2x2 table gives two row lines.
	 */
	public static void printDebugData(JTable table) {
		int numRows = table.getRowCount();
		int numCols = table.getColumnCount();
		TableModel model = table.getModel();

		System.out.println("Value of data: ");
		for (int i = 0; i < numRows; i++) {
			System.out.print("    row " + i + ":");
			for (int j = 0; j < numCols; j++) {
				System.out.print("  " + model.getValueAt(i, j));
			}
			System.out.println();
		}
		System.out.println("--------------------------");
	}

}
