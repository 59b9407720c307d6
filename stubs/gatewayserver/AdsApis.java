// Part of the stand-in for the app's gateway server: the ads pages' APIs. Each list API answers
// a dynamic page as the container engine reads it: "global" holds the page state under the page's
// key (hasMore, isEmptyList, nextPageArgs, navigationBar, sellerInfo) and "children" the section
// whose rows are the seller's ads data (balance, coupons, recharge records, plans), one page of
// them; a row's "actions" are the card events that the page hands to its view model. A plan's
// budget and status updates are kept for later reads.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class AdsApis {

    static final long CLICK_EVENT = -2373708079445219979L;
    static final String URL = "https://m.aliexpress.seller.com/p4p/";
    private static final String SUFFIX = "_GMDXPages_AE_Seller_P4P";
    private static final String PLAN_TEMPLATE = "p4p_plan_card";
    private static final long MIN_BUDGET = 1;
    private static final long MAX_BUDGET = 10000;

    private final JSONObject data;

    AdsApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.global.merchant.platform.p4p.homepage", params -> home(args(params)));
        signedIn.put("mtop.global.merchant.platform.p4p.coupon.list", params ->
                page("coupon_list", args(params), "Coupons", ads().getJSONArray("coupons"), (row, coupon) ->
                        row.put("text", coupon.getString("title") + "  " + ads().getString("currency") + " "
                                + coupon.getString("amount") + "  " + coupon.getString("status")
                                + "  until " + coupon.getString("expireDate"))));
        signedIn.put("mtop.global.merchant.platform.p4p.coupon.instruction", params ->
                new JSONObject().put("model", ads().getString("couponRule")));
        signedIn.put("mtop.global.merchant.platform.p4p.charge.records", params ->
                page("recharge_record", args(params), "Recharge records", ads().getJSONArray("recharges"), (row, record) ->
                        row.put("text", record.getString("date") + "  " + ads().getString("currency") + " "
                                + record.getString("amount") + "  " + record.getString("status"))));
        signedIn.put("mtop.global.merchant.platform.p4p.campaign.list", params -> {
            JSONObject args = args(params);
            String status = args.optString("status", "all");
            JSONArray plans = new JSONArray();
            for (int i = 0; i < ads().getJSONArray("plans").length(); i++) {
                JSONObject plan = ads().getJSONArray("plans").getJSONObject(i);
                if ("all".equals(status) || status.equals(plan.getString("status"))) {
                    plans.put(plan);
                }
            }
            return page("plan_list", args, "Plans", plans, this::planRow);
        });
        signedIn.put("mtop.global.merchant.platform.p4p.campaign.budget.update", params -> {
            JSONObject args = args(params);
            JSONObject plan = plan(args);
            String value = args.optString("value", "").trim();
            double budget;
            try {
                budget = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Not a budget: " + value);
            }
            if (budget < MIN_BUDGET || budget > MAX_BUDGET) {
                throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "A daily budget is from " + MIN_BUDGET
                        + " to " + MAX_BUDGET);
            }
            plan.put("budget", value);
            return new JSONObject().put("model", budget(plan));
        });
        signedIn.put("mtop.global.merchant.platform.p4p.campaign.status.update", params -> {
            JSONObject args = args(params);
            JSONObject plan = plan(args);
            String status = args.optString("status");
            if (!"on".equals(status) && !"off".equals(status)) {
                throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "No plan status " + status);
            }
            plan.put("status", status);
            return new JSONObject().put("model", status(plan));
        });
    }

    private interface RowFiller {
        void fill(JSONObject row, JSONObject item) throws JSONException;
    }

    private JSONObject ads() throws JSONException {
        return data.getJSONObject("ads");
    }

    /** The page's arguments: the JSON text that the page sends as "args". */
    static JSONObject args(JSONObject params) throws SellerApis.ApiError {
        String args = params.optString("args", "").trim();
        try {
            return args.isEmpty() || "null".equals(args) ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Not JSON: args=" + args);
        }
    }

    private JSONObject plan(JSONObject args) throws JSONException, SellerApis.ApiError {
        String planId = args.optString("planId", "").trim();
        if (planId.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter: planId");
        }
        JSONArray plans = ads().getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            if (planId.equals(plans.getJSONObject(i).getString("planId"))) {
                return plans.getJSONObject(i);
            }
        }
        throw new SellerApis.ApiError(SellerApis.NOT_FOUND, "No plan " + planId);
    }

    private static JSONObject action(String label, Object... args) throws JSONException {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.put(arg);
        }
        return new JSONObject().put("label", label).put("eventId", CLICK_EVENT).put("args", list);
    }

    private static JSONObject section(String id, JSONArray rows) throws JSONException {
        return new JSONObject().put("id", id).put("children", rows);
    }

    private static JSONObject answer(String pageKey, JSONObject state, JSONObject section) throws JSONException {
        return new JSONObject().put("global", new JSONObject().put(pageKey, state))
                .put("children", new JSONArray().put(section));
    }

    /** The ads home: the balance and the spend of the chosen days, and the ways to the other pages. */
    private JSONObject home(JSONObject args) throws JSONException {
        JSONObject ads = ads();
        int days = args.optInt("days", 7);
        JSONArray rows = new JSONArray();
        rows.put(new JSONObject().put("id", "balance").put("text",
                "Balance: " + ads.getString("currency") + " " + ads.getString("balance")));
        long spend = 0;
        JSONArray plans = ads.getJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            spend += Math.round(plans.getJSONObject(i).getJSONObject("spend").optDouble(String.valueOf(days), 0) * 100);
        }
        JSONObject spendRow = new JSONObject().put("id", "spend").put("text", "Spend, last " + days + " days: "
                + ads.getString("currency") + " " + String.format(java.util.Locale.ROOT, "%d.%02d", spend / 100, spend % 100));
        JSONArray switches = new JSONArray();
        for (int choice : new int[] {7, 30}) {
            switches.put(action(choice + " days", "/aep4p/timeswitch", "1.0", new JSONObject()
                    .put("args", new JSONObject().put("days", choice)).put("select", choice == days)));
        }
        rows.put(spendRow.put("actions", switches));
        JSONArray tabs = new JSONArray();
        for (String[] tab : new String[][] {{"All", "all"}, {"Running", "on"}, {"Paused", "off"}}) {
            tabs.put(new JSONObject().put("title", tab[0]).put("args", new JSONObject().put("status", tab[1])));
        }
        rows.put(new JSONObject().put("id", "plans").put("text", "Plans")
                .put("actions", new JSONArray().put(action("Open", URL + "plan.html", "1.0",
                        new JSONObject().put("title", "Plans").put("tabKeyList", tabs)))));
        rows.put(new JSONObject().put("id", "coupons").put("text", "Coupons")
                .put("actions", new JSONArray().put(action("Open", URL + "coupon.html", "1.0"))));
        rows.put(new JSONObject().put("id", "recharges").put("text", "Recharge records")
                .put("actions", new JSONArray().put(action("Open", URL + "recharge.html", "1.0"))));
        JSONObject state = new JSONObject().put("hasMore", false).put("isEmptyList", false)
                .put("navigationBar", new JSONObject().put("title", "Ads"))
                .put("sellerInfo", new JSONObject().put("type", ads.getString("sellerType")));
        return answer("homepage_page" + SUFFIX, state, section("homepage_global_sec" + SUFFIX, rows));
    }

    /** One page (args "page", from 1, of "pageSize" rows) of a list page's items. */
    private JSONObject page(String name, JSONObject args, String title, JSONArray items, RowFiller filler)
            throws JSONException {
        int page = Math.max(1, args.optInt("page", 1));
        int size = Math.max(1, args.optInt("pageSize", 10));
        JSONArray rows = new JSONArray();
        if ("coupon_list".equals(name) && page == 1) {
            rows.put(new JSONObject().put("id", "coupon_rule").put("text", "How coupons work")
                    .put("actions", new JSONArray().put(action("Rules", "aep4p/showCouponRule", "1.0"))));
        }
        for (int i = (page - 1) * size; i < items.length() && i < page * size; i++) {
            JSONObject row = new JSONObject().put("id", name + "_" + i);
            filler.fill(row, items.getJSONObject(i));
            rows.put(row);
        }
        boolean hasMore = page * size < items.length();
        JSONObject state = new JSONObject().put("hasMore", hasMore).put("isEmptyList", items.length() == 0)
                .put("navigationBar", new JSONObject().put("title", title));
        if ("coupon_list".equals(name)) {
            state.getJSONObject("navigationBar").put("rightItem", new JSONObject().put("title", "Help")
                    .put("actionUrl", "/p4p/coupon/help"));
        }
        if (hasMore) {
            state.put("nextPageArgs", new JSONObject().put("page", page + 1).put("pageSize", size));
        }
        String section = "plan_list".equals(name) ? "plan_list_global_sec" : name + "_global_sec";
        return answer(name + "_page" + SUFFIX, state, section(section + SUFFIX, rows));
    }

    private void planRow(JSONObject row, JSONObject plan) throws JSONException {
        JSONObject card = new JSONObject().put("planId", plan.getString("planId")).put("planName", plan.getString("name"))
                .put("budget", budget(plan)).put("status", status(plan));
        row.put("id", PLAN_TEMPLATE + "_" + plan.getString("planId")).put("template", PLAN_TEMPLATE)
                .put("text", plan.getString("name") + "  budget " + ads().getString("currency")
                        + " {budget.quotaNumber}  {status.name}")
                .put("actions", new JSONArray()
                        .put(action("Budget", "/aep4p/budgetEdit", "1.0", card))
                        .put(action("on".equals(plan.getString("status")) ? "Pause" : "Start",
                                "/aep4p/planSwitch", "1.0", card)));
        for (String field : new String[] {"planId", "planName", "budget", "status"}) {
            row.put(field, card.get(field));
        }
    }

    private static JSONObject budget(JSONObject plan) throws JSONException {
        return new JSONObject().put("name", "Daily budget").put("editName", "Daily budget")
                .put("quotaNumber", plan.getString("budget")).put("costLimitMin", MIN_BUDGET)
                .put("costLimitMax", MAX_BUDGET).put("args", new JSONObject().put("planId", plan.getString("planId")));
    }

    private static JSONObject status(JSONObject plan) throws JSONException {
        boolean on = "on".equals(plan.getString("status"));
        return new JSONObject().put("name", on ? "Running" : "Paused").put("isOpen", String.valueOf(on))
                .put("args", new JSONObject().put("planId", plan.getString("planId")).put("status", on ? "off" : "on"));
    }
}
