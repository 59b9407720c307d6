package com.taobao.message.common.inter.service.type;

/**
 * Which way a list is fetched: newer items than the cursor, or older ones.
 */
public enum FetchType {
    FetchTypeNew,
    FetchTypeOld
}
