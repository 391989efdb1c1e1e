/*
 * Bundles four maps from string keys to string lists, named resolved, skolem, append and specs,
 * into one object so they travel together; the getters and setters hand out or swap the maps
 * themselves, not copies.
 */
package org.synonix.polyhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usata per incapsulare le differenti strutture dati di supporto in un'unica struttura sola.
 */
public class PolyResolved {

	private Map<String, List<String>> resolved, skolem, append, specs;

	/**
	 * Starting from empty maps means the getters return non-null until a setter is given null.
	 */
	public PolyResolved() {
		resolved = new HashMap<String, List<String>>();
		skolem = new HashMap<String, List<String>>();
		append = new HashMap<String, List<String>>();
		specs = new HashMap<String, List<String>>();
	}

	/**
	 * Replaces all four maps, specs included, keeping the given references directly.
	 */
	public void setAllButSpecs(Map<String, List<String>> res, Map<String, List<String>> sk,
			Map<String, List<String>> app, Map<String, List<String>> sp) {
		resolved = res;
		skolem = sk;
		append = app;
		specs = sp;
	}

	public Map<String, List<String>> getResolved() {
		return resolved;
	}

	public Map<String, List<String>> getSkolem() {
		return skolem;
	}

	public Map<String, List<String>> getAppend() {
		return append;
	}

	public Map<String, List<String>> getSpecs() {
		return specs;
	}

	public void setResolved(Map<String, List<String>> res) {
		resolved = res;
	}

	public void setSkolem(Map<String, List<String>> sk) {
		skolem = sk;
	}

	public void setAppend(Map<String, List<String>> app) {
		append = app;
	}

	public void setSpecs(Map<String, List<String>> specs) {
		this.specs = specs;
	}
}
