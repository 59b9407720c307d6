package com.taobao.message.profile.datasource;

/**
 * How profiles are looked up: the normal way is the local store first, then the server for those
 * missing or no longer valid.
 */
public enum QueryStrategy {
    NORMAL
}
