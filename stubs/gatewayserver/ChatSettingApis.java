// Part of the stand-in for the app's gateway server: the chat settings' buyer profile, black list and
// the report of a buyer. The profile is the buyer's of a conversation (name, photo, country, member
// level), blocked while on the black list. Adding a buyer keeps them on the seller's black list while
// the server runs; removing needs the buyer on it. A report names one of the server's reasons and the
// reported buyer, and is kept.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ChatSettingApis {

    private static final String[][] REPORT_REASONS = {
            {"1004936001", "Harassment or abusive language"},
            {"1004936002", "Spam or advertising"},
            {"1004936003", "Fraud or a fake order"},
            {"1004936005", "Other"}};

    private final JSONObject data;
    private final Set<String> blacklist = new LinkedHashSet<>();
    private final List<JSONObject> reports = new ArrayList<>();

    ChatSettingApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.im.biz.seller.buyerprofile.get", params -> {
            String buyer = buyer(params);
            JSONArray conversations = data.getJSONArray("conversations");
            for (int i = 0; i < conversations.length(); i++) {
                JSONObject conversation = conversations.getJSONObject(i);
                if (buyer.equals(conversation.optString("buyerId"))) {
                    return new JSONObject().put("nickName", conversation.optString("buyerName"))
                            .put("headUrl", conversation.optString("avatar")).put("country", conversation.optString("country"))
                            .put("level", conversation.optString("memberLevel")).put("blocked", blacklist.contains(buyer));
                }
            }
            throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No conversation with buyer " + buyer);
        });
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
        signedIn.put("mtop.global.ae.im.biz.seller.report.reason", params -> reasons());
        signedIn.put("mtop.global.ae.im.biz.seller.report", this::report);
    }

    private JSONObject report(JSONObject params) throws JSONException, SellerApis.ApiError {
        String reason = params.optString("reasonCategory", "");
        String reported = params.optString("reportedUserId", "");
        if (reason.isEmpty() || reported.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter reasonCategory or reportedUserId");
        }
        for (String[] known : REPORT_REASONS) {
            if (known[0].equals(reason)) {
                reports.add(params);
                return result();
            }
        }
        throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Not a report reason: " + reason);
    }

    private static JSONObject reasons() throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] reason : REPORT_REASONS) {
            list.put(new JSONObject().put("id", reason[0]).put("label", reason[1]));
        }
        return new JSONObject().put("result", list);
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
