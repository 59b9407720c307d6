/*
 * Serializable record of an index, length, type, action and version, with no behavior of its own.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ActiveContent implements Serializable {
    public int index;
    public int length;
    public String type;
    public String action;
    public int version;
}
