// Part of the stand-in for the app's gateway server: the chat settings' black list. Adding a buyer
// keeps them on the seller's black list while the server runs; removing needs the buyer on it.
package gatewayserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ChatSettingApis {

    private final Set<String> blacklist = new LinkedHashSet<>();

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.im.biz.app.seller.user.blacklist.add", params -> {
            blacklist.add(buyer(params));
            return result();
        });
        signedIn.put("mtop.global.im.biz.app.seller.user.blacklist.delete", params -> {
            if (!blacklist.remove(buyer(params))) {
                throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "The buyer is not on the black list");
            }
            return result();
        });
    }

    private static String buyer(JSONObject params) throws SellerApis.ApiError {
        String buyer = params.optString("buyerUserId", "");
        if (buyer.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter buyerUserId");
        }
        return buyer;
    }

    private static JSONObject result() throws JSONException {
        return new JSONObject().put("result", true);
    }
}
