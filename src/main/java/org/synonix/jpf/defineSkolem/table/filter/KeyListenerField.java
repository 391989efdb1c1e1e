package org.synonix.jpf.defineSkolem.table.filter;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyListenerField implements KeyListener {
	private FilterTable filter;
	
	/**
	 * Creates a new Listener.
	 * @param filter
	 */
	public KeyListenerField(FilterTable filter) {
		this.filter = filter;
	} // KeyListenerField

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * The listener will filter the table. On release the field already holds the typed character.
	 */
	public void keyReleased(KeyEvent e) {
		if(e.getSource() == filter.txtFilter) {
			// Reset first, because runFilter removes from the working list in place.
			filter.resetFilter();
			filter.runFilter();
		}
	} // keyReleased

	public void keyTyped(KeyEvent e) {
	}

} // KeyListenerField
