// Part of the stand-in for the app's gateway server: the sales pages. The sales filters (seller-data.json's
// "salesFilters": the preconditions and the item types) and the sales of the seller's products: each
// product with its figures from "sales" (by product id: the item type and the units sold today, in 7
// and 30 days and in all, and each SKU's), its sellable quantity (its SKUs' stock), its supply price
// range and each SKU's supply price at home and in the price countries (the stand-in's own rule: the
// home price plus 10% a country). The list filters by precondition (1: sold in the last 7 days, 2: a
// SKU out of stock), item type and product id, and pages by page number and size.
package gatewayserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

final class ProductSalesApis {

    private final JSONObject data;

    ProductSalesApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.app.merchant.sales.config", params -> new JSONObject().put("data", data.getJSONObject("salesFilters")));
        signedIn.put("mtop.app.merchant.sales.query", this::query);
    }

    private JSONObject query(JSONObject params) throws JSONException, SellerApis.ApiError {
        int page = params.optInt("pageNumber", 1);
        int size = params.optInt("pageSize", 10);
        if (page < 1 || size < 1) {
            throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Bad page " + page + " of " + size);
        }
        JSONArray matching = new JSONArray();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject sale = sale(products.getJSONObject(i));
            if (sale != null && matches(sale, params)) {
                matching.put(sale);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < matching.length() && i < page * size; i++) {
            list.put(matching.get(i));
        }
        return new JSONObject().put("data", new JSONObject().put("list", list).put("pageSize", size).put("current", page)
                .put("totalPage", (matching.length() + size - 1) / size).put("total", matching.length()));
    }

    private static boolean matches(JSONObject sale, JSONObject params) throws JSONException {
        int precondition = params.optInt("precondition", 0);
        if (precondition == 1 && sale.getLong("recent7dSalesNum") == 0
                || precondition == 2 && !sale.getBoolean("skuOutOfStock")) {
            return false;
        }
        int itemType = params.optInt("itemType", 0);
        String itemId = params.optString("itemId", "");
        return (itemType == 0 || sale.getInt("itemType") == itemType)
                && (itemId.isEmpty() || itemId.equals(String.valueOf(sale.getLong("itemId"))));
    }

    /** A product's sales, or null for a product with no sales figures. */
    private JSONObject sale(JSONObject product) throws JSONException {
        JSONObject figures = data.getJSONObject("sales").optJSONObject(product.getString("productId"));
        if (figures == null) {
            return null;
        }
        JSONArray skus = product.getJSONArray("skus");
        JSONArray skuList = new JSONArray();
        long sellable = 0;
        int minPrice = Integer.MAX_VALUE;
        int maxPrice = 0;
        boolean skuOutOfStock = false;
        for (int i = 0; i < skus.length(); i++) {
            JSONObject sku = skus.getJSONObject(i);
            int price = sku.getInt("price");
            int stock = sku.getInt("stock");
            sellable += stock;
            minPrice = Math.min(minPrice, price);
            maxPrice = Math.max(maxPrice, price);
            skuOutOfStock |= stock == 0;
            JSONObject skuFigures = figures.getJSONObject("skus").optJSONObject(sku.getString("skuId"));
            JSONObject sale = copyFigures(skuFigures == null ? new JSONObject() : skuFigures, new JSONObject())
                    .put("skuId", Long.parseLong(sku.getString("skuId"))).put("imageUrl", product.optString("mainImageUrl"))
                    .put("supplyPrice", money(price)).put("sellableQuantity", stock).put("skuOutOfStock", stock == 0)
                    .put("propertyList", new JSONArray().put(new JSONObject().put("propertyValue", sku.getString("skuProps"))))
                    .put("regionSupplyPrice", regionPrices(price));
            skuList.put(sale);
        }
        return copyFigures(figures, new JSONObject())
                .put("itemId", Long.parseLong(product.getString("productId"))).put("itemName", product.getString("title"))
                .put("imageUrl", product.optString("mainImageUrl")).put("itemType", figures.getInt("itemType"))
                .put("itemStatus", "ONLINE".equals(product.getString("status")) ? 2 : 1)
                .put("sellableQuantity", sellable).put("originalCurrencyCode", data.getString("currency"))
                .put("supplyPriceInterval", minPrice == maxPrice ? money(minPrice) : money(minPrice) + " - " + money(maxPrice))
                .put("itemOutOfStock", sellable == 0).put("skuOutOfStock", skuOutOfStock).put("skuList", skuList);
    }

    private JSONArray regionPrices(int price) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray countries = data.getJSONArray("priceCountries");
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            out.put(new JSONObject().put("countryCode", country.getString("countryCode"))
                    .put("countryName", country.getString("label")).put("supplyPrice", money(price + price / 10)));
        }
        return out;
    }

    private static JSONObject copyFigures(JSONObject from, JSONObject to) throws JSONException {
        for (String key : new String[] {"todaySalesNum", "recent7dSalesNum", "recent30dSalesNum", "totalSalesNum"}) {
            to.put(key, from.optLong(key));
        }
        return to;
    }

    private static String money(int cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }
}
