/*
 * Generic notice holding a content payload, a priority that starts at 5 and a type with the named
 * values VERTICAL_CARD (1) and HORIZONTAL_CARD (2).
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NoticeInfo<T> {
    public static final int VERTICAL_CARD = 1;

    public static final int HORIZONTAL_CARD = 2;
    public int priority = 5;

    @Type
    public int type;

    /**
     * Source retention drops this annotation at compile time, so nothing checks the type value at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public T content;
}
