/*
 * Two index constants and two three-element arrays of attribute resource ids, kept as fixed lookup
 * tables.
 */
package app.resource.ids;

/**
 * Styleable attribute ids and indices.
 */
public final class StyleableIds {

    public static final int indexNone = 0;
    public static final int indexFirst = 1;

    public static final int[] attrsGroupA = {2130968852, 2130969354, 2130969355};
    public static final int[] attrsGroupB = {2130968782, 2130968935, 2130969995};
}
