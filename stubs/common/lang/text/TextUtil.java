// Stand-in for the mock tool SDK's text helper.
package common.lang.text;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
