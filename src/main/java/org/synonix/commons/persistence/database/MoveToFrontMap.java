package org.synonix.commons.persistence.database;

import java.util.LinkedList;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * A {@link TreeMap} which additionally keeps track of the order in which its keys were last used.
 * 
 * @param <K>
 *           key entity
 * @param <V>
 *           value entity
 */
public class MoveToFrontMap<K, V> extends TreeMap<K, V> {
	private static final long serialVersionUID = 1L;
	public static final int CACHE_ENTRIES_LIMIT = 100;
	private final Logger log = Logger.getLogger(MoveToFrontMap.class);
	/**
	 * Keys in recency order, most recently used first, holding at most CACHE_ENTRIES_LIMIT keys.
	 */
	private LinkedList<K> frequencyTable = new LinkedList<K>();
	private String keyDescription;
	private String valueDescription;

	/**
	 * Instantiates a new {@link MoveToFrontMap}.
	 * 
	 * @param keyDescription
	 *           used in debugging messages regarding the map's keys
	 * @param valueDescription
	 *           used in debugging messages regarding the map's values
	 */
	public MoveToFrontMap(String keyDescription, String valueDescription) {
		this.keyDescription = keyDescription;
		this.valueDescription = valueDescription;
	}

	/**
	 * Returns the value mapped to the given key and marks the key as the most recently "seen" entry.
	 * 
	 * @param key
	 * @return see {@link java.util.TreeMap#get(Object)}
	 */
	public V getValue(K key) {
		V v = super.get(key);
		if (v != null)
			moveToFront(key);
		return v;
	}

	/**
	 * Plain lookup that leaves the recency order unchanged. Only getValue marks a key as used.
	 */
	@Override
	public V get(Object key) {
		return super.get(key);
	}

	@Override
	public V put(K key, V newValue) {
		V oldValue = super.put(key, newValue);
		if (oldValue == null) { // no old value to be replaced
			createToFront(key);
		} else { // key already seen
			frequencyTable.remove(oldValue);
			moveToFront(key);
		}
		return oldValue;
	}

	/**
	 * Puts a new key in a {@link LinkedList} to the position of the first elemnt (front) i.e. as most recently "seen" entry.
	 * 
	 * @param k
	 */
	private void createToFront(K k) {
		// Room is made before the insert, so the list never exceeds the limit. At 100 keys the
		// last one is dropped and the new key brings it back to 100.
		freeCache();
		frequencyTable.addFirst(k);
		log.debug("New " + valueDescription + "'s " + keyDescription + " (" + k + ") [" + frequencyTable.size() + "/" + CACHE_ENTRIES_LIMIT
				+ "]");
	}

	/**
	 * Removes the "last" entry of the frequency table once it has reached <b>CACHE_ENTRIES_LIMIT</b> entries.
	 */
	private void freeCache() {
		if (frequencyTable.size() >= CACHE_ENTRIES_LIMIT) {
			K k = frequencyTable.pollLast();
			log.debug("Cleared the " + valueDescription + "'s " + keyDescription + " (" + k + ").");
		}
	}

	/**
	 * Puts a key in a {@link LinkedList} to the position of the first element to mark it as the most recently "seen" entry.
	 * 
	 * @param k
	 */
	private void moveToFront(K k) {
		// A key no longer listed (dropped by freeCache) makes room first, as a new key does. The
		// removal scans at most 100 entries.
		if (!frequencyTable.remove(k))
			freeCache();
		frequencyTable.addFirst(k);
		log.debug("Moved the " + valueDescription + "'s " + keyDescription + " (" + k + ") to front");
	}
}
