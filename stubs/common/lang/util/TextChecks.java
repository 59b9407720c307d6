// Stand-in for the mock tool SDK's text checks.
package common.lang.util;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
