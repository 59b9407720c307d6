/*
 * A string-valued KeyedStore entry, always created unlocked, so a later put with the same key may
 * replace it.
 */
package com.alibaba.motu.crashreporter;

public class CrashEntry extends KeyedStore.Entry{
	public CrashEntry(String key, String value) {
		super(key, value);
	}
}
