/*
 * Serializable menu entry with icon, title, action and an Android version and URL pair; the fixed
 * serialVersionUID lets stored forms load after recompiling as long as the fields stay compatible.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MenuItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String icon;
    public String title;
    public String androidVersion;
    public String androidUrl;
    public String action;
}
