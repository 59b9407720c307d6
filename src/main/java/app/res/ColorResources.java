/*
 * Holds just two fixed integer constants, written as literals, with no logic.
 */
package app.res;

public final class ColorResources {

    public static final int COLOR_A = 0x7f040785;

    public static final int COLOR_B = 0x7f0407b7;

}
