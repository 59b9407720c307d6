// Part of the stand-in for the app's gateway server: the other version's product management page
// (mtop.global.merchant.mobile.product.search): the search fields that its search form offers (the
// product id, or words of the title) with the search API that takes them, and the page's widgets
// (none: the widget manager stand-in has no product widget to show). That search API (its name is
// this stand-in's own, as the page's answer names it) answers the seller's products that match the
// field given in its "params" (JSON text) as SPU rows: the picture, the category and the lines of
// the description (the id, the title, the price range and the stock).
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

final class ProductManagementApis {

    static final String SEARCH_API = "mtop.global.merchant.mobile.product.spu.search";

    private final JSONObject data;

    ProductManagementApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.merchant.mobile.product.search", params -> {
            JSONArray fields = new JSONArray()
                    .put(new JSONObject().put("key", "productId").put("title", "Product ID"))
                    .put(new JSONObject().put("key", "title").put("title", "Product name"));
            JSONObject searchApi = new JSONObject().put("apiName", SEARCH_API).put("apiParams", new JSONObject());
            JSONObject model = new JSONObject()
                    .put("searchFields", new JSONObject().put("fields", fields).put("searchApi", searchApi))
                    .put("widgets", new JSONArray());
            return new JSONObject().put("success", true).put("model", model);
        });
        signedIn.put(SEARCH_API, this::search);
    }

    private JSONObject search(JSONObject params) throws JSONException, SellerApis.ApiError {
        JSONObject query;
        try {
            query = new JSONObject(params.optString("params", "{}"));
        } catch (JSONException e) {
            throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "params is not JSON");
        }
        String productId = query.optString("productId").trim();
        String words = query.optString("title").trim().toLowerCase(Locale.ROOT);
        JSONArray rows = new JSONArray();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if ((!productId.isEmpty() && productId.equals(product.optString("productId")))
                    || (!words.isEmpty() && product.optString("title").toLowerCase(Locale.ROOT).contains(words))) {
                rows.put(row(product));
            }
        }
        return new JSONObject().put("success", true).put("model", new JSONObject().put("widgets", rows));
    }

    private static JSONObject row(JSONObject product) throws JSONException {
        JSONArray desc = new JSONArray()
                .put(new JSONObject().put("value", "ID: " + product.optString("productId")))
                .put(new JSONObject().put("value", product.optString("title"))
                        .put("style", new JSONObject().put("textColor", "#333333").put("isBold", true)))
                .put(new JSONObject().put("value", "Price: " + SellerApis.priceRange(product)))
                .put(new JSONObject().put("value", "Stock: " + SellerApis.totalStock(product)));
        JSONObject model = new JSONObject()
                .put("icon", product.optString("mainImageUrl"))
                .put("category", product.optString("categoryName"))
                .put("desc", desc);
        return new JSONObject().put("name", "spu_item").put("data", new JSONObject().put("model", model));
    }
}
