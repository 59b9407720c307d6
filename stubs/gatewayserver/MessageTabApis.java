// Part of the stand-in for the app's gateway server: the message tab's APIs. The message search
// finds the messages with buyers whose text holds the keyword (in one conversation or in all), a
// page at a time, newest first. The AI assistant: the seller's assistant (switched on or off, its service time: all day or a daily slot in a time
// zone) is kept for later reads; switching it on needs the assistant's agreement signed once,
// else the answer asks for it. The reasons for switching it off are served, and the feedback that
// the seller sends is kept.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MessageTabApis {

    private final JSONObject data;

    MessageTabApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.ae.im.app.seller.search.searchMessage", this::search);
        signedIn.put("mtop.csp.im.web.seller.bot.switch.get", params -> result(assistant().optBoolean("open")));
        signedIn.put("mtop.csp.im.web.seller.bot.switch.time.get", params -> {
            JSONObject assistant = assistant();
            return result(new JSONObject().put("customType", assistant.getString("customType"))
                    .put("customTimezone", assistant.getString("customTimezone"))
                    .put("timeSlotList", assistant.getJSONArray("timeSlots")));
        });
        signedIn.put("mtop.csp.im.web.seller.bot.switch.save", params -> {
            JSONObject assistant = assistant();
            boolean open = Boolean.parseBoolean(required(params, "aiSwitchOpen"));
            if (Boolean.parseBoolean(params.optString("signAgreement"))) {
                assistant.put("agreementSigned", true);
            }
            if (open && !assistant.optBoolean("agreementSigned")) {
                return result(new JSONObject().put("success", false).put("needSignAgreement", true)
                        .put("agreementTitle", assistant.getString("agreementTitle"))
                        .put("agreementUrl", assistant.getString("agreementUrl")));
            }
            assistant.put("open", open);
            String customType = params.optString("customType", "");
            if (!customType.isEmpty()) {
                assistant.put("customType", timeType(customType));
            }
            return result(new JSONObject().put("success", true));
        });
        signedIn.put("mtop.csp.im.web.seller.bot.switch.time.custom", params -> {
            JSONObject assistant = assistant();
            String customType = timeType(required(params, "customType"));
            String timezone = required(params, "customTimezone");
            JSONArray slots = new JSONArray();
            if ("TIME_SLOTS".equals(customType)) {
                try {
                    slots = new JSONArray(required(params, "timeslots"));
                } catch (JSONException e) {
                    throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "timeslots is not a list");
                }
                if (slots.length() == 0) {
                    throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "No time slot");
                }
            }
            assistant.put("customType", customType).put("customTimezone", timezone).put("timeSlots", slots);
            return result(new JSONObject().put("success", true));
        });
        signedIn.put("mtop.csp.im.web.seller.feedback.content.get", params -> assistant().getJSONObject("closeReasons"));
        signedIn.put("mtop.csp.im.web.seller.feedback.commit", params -> {
            JSONObject feedback = new JSONObject().put("module", params.optString("module"))
                    .put("type", params.optString("type"))
                    .put("feedbackCode", params.optString("feedbackCode"))
                    .put("feedbackContent", params.optString("feedbackContent"));
            assistant().getJSONArray("feedback").put(feedback);
            return new JSONObject().put("toast", "Thank you for your feedback.");
        });
    }

    /** The request's fields, at the top or in the JSON text of its "requestData". */
    private static JSONObject requestData(JSONObject params) throws SellerApis.ApiError {
        String text = params.optString("requestData", "");
        if (text.isEmpty()) {
            return params;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "requestData is not an object");
        }
    }

    private Object search(JSONObject params) throws JSONException, SellerApis.ApiError {
        JSONObject request = requestData(params);
        String keyword = required(request, "keyword").toLowerCase(Locale.ROOT);
        String sessionId = request.optString("sessionId", "");
        int size = Math.max(1, request.optInt("pageSize", 20));
        int page = Math.max(1, request.optInt("currentPage", 1));
        JSONArray messages = data.getJSONArray("messages");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if ((sessionId.isEmpty() || sessionId.equals(message.optString("sessionId")))
                    && message.optString("content").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(message);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("sendTime"), a.optLong("sendTime")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            out.put(searchHit(found.get(i), keyword, params.optInt("accountType", 0)));
        }
        return new JSONObject().put("data", out).put("total", found.size());
    }

    /** A found message as the search shows it: its text and both sides of its conversation. */
    private JSONObject searchHit(JSONObject message, String keyword, int sellerType) throws JSONException {
        JSONObject conversation = null;
        JSONArray conversations = data.getJSONArray("conversations");
        for (int i = 0; i < conversations.length(); i++) {
            if (message.optString("sessionId").equals(conversations.getJSONObject(i).optString("sessionId"))) {
                conversation = conversations.getJSONObject(i);
            }
        }
        JSONObject account = data.getJSONObject("account");
        String sellerId = account.optString("memberSeq");
        String sellerName = (account.optString("firstName") + " " + account.optString("lastName")).trim();
        String buyerId = conversation == null ? "" : conversation.optString("buyerId");
        String buyerName = conversation == null ? "" : conversation.optString("buyerName");
        String buyerHead = conversation == null ? "" : conversation.optString("avatar");
        boolean fromSeller = "seller".equals(message.optString("sender"));
        return new JSONObject().put("messageId", message.optString("messageId"))
                .put("sessionId", message.optString("sessionId")).put("txt", message.optString("content"))
                .put("emKeyWord", keyword).put("gmtCreate", String.valueOf(message.optLong("sendTime")))
                .put("fromAccountId", fromSeller ? sellerId : buyerId).put("fromAccountType", fromSeller ? sellerType : 1)
                .put("fromNickName", fromSeller ? sellerName : buyerName).put("fromHeadUrl", fromSeller ? "" : buyerHead)
                .put("toAccountId", fromSeller ? buyerId : sellerId).put("toAccountType", fromSeller ? 1 : sellerType)
                .put("toNickName", fromSeller ? buyerName : sellerName).put("toHeadUrl", fromSeller ? buyerHead : "");
    }

    private JSONObject assistant() throws JSONException {
        return data.getJSONObject("aiAssistant");
    }

    private static JSONObject result(Object value) throws JSONException {
        return new JSONObject().put("result", value);
    }

    private static String required(JSONObject params, String name) throws SellerApis.ApiError {
        String value = params.optString(name, "");
        if (value.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter " + name);
        }
        return value;
    }

    private static String timeType(String value) throws SellerApis.ApiError {
        if (!"ALL_DAY".equals(value) && !"TIME_SLOTS".equals(value)) {
            throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Unknown time type " + value);
        }
        return value;
    }
}
