package com.taobao.message.kit.provider;

/**
 * A small local store of strings by key for the message SDK.
 */
public interface KVStoreProvider {

    void addStringKV(String key, String value);

    String getStringKV(String key);
}
