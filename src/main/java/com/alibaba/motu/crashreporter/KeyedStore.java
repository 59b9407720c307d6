/*
 * Stores entries by key in a ConcurrentHashMap when isSafe is true, or in a plain HashMap
 * otherwise. put skips a null entry, an empty key or a null value, and never replaces a locked
 * entry.
 */
package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.StringUtil;

public class KeyedStore<T extends KeyedStore.Entry> {

	public Map<String, T> map;

	public KeyedStore(boolean isSafe) {
		if (isSafe) {
			map = new ConcurrentHashMap<String, T>();
		} else {
			map = new HashMap<String, T>();
		}
	}

	public synchronized void put(T entry){
		// These checks also keep nulls out of the map, which a ConcurrentHashMap would reject.
		if (entry != null && StringUtil.isNotEmpty(entry.key) && entry.value != null) {
			T oldValue = map.get(entry.key);
			// a locked entry is never replaced
			if (!(oldValue != null && oldValue.locked)) {
				map.put(entry.key, entry);
			}
		}
	}

	/**
	 * Returns the live map, so writes made through it bypass put's checks and the locked rule.
	 */
	public Map<String, T> getMap() {
		return map;
	}

	public static class Entry{
		public String key;
		public Object value;
		public boolean locked;

		public Entry(String key, Object value, boolean locked) {
			this.key = key;
			this.value = value;
			this.locked = locked;
		}

		public Entry(String key, Object value) {
			this(key, value, false);
		}
	}
}
