// Part of the stand-in for the app's gateway server: the home page's AI to-do floor, order floor and
// the new seller's to-do list (seller-data.json's "onboardTodo": whether the seller is verified, and
// each onboarding to-do with whether it is done).
// The to-do floor (seller-data.json's "aiTodo") gives each tab with the ids of its to-dos, their
// count and its actions; a tab's to-dos that the seller ignores are kept out of later answers while
// the server runs, and a tab left with none is dropped. The order floor counts the seller's orders of
// each status that the order list's tabs name. An ignore without ids gets an error answer.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class HomeFloorApis {

    /** The link of the order floor's counts: the orders by status. */
    private static final String ORDERS_URL =
            "https://m.aliexpress.seller.com/dxc/common.html?bizType=order&name=order_list&title=Orders%20by%20status";

    private final JSONObject data;
    private final Set<String> ignored = ConcurrentHashMap.newKeySet();

    HomeFloorApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.merchant.newindex.app.index.businessDiagnosis", params -> aiTodo());
        signedIn.put("mtop.global.merchant.newindex.app.index.businessDiagnosis.ignore", params -> {
            JSONArray ids = new JSONArray(params.optString("todoIds", "[]"));
            if (ids.length() == 0) {
                throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "No to-do ids");
            }
            for (int i = 0; i < ids.length(); i++) {
                ignored.add(ids.getString(i));
            }
            return new JSONObject().put("data", true);
        });
        signedIn.put("mtop.global.merchant.newindex.app.index.orders", params -> orders());
        signedIn.put("mtop.alibaba.global.onboard.todo.task.banner.list",
                params -> new JSONObject(data.getJSONObject("onboardTodo").toString()));
    }

    private JSONObject aiTodo() throws JSONException {
        JSONObject floor = data.getJSONObject("aiTodo");
        JSONArray subs = new JSONArray();
        JSONArray tabs = floor.getJSONArray("tabs");
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            JSONArray ids = new JSONArray();
            JSONArray todo = new JSONArray();
            for (int j = 0; j < tab.getJSONArray("todo").length(); j++) {
                JSONObject item = tab.getJSONArray("todo").getJSONObject(j);
                if (!ignored.contains(item.getString("id"))) {
                    ids.put(item.getString("id"));
                    todo.put(item);
                }
            }
            if (todo.length() > 0) {
                subs.put(new JSONObject().put("title", tab.getString("title")).put("value", todo.length())
                        .put("ids", ids).put("todo", todo).put("action", tab.getJSONArray("action")));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("title", floor.getString("title")).put("subs", subs));
    }

    private JSONObject orders() throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray tabs = data.getJSONArray("orderTabs");
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < tabs.length(); i++) {
            String status = tabs.getJSONObject(i).getString("orderStatus");
            if ("ALL".equals(status)) {
                continue;
            }
            int count = 0;
            for (int j = 0; j < orders.length(); j++) {
                if (status.equals(orders.getJSONObject(j).optString("orderStatus"))) {
                    count++;
                }
            }
            items.put(new JSONObject().put("title", String.valueOf(count))
                    .put("subTitle", tabs.getJSONObject(i).getString("text")).put("url", ORDERS_URL));
        }
        return new JSONObject().put("data", new JSONObject().put("title", "Orders")
                .put("gridItemsPerLine", 4).put("gridItems", items));
    }
}
