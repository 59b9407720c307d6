/*
 * Exposes two attribute identifiers as compile-time int constants.
 */
package app.resid;

/**
 * Attribute resource ids.
 */
public final class ResAttrIds {
    public static final int attrFirst = 2130968749;
    public static final int attrSecond = 2130969810;
}
