/*
 * Pairs a numeric source kind with a hashed key; ImageMessagePresenter compares the key against a
 * view tag to skip reloading the same image.
 */
package chat.image.presenter;

public class ImageSource {

    public int type;
    public String key;

    public ImageSource(int type, String key) {
        this.type = type;
        this.key = key;
    }

    // 用 "|" 连接非空的url，返回其hashCode
    public static String buildKey(String... urls) {
        StringBuilder sb = new StringBuilder();
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                if (url != null) {
                    sb.append(url).append("|");
                }
            }
        }
        if (sb.length() > 0) {
            // Drops the trailing separator, so buildKey("a", null, "b") hashes "a|b".
            sb.deleteCharAt(sb.length() - 1);
        }
        return String.valueOf(sb.toString().hashCode());
    }
}
