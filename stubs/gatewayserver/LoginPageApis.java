// Part of the stand-in for the app's gateway server: the other version's login page's sign-in
// (mtop.lazada.lsms.user.login), checked and answered by the seller sign-in (the same account,
// password and token), in that page's form.
package gatewayserver;

import org.json.JSONObject;

import java.util.Map;

final class LoginPageApis {

    void register(Map<String, SellerApis.Api> open) {
        SellerApis.Api passwordLogin = open.get("mtop.ae.seller.login.loginByPwd");
        open.put("mtop.lazada.lsms.user.login", params -> {
            JSONObject login = (JSONObject) passwordLogin.call(new JSONObject()
                    .put("account", SellerApis.required(params, "email"))
                    .put("password", params.optString("password")));
            if (!login.optBoolean("success")) {
                // The page's code for a wrong password, shown under its password field.
                throw new SellerApis.ApiError("LSMS_USER_E0007", login.optString("codeInfo"));
            }
            JSONObject info = login.getJSONObject("returnObject");
            JSONObject account = info.getJSONObject("accountInfo");
            long expires = System.currentTimeMillis() + info.getLong("accessTokenTimeOut") * 1000;
            return new JSONObject().put("userId", String.valueOf(account.get("memberSeq")))
                    .put("email", account.optString("loginId"))
                    .put("userName", account.optString("firstName") + " " + account.optString("lastName"))
                    .put("sellerId", info.optString("aliId"))
                    .put("isMaster", "true".equals(account.optString("isAdmin")) ? 1 : 0)
                    .put("sid", info.getString("accessToken"))
                    .put("refreshToken", info.optString("refreshToken"))
                    .put("sessionExpireTime", expires)
                    .put("tokenExpireTime", System.currentTimeMillis() + info.getLong("refreshTokenTimeout") * 1000);
        });
    }
}
