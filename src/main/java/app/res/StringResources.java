/*
 * Holds just two fixed integer constants, written as literals, with no logic.
 */
package app.res;

public final class StringResources {

    public static final int STRING_A = 0x7f050003;

    public static final int STRING_B = 0x7f050004;

}
