package app.util;

/**
 * The number reads that the experiment keys use: a decimal long, 0 when the text is none.
 */
public class AppContextHolder {

    public static long parseLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
