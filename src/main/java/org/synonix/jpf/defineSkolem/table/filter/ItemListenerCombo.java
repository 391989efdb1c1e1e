package org.synonix.jpf.defineSkolem.table.filter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemListenerCombo implements ItemListener {
	private FilterTable filter;
	
	/**
	 * Creates a new Listener.
	 * @param filter
	 */
	public ItemListenerCombo(FilterTable filter) {
		this.filter = filter;
	} // ItemListenerCombo
	
	/**
	 * The listener will filter the table.
	 */
	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() == filter.cmbFilter) {
			// Reset first, because runFilter removes from the working list in place. Without it, a
			// new construct choice would filter an already narrowed list.
			filter.resetFilter();
			filter.runFilter();
		}
	} // itemStateChanged

} // ItemListenerCombo
