package org.synonix.jpf.defineModel.utility;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.java.plugin.boot.ApplicationPlugin;
import org.java.plugin.registry.ExtensionPoint;

public class ApplicatinManagmentUtility extends JComponent {

	private static final long serialVersionUID = -3954224840859602162L;

	/**
	 * The istance of the utility
	 */
	private static ApplicatinManagmentUtility istance = null;

	/**
	 * The internal map of the map that contain all components of the application
	 */
	private Map<String, Object> applicationObjects;

	/**
	 * Created on the first request; every later call returns the same object.
	 */
	public static ApplicatinManagmentUtility getIstance() {
		if (istance == null)
			istance = new ApplicatinManagmentUtility();

		return istance;
	}

	public void initializeApplication() {

	}

	public void finalizeApplication() {

	}

	/**
	 * Method used to get the map that contain all components of the application
	 * 
	 * @param app
	 *            : the core plugin of the applcation
	 * @return
	 */
	public Map<String, Object> getApplicationObjects(ApplicationPlugin app) {
		// The map is built only on the first call. The plugin passed on later calls is ignored,
		// and the same map is returned each time.
		if (applicationObjects == null)
			applicationObjects = createApplicationObjectsMap(app);

		return applicationObjects;
	}
	

	/**
	 * @param app
	 */
	private static Map<String, Object> createApplicationObjectsMap(ApplicationPlugin app) {
		Map<String, Object> applicationObjects = new HashMap<String, Object>();

		Collection<?> estensioni = null;
		// Looks up the extension point named "Tool" that is declared under the given plugin's own
		// descriptor id.
		ExtensionPoint toolExtPoint = app.getManager().getRegistry()
				.getExtensionPoint(app.getDescriptor().getId(), "Tool");
		estensioni = toolExtPoint.getConnectedExtensions();

		// Readers of the map must use these exact keys: "estensioni" for the connected extensions
		// and "corePlugin" for the plugin itself.
		applicationObjects.put("estensioni", estensioni);
		applicationObjects.put("corePlugin", app);
		return applicationObjects;
	}
}
