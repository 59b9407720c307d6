// Part of the stand-in for the app's gateway server: the orders' tab-list page (the dynamic-page
// container's order query). The answer is a page as the container engine reads it: "global" holds
// the list's state (the current tab's size, whether more pages follow), "children" the tab bar (a
// row drawn by the tab widget, one tab a status of "orderTabs" with its count) and the
// "tabcontent" node, one child a tab, of which the asked tab holds one page of the seller's orders.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class OrderListPageApis {

    static final long TAB_WIDGET = 4647885568226778240L;
    private static final String LIST = "sec_lazada_seller_order_list";

    private final JSONObject data;

    OrderListPageApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.merchant.platform.order.query", params -> {
            JSONObject args = AdsApis.args(params);
            JSONArray tabs = data.getJSONArray("orderTabs");
            String tab = args.optString("tab", "");
            if (tab.isEmpty() || "null".equals(tab)) {
                tab = tabs.getJSONObject(0).getString("orderStatus");
            }
            int page = Math.max(1, args.optInt("page", 1));
            int size = Math.max(1, args.optInt("pageSize", 15));

            JSONArray tabItems = new JSONArray();
            JSONArray tabRoots = new JSONArray();
            JSONArray shown = null;
            for (int i = 0; i < tabs.length(); i++) {
                String status = tabs.getJSONObject(i).getString("orderStatus");
                JSONArray orders = orders(status);
                tabItems.put(new JSONObject().put("title", tabs.getJSONObject(i).getString("text"))
                        .put("type", status).put("number", orders.length()).put("clickUrl", "?tab=" + status));
                JSONObject tabRoot = new JSONObject().put("id", "tab_" + status).put("children", new JSONArray());
                if (status.equalsIgnoreCase(tab)) {
                    shown = orders;
                    for (int j = (page - 1) * size; j < orders.length() && j < page * size; j++) {
                        tabRoot.getJSONArray("children").put(row(orders.getJSONObject(j)));
                    }
                }
                tabRoots.put(tabRoot);
            }
            if (shown == null) {
                throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "No such tab: " + tab);
            }
            int currentSize = Math.max(0, Math.min(shown.length() - (page - 1) * size, size));
            JSONObject global = new JSONObject()
                    .put("is_empty_" + LIST, new JSONArray().put(new JSONObject().put("currentSize", currentSize)))
                    .put("has_more_" + LIST, new JSONArray().put(new JSONObject().put("hasMore", page * size < shown.length())));
            return new JSONObject().put("id", "order_list_page").put("global", global).put("children", new JSONArray()
                    .put(new JSONObject().put("id", "order_tabs").put("widget", TAB_WIDGET).put("tabs", tabItems))
                    .put(new JSONObject().put("id", "order_tab_content").put("layoutType", "tabcontent").put("children", tabRoots)));
        });
    }

    /** The seller's orders of the status, newest first; "ALL" takes every order. */
    private JSONArray orders(String status) throws JSONException {
        JSONArray all = data.getJSONArray("orders");
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject order = all.getJSONObject(i);
            if ("ALL".equals(status) || status.equals(order.getString("orderStatus"))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("gmtCreate"), a.optLong("gmtCreate")));
        return new JSONArray(found);
    }

    private static JSONObject row(JSONObject order) throws JSONException {
        return new JSONObject().put("id", "order_" + order.getString("orderId"))
                .put("text", order.getString("orderId") + "  " + order.getString("productTitle") + " x"
                        + order.getInt("quantity") + "  " + order.getString("currency") + " "
                        + order.getString("amount") + "  " + order.getString("statusName"));
    }
}
