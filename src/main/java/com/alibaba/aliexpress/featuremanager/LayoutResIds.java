/*
 * Holds one fixed integer constant, named layout, for callers to read.
 */
package com.alibaba.aliexpress.featuremanager;

public final class LayoutResIds {
    public static final int layout = 2131558589;
}
