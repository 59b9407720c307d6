// Stand-in for the gateway SDK's text helpers (outside code).
package mtopsdk.common.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
