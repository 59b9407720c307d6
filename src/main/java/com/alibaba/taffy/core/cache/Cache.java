/*
 * Generic interface with key and value type parameters and no methods.
 */
package com.alibaba.taffy.core.cache;

public interface Cache<K, V> {

}
