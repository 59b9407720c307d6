package lib.social.account.store.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.sc.lazada.share.facebook.FBTokenUtils;
import com.sc.lazada.share.facebook.UserInfo;

import org.json.JSONObject;

import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;

/** The Facebook account that a seller bound, kept on the device by seller: its name and token. */
public class SocialAccountApi {
    private final SharedPreferences preferences;

    public SocialAccountApi(String userId) {
        preferences = AppRuntimeUtils.getContext()
                .getSharedPreferences("social_account_" + userId, Context.MODE_PRIVATE);
    }

    public void save(UserInfo userInfo) {
        preferences.edit()
                .putString("userName", userInfo.getUserName())
                .putString("accessToken", FBTokenUtils.tokenToJson(userInfo.getAccessToken()).toString())
                .apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /** The bound account's token, or null when none is kept. */
    public AccessToken getAccessToken() throws Exception {
        String json = preferences.getString("accessToken", null);
        return json == null ? null : FBTokenUtils.tokenFromJson(new JSONObject(json));
    }
}
