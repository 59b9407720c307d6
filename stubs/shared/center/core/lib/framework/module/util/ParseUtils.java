// Stand-in for the other version's number parsing helper (in no file): a number's text, 0 when it
// is none.
package shared.center.core.lib.framework.module.util;

public class ParseUtils {
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
