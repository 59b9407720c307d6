/*
 * Stand-in for the other app version's account helper (its framework, which no file holds): its
 * empty-text check.
 */
package app.seller.shared.lib.middleware.common.account;

public class SellerAccountUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
