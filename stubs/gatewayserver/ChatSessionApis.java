// Part of the stand-in for the app's gateway server: the chat's conversation APIs. A conversation's
// colour tags (one added, one taken off) and its view time (set when the seller opens it from the
// message search) are kept for later reads of the session list; the follow state of the buyer (whether
// they follow the seller's shop). An unknown conversation or buyer, an unknown tag or a missing
// parameter gets an error answer.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ChatSessionApis {

    /** The colour tags that the chat's tag dialog and star offer. */
    private static final List<String> TAGS = Arrays.asList("star-rd", "star-yl", "star-gn", "star-bu", "star-pl", "star");

    private final JSONObject data;

    ChatSessionApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        SellerApis.Api colorTag = this::colorTag;
        signedIn.put("mtop.im.ae.receiver.app.seller.sessionview.colortag", colorTag);
        signedIn.put("mtop.global.im.seller.app.sessionview.colortag", colorTag);
        signedIn.put("mtop.im.ae.receiver.app.seller.sessionview.updatetime", params -> {
            session(params).put("viewModifyTime", System.currentTimeMillis());
            return new JSONObject().put("result", true);
        });
        signedIn.put("mtop.global.im.app.buyer.follow.get", params -> {
            JSONObject conversation = buyer(params, "targetUserId");
            JSONObject shop = data.getJSONArray("shops").getJSONObject(0);
            return new JSONObject().put("result", new JSONObject().put("shopId", shop.optString("shopId"))
                    .put("title", shop.optString("shopName")).put("iconUrl", shop.optString("shopLogoUrl"))
                    .put("isFollow", conversation.optBoolean("followsShop")));
        });
    }

    /** Adds the tag addTagCode (when given) and takes delTagCode off (when given); answers the session's tags. */
    private Object colorTag(JSONObject params) throws JSONException, SellerApis.ApiError {
        JSONObject conversation = session(params);
        String add = params.optString("addTagCode", "");
        String remove = params.optString("delTagCode", "");
        for (String tag : new String[] {add, remove}) {
            if (!tag.isEmpty() && !TAGS.contains(tag)) {
                throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Not a colour tag: " + tag);
            }
        }
        JSONArray old = conversation.optJSONArray("tags");
        JSONArray tags = new JSONArray();
        for (int i = 0; old != null && i < old.length(); i++) {
            if (!old.getString(i).equals(remove) && !old.getString(i).equals(add)) {
                tags.put(old.getString(i));
            }
        }
        if (!add.isEmpty()) {
            tags.put(add);
        }
        conversation.put("tags", tags);
        String sessionId = conversation.optString("sessionId");
        return new JSONObject().put("sessionId", sessionId).put("sessionCode", new JSONObject().put("id", sessionId))
                .put("sessionData", new JSONObject().put("tags", tags.toString()));
    }

    private JSONObject session(JSONObject params) throws JSONException, SellerApis.ApiError {
        return ChatTeamApis.conversation(data, "sessionId", SellerApis.required(params, "sessionId"));
    }

    private JSONObject buyer(JSONObject params, String name) throws JSONException, SellerApis.ApiError {
        return ChatTeamApis.conversation(data, "buyerId", SellerApis.required(params, name));
    }
}
