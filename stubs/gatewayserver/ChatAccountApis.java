// Part of the stand-in for the app's gateway server: the message accounts' profiles. Each account
// that the message SDK asks for (userAccountQueryJSONString: its userId and userType) is answered
// with its profile: a buyer of the seller's conversations with the name and picture that the
// conversation shows, the seller with the account's name; an account that is neither is left out.
// The older IM's account search (mtop.im.atm.account.search, a name of the stand-in's own) finds an IM
// account by its long id (the site's prefix and a name): the seller by its login id, a buyer of the
// conversations by its id; it answers the account's long id and nick, or no account.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class ChatAccountApis {

    private final JSONObject data;

    ChatAccountApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        SellerApis.Api accounts = this::accounts;
        signedIn.put("mtop.ae.im.use.app.seller.imAccountService.getUserAccountInfo", accounts);
        signedIn.put("mtop.im.use.app.seller.mtopImAccountService.getUserAccountInfo", accounts);
        signedIn.put("mtop.im.atm.account.search", this::search);
    }

    private Object search(JSONObject params) throws JSONException, SellerApis.ApiError {
        String account = SellerApis.required(params, "account").toLowerCase(java.util.Locale.ROOT);
        String name = account.length() > 8 ? account.substring(8) : "";
        JSONObject seller = data.getJSONObject("account");
        JSONObject found = null;
        if (name.equalsIgnoreCase(seller.optString("loginId"))) {
            found = new JSONObject().put("nickName", (seller.optString("firstName") + " " + seller.optString("lastName")).trim());
        }
        JSONArray conversations = data.getJSONArray("conversations");
        for (int j = 0; found == null && j < conversations.length(); j++) {
            if (name.equals(conversations.getJSONObject(j).optString("buyerId"))) {
                found = new JSONObject().put("nickName", conversations.getJSONObject(j).optString("buyerName"));
            }
        }
        if (found != null) {
            found.put("accountId", account.substring(0, 8) + name);
        }
        return new JSONObject().put("account", found == null ? JSONObject.NULL : found);
    }

    private Object accounts(JSONObject params) throws JSONException, SellerApis.ApiError {
        JSONArray queries = new JSONArray(SellerApis.required(params, "userAccountQueryJSONString"));
        JSONObject seller = data.getJSONObject("account");
        JSONArray conversations = data.getJSONArray("conversations");
        JSONArray result = new JSONArray();
        for (int i = 0; i < queries.length(); i++) {
            String id = queries.getJSONObject(i).optString("userId");
            int type = queries.getJSONObject(i).optInt("userType");
            JSONObject profile = null;
            if (id.equals(seller.optString("memberSeq"))) {
                profile = new JSONObject().put("nickName", (seller.optString("firstName") + " " + seller.optString("lastName")).trim());
            }
            for (int j = 0; profile == null && j < conversations.length(); j++) {
                JSONObject conversation = conversations.getJSONObject(j);
                if (id.equals(conversation.optString("buyerId"))) {
                    profile = new JSONObject().put("nickName", conversation.optString("buyerName"))
                            .put("headUrl", conversation.optString("avatar"));
                }
            }
            if (profile != null) {
                result.put(new JSONObject().put("accountId", id).put("accountType", type).put("type", type)
                        .put("data", profile.toString()).put("serverTime", System.currentTimeMillis()));
            }
        }
        return new JSONObject().put("result", result);
    }
}
