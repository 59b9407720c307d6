// Part of the stand-in for the app's gateway server: the product filter's places to ship from, the
// ones that the seller's products ship from (their "shipFromCode" and "shipFromName"), each a leaf of
// the filter's cascade (the product search, in SellerApis, keeps the products that ship from the
// place chosen).
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class ProductFilterApis {

    private final JSONObject data;

    ProductFilterApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.ae.merchant.mobile.product.shipfrom.get", params -> {
            Map<String, String> places = new LinkedHashMap<>();
            JSONArray products = data.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                places.putIfAbsent(product.optString("shipFromCode"), product.optString("shipFromName"));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, String> place : places.entrySet()) {
                out.put(new JSONObject().put("name", place.getValue()).put("value", place.getKey()).put("leaf", true));
            }
            return new JSONObject().put("success", true).put("model", out);
        });
    }
}
