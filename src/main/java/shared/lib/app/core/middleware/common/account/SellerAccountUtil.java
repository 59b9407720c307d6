package shared.lib.app.core.middleware.common.account;

import android.text.TextUtils;

import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.service.pojo.AccountItem;
import com.bralelix.seller.user.service.pojo.ShopItem;

import java.util.List;

/** The sellers (shops) of the signed-in account, as the push service checks a push against them. */
public class SellerAccountUtil {

    /** Whether the account is the one signed in, with its shops known. */
    public static boolean isAccountReady(String userId) {
        AccountItem current = UserManager.INSTANCE.getCurrentAccountItem();
        return !TextUtils.isEmpty(userId) && current != null && userId.equals(String.valueOf(current.userId))
                && UserManager.INSTANCE.getShopList() != null;
    }

    /** Whether one of the account's shops is the seller's. */
    public static boolean isSellerOfAccount(String userId, String sellerId) {
        if (sellerId == null || !isAccountReady(userId)) {
            return false;
        }
        List<ShopItem> shops = UserManager.INSTANCE.getShopList();
        for (ShopItem shop : shops) {
            if (sellerId.equals(shop.channelSellerId)) {
                return true;
            }
        }
        return false;
    }
}
