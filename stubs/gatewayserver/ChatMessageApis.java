// Part of the stand-in for the app's gateway server: the chat's message delete. The messages that
// the seller deletes from a conversation (its sessionId, their ids as a JSON array in messageIds) are
// taken out of it, so later reads of its messages no longer list them. An unknown conversation, an id
// that is no message of it, or a missing parameter gets an error answer, and nothing is deleted.
// A system message's link action (its messageId) answers the toast that the chat shows.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatMessageApis {

    private final JSONObject data;

    ChatMessageApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.imba.receiver.userMessageServerice.deleteMessage", this::delete);
        signedIn.put("mtop.ae.im.seller.system.message.action", params -> new JSONObject().put("result",
                new JSONObject().put("toastMsg", "Done for message " + SellerApis.required(params, "messageId"))));
    }

    private Object delete(JSONObject params) throws JSONException, SellerApis.ApiError {
        String sessionId = ChatTeamApis.conversation(data, "sessionId", SellerApis.required(params, "sessionId"))
                .optString("sessionId");
        JSONArray ids = new JSONArray(SellerApis.required(params, "messageIds"));
        Set<String> wanted = new HashSet<>();
        for (int i = 0; i < ids.length(); i++) {
            wanted.add(ids.getString(i));
        }
        JSONArray messages = data.getJSONArray("messages");
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (sessionId.equals(message.optString("sessionId")) && wanted.remove(message.optString("messageId"))) {
                found.add(i);
            }
        }
        if (!wanted.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No message " + wanted + " in " + sessionId);
        }
        for (int i = found.size() - 1; i >= 0; i--) {
            messages.remove(found.get(i));
        }
        return new JSONObject().put("result", true);
    }
}
