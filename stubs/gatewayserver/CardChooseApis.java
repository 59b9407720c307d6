// Part of the stand-in for the app's gateway server: the chat's card pickers. The product picker
// lists the seller's products on sale, a page at a time, by a keyword in the title; the voucher
// picker lists the seller's vouchers (value, minimum order, period, code, use so far); sending
// vouchers to a buyer puts each as a voucher card message (its value, minimum order and period)
// into the conversation with that buyer and counts it as sent. A buyer with no conversation or an
// unknown voucher gets an error answer.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class CardChooseApis {

    private final JSONObject data;

    CardChooseApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.im.app.card.product.itemlist.get", this::products);
        signedIn.put("mtop.global.im.app.card.voucher.getlist", params -> {
            JSONArray out = new JSONArray();
            for (JSONObject voucher : items("vouchers")) {
                out.put(voucherItem(voucher));
            }
            return new JSONObject().put("result", out).put("pageNo", 1).put("pageSize", out.length())
                    .put("totalCount", out.length()).put("totalPage", 1);
        });
        signedIn.put("mtop.global.im.app.card.voucher.sendList", this::sendVouchers);
    }

    private Object products(JSONObject params) throws JSONException, SellerApis.ApiError {
        int page = number(params, "page", 1);
        int size = number(params, "pageSize", 20);
        String keyword = params.optString("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject product : items("products")) {
            if ("ONLINE".equals(product.optString("status"))
                    && (keyword.isEmpty() || product.optString("title").toLowerCase(Locale.ROOT).contains(keyword))) {
                matching.add(product);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < matching.size() && i < page * size; i++) {
            JSONObject product = matching.get(i);
            out.put(new JSONObject().put("itemId", product.optString("productId"))
                    .put("title", product.optString("title"))
                    .put("imageUrl", product.optString("mainImageUrl"))
                    .put("salePrice", data.optString("currency") + " " + lowestPrice(product)));
        }
        return new JSONObject().put("result", out).put("pageNo", page).put("pageSize", size)
                .put("totalCount", matching.size()).put("totalPage", (matching.size() + size - 1) / size);
    }

    private Object sendVouchers(JSONObject params) throws JSONException, SellerApis.ApiError {
        String buyerId = params.optString("receiveUserId", "").trim();
        if (buyerId.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter: receiveUserId");
        }
        JSONObject conversation = null;
        for (JSONObject item : items("conversations")) {
            if (buyerId.equals(item.optString("buyerId"))) {
                conversation = item;
            }
        }
        if (conversation == null) {
            throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No conversation with buyer " + buyerId);
        }
        JSONArray ids;
        try {
            ids = new JSONArray(params.optString("voucherIdList", ""));
        } catch (JSONException e) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter: voucherIdList");
        }
        List<JSONObject> vouchers = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            vouchers.add(voucher(ids.optString(i)));
        }
        if (vouchers.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "No voucher to send");
        }
        JSONArray messages = data.getJSONArray("messages");
        for (JSONObject voucher : vouchers) {
            long now = System.currentTimeMillis();
            String text = "Voucher " + voucher.optString("promotionName") + ": " + discount(voucher);
            JSONObject item = voucherItem(voucher);
            // The chat's voucher message (template 10008, shown as a voucher card) with its card's fields.
            JSONObject card = new JSONObject().put("voucherId", voucher.optString("promotionId"))
                    .put("sellerId", String.valueOf(data.getJSONObject("account").opt("memberSeq")))
                    .put("title", voucher.optString("promotionName")).put("desc", item.optString("orderAmountLimitMoney"))
                    .put("period", item.optString("period")).put("currency", data.optString("currency") + " ")
                    .put("discount", money(voucher.optLong("discountAmount")).substring(data.optString("currency").length() + 1))
                    .put("minOrderAmount", money(voucher.optLong("orderAmountLimit")));
            String messageId = UUID.randomUUID().toString();
            messages.put(new JSONObject().put("messageId", messageId)
                    .put("sessionId", conversation.optString("sessionId")).put("sender", "seller")
                    .put("content", text).put("sendTime", now).put("voucherId", voucher.optString("promotionId"))
                    .put("templateType", 10008).put("templateData", card.toString()));
            conversation.put("lastMessage", text);
            conversation.put("lastMessageTime", now);
            SellerApis.changed(data, conversation.optString("sessionId"), messageId);
            voucher.put("totalSendNum", voucher.optInt("totalSendNum") + 1);
        }
        return new JSONObject().put("result", true);
    }

    private JSONObject voucher(String id) throws SellerApis.ApiError {
        for (JSONObject voucher : items("vouchers")) {
            if (id.equals(voucher.optString("promotionId"))) {
                return voucher;
            }
        }
        throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No voucher " + id);
    }

    private JSONObject voucherItem(JSONObject voucher) throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("promotionId", voucher.optString("promotionId"))
                .put("promotionName", voucher.optString("promotionName"))
                .put("discount", discount(voucher))
                .put("discountAmount", voucher.optLong("discountAmount"))
                .put("currency", data.optString("currency"))
                .put("orderAmountLimitMoney", "Orders over " + money(voucher.optLong("orderAmountLimit")))
                .put("useStart", voucher.optLong("useStart"))
                .put("useEnd", voucher.optLong("useEnd"))
                .put("period", day.format(new Date(voucher.optLong("useStart"))) + " - "
                        + day.format(new Date(voucher.optLong("useEnd"))))
                .put("codeScope", voucher.optString("codeScope"))
                .put("couponCode", voucher.optString("couponCode"))
                .put("usedNumNew", String.valueOf(voucher.optInt("usedNum")))
                .put("totalSendNumNew", String.valueOf(voucher.optInt("totalSendNum")));
    }

    private String discount(JSONObject voucher) {
        return money(voucher.optLong("discountAmount")) + " off";
    }

    private String money(long cents) {
        return String.format(Locale.ROOT, "%s %d.%02d", data.optString("currency"), cents / 100, cents % 100);
    }

    private static String lowestPrice(JSONObject product) {
        JSONArray skus = product.optJSONArray("skus");
        long min = Long.MAX_VALUE;
        for (int i = 0; skus != null && i < skus.length(); i++) {
            min = Math.min(min, skus.optJSONObject(i).optLong("price"));
        }
        return min == Long.MAX_VALUE ? "" : String.format(Locale.ROOT, "%d.%02d", min / 100, min % 100);
    }

    private List<JSONObject> items(String name) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = data.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    private static int number(JSONObject params, String name, int fallback) throws SellerApis.ApiError {
        String value = params.optString(name, "").trim();
        try {
            return value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Not a number: " + name + "=" + value);
        }
    }
}
