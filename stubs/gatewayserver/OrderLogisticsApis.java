// Part of the stand-in for the app's gateway server: an order's shipments in the other app version's
// form (its logistics page): each shipment with its tracking number, its carrier and its events,
// newest first, from the order's "shipment" in seller-data.json; an order not yet shipped has none.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class OrderLogisticsApis {

    private final JSONObject data;

    OrderLogisticsApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.aliexpress.seller.order.logistics.list", this::shipments);
    }

    private JSONObject shipments(JSONObject params) throws JSONException, SellerApis.ApiError {
        String orderId = params.optString("orderId", "");
        if (orderId.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter: orderId");
        }
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (!orderId.equals(order.optString("orderId"))) {
                continue;
            }
            JSONArray shipments = new JSONArray();
            JSONObject shipment = order.optJSONObject("shipment");
            if (shipment != null) {
                JSONArray tracks = new JSONArray();
                JSONArray events = shipment.getJSONArray("events");
                for (int j = 0; j < events.length(); j++) {
                    JSONObject event = events.getJSONObject(j);
                    tracks.put(new JSONObject().put("eventDesc", event.optString("eventDesc"))
                            .put("address", event.optString("address")).put("eventDate", event.optLong("eventTime")));
                }
                shipments.put(new JSONObject().put("logisticsNum", shipment.optString("trackingNumber"))
                        .put("logisticsServiceName", shipment.optString("company")).put("logisticsTracks", tracks));
            }
            return new JSONObject().put("logisticsList", shipments);
        }
        throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No order " + orderId);
    }
}
