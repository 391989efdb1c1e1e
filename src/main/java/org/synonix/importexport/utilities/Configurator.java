package org.synonix.importexport.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.java.plugin.PluginManager;
import org.synonix.facade.ResourceFunctions;
import org.synonix.importexport.ImportExportPlugin;

/**
 * Legge il file importExport.config della data folder del plug-in (senza plug-in manager, come
 * nei test, il modello del file nel classpath). Il file e' diviso in sezioni:
 * <pre>
 * [models]          modello = implementazione, implementazione, ...
 * [corrispondenze]  implementazione = classe della finestra dei parametri
 *                   chiave degli OID = tabella di ModelGen
 * [exporters]       nome semplice di una classe di org.synonix.importexport.Export
 * </pre>
 * Le righe vuote e quelle che iniziano con # sono ignorate.
 */
public class Configurator {

	public static final String CONFIG_FILE = "importExport.config";

	/** Voce 0 dell'elenco dei modelli: nessun modello scelto. */
	public static final String NO_MODEL = ".: Select a model :.";

	private static Configurator instance;

	private Map<String, String[]> models = new LinkedHashMap<String, String[]>();
	private Map<String, String> corrispondenze = new HashMap<String, String>();
	private List<String> exporters = new ArrayList<String>();

	public static synchronized Configurator getInstance() {
		if (instance == null)
			instance = new Configurator();
		return instance;
	}

	private Configurator() {
		try {
			InputStream in;
			if (PluginManager.lookup(Configurator.class) != null) {
				File f = ResourceFunctions.createFileIfNotExist(Configurator.class, CONFIG_FILE,
						ImportExportPlugin.PLUGIN_ID);
				in = new FileInputStream(f);
			} else
				in = ResourceFunctions.openFile(Configurator.class, CONFIG_FILE);
			if (in != null)
				read(new BufferedReader(new InputStreamReader(in, "UTF-8")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void read(BufferedReader reader) throws IOException {
		String section = "";
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				section = line.substring(1, line.length() - 1).trim();
				continue;
			}
			int eq = line.indexOf('=');
			String key = eq < 0 ? line : line.substring(0, eq).trim();
			String value = eq < 0 ? "" : line.substring(eq + 1).trim();
			if (section.equals("models")) {
				String[] impl = value.length() == 0 ? new String[0] : value.split("\\s*,\\s*");
				models.put(key, impl);
			} else if (section.equals("corrispondenze"))
				corrispondenze.put(key, value);
			else if (section.equals("exporters"))
				exporters.add(key);
		}
		reader.close();
	}

	/** I modelli importabili, preceduti da NO_MODEL. */
	public String[] getModels() {
		List<String> list = new ArrayList<String>();
		list.add(NO_MODEL);
		list.addAll(models.keySet());
		return list.toArray(new String[list.size()]);
	}

	/** Le implementazioni del modello; vuoto per un modello sconosciuto o per NO_MODEL. */
	public String[] getImplementations(String model) {
		String[] impl = models.get(model);
		return impl == null ? new String[0] : impl;
	}

	/** La classe dei parametri di un'implementazione o la tabella di una chiave, null se assente. */
	public String getCorrispondenza(String key) {
		return corrispondenze.get(key);
	}

	public String[] getExporterClass() {
		return exporters.toArray(new String[exporters.size()]);
	}
}
