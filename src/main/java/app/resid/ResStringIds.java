/*
 * Exposes two string identifiers as compile-time int constants.
 */
package app.resid;

/**
 * String resource ids.
 */
public final class ResStringIds {
    public static final int stringFirst = 2132017592;
    public static final int stringSecond = 2132017593;
}
