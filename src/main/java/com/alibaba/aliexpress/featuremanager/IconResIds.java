/*
 * Holds one fixed integer constant, named icon, for callers to read.
 */
package com.alibaba.aliexpress.featuremanager;

public final class IconResIds {
    public static final int icon = 2131231155;
}
