/*
 * Adds a ccode string, empty by default, to the base data source record.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import androidx.annotation.Keep;

@Keep
public class BaseIMModel extends BaseDataSourceModel {
    public String ccode = "";
}
