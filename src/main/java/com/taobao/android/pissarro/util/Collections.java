package com.taobao.android.pissarro.util;

import java.util.Collection;

/**
 * Collection helpers of the picker.
 */
public class Collections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
