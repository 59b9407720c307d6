/*
 * Holds one fixed integer resource identifier for a label string.
 */
package app.resids;

public final class StringRes2 {
    public static final int STRING_LABEL = 2132017988;
}
