// Part of the stand-in for the app's gateway server: the chat settings' black list and the report of
// a buyer. Adding a buyer keeps them on the seller's black list while the server runs; removing needs
// the buyer on it. A report names one of the server's reasons and the reported buyer, and is kept.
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

    private final Set<String> blacklist = new LinkedHashSet<>();
    private final List<JSONObject> reports = new ArrayList<>();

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
        signedIn.put("mtop.global.ae.im.biz.seller.report.category", params -> reasons());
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
