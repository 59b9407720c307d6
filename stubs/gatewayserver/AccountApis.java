// Part of the stand-in for the app's gateway server: the seller account's time zone (the account's
// "timeZone", which the app keeps after sign-in) and the password retrieval. The retrieval page is
// part of the sign-in service, which is not rebuilt: asking for it gets a plain refusal.
package gatewayserver;

import org.json.JSONObject;

import java.util.Map;

final class AccountApis {

    private final JSONObject data;

    AccountApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> open, Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.aliexpress.country.seller.timezone.getbyseller", params -> new JSONObject()
                .put("data", new JSONObject().put("sellerZoneName", data.getJSONObject("account").getString("timeZone"))));
        SellerApis.Api retrieve = params -> {
            SellerApis.required(params, "loginPassport");
            throw new SellerApis.ApiError("FAIL_BIZ_NOT_SUPPORTED", "Password retrieval is not offered here");
        };
        open.put("mtop.ae.seller.passwordretrieveh5url.get", retrieve);
        open.put("mtop.aliexpress.seller.info.passwordRetrieveH5Url.get", retrieve);
    }
}
