// Part of the stand-in for the app's gateway server: the seller's team in the chat. The team members
// (name, e-mail, online or offline) that a buyer's conversation can be handed to, and the hand-over:
// a conversation assigned to a member keeps that member (its "shuntedUserId") for later reads of the
// session list. An unknown buyer, conversation or member gets an error answer.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class ChatTeamApis {

    private final JSONObject data;

    ChatTeamApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.im.app.seller.groupuserstatus.query", params -> {
            conversation(data, "buyerId", SellerApis.required(params, "buyerId"));
            return new JSONObject().put("result", new JSONArray(data.getJSONArray("sellerTeam").toString()));
        });
        signedIn.put("mtop.im.ae.imcenter.web.seller.assignsession", params -> {
            JSONObject conversation = conversation(data, "sessionId", SellerApis.required(params, "sessionId"));
            String target = SellerApis.required(params, "targetUserId");
            JSONArray team = data.getJSONArray("sellerTeam");
            for (int i = 0; i < team.length(); i++) {
                if (target.equals(team.getJSONObject(i).optString("userId"))) {
                    conversation.put("shuntedUserId", target);
                    return new JSONObject().put("result", true);
                }
            }
            throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No team member " + target);
        });
    }

    /** The conversation whose field holds the value (its session id or its buyer's id). */
    static JSONObject conversation(JSONObject data, String field, String value) throws JSONException, SellerApis.ApiError {
        JSONArray conversations = data.getJSONArray("conversations");
        for (int i = 0; i < conversations.length(); i++) {
            if (value.equals(conversations.getJSONObject(i).optString(field))) {
                return conversations.getJSONObject(i);
            }
        }
        throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No conversation with " + field + " " + value);
    }
}
