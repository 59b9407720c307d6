/* Stand-in for the other app version's SSL error rule (its framework, which no file holds): no certificate error is passed over. */
package lib.seller.app.core.plugin.web.ssl;

public class SslErrorHelper {
    public static boolean canIgnore(String error) {
        return false;
    }
}
