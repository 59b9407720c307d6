package com.global.seller.center.middleware.storage.cache;

/**
 * Turns a cached answer's JSON text into the object kept in its place.
 */
public interface JsonConvert<T> {
    T convert(String json);
}
