/*
 * Serializable base record with owner fields and two extra string columns that start empty rather
 * than null.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseDataSourceModel implements Serializable {

    public String owner;
    public String ownerId;
    public String col1 = "";
    public String col2 = "";
}
