/*
 * Holds the process-wide view factory that each ModelGraphViewHandler fetches when built; it
 * starts as a DefaultViewFactory.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

public class Settings {
	
	public static Settings instance = new Settings();
	
	private ViewFactory viewFactory = new DefaultViewFactory();

	public ViewFactory getViewFactory() {
		return viewFactory;
	}

	public void setViewFactory(ViewFactory viewFactory) {
		this.viewFactory = viewFactory;
	}
}
