/*
 * Carries a product-list message: seller ids, a title, a size string and the list itself as a JSON
 * string, converted to and from a map. toMap stores only the five string fields, while fromMap
 * also parses productListJsonStr into productList for use at run time, so the JSON string is the
 * form that travels through the map.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.productlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListContent implements MapConvertible, Serializable {
    private static transient ISurgeon $surgeonFlag;
    public String sellerId;
    public String masterUserId;
    public String title;
    public String productSize;
    public String productListJsonStr;
    public List<ProductInfo> productList; // run time data

    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (InstrumentAPI.support($surgeonFlag, "-1208112002")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("-1208112002", new Object[]{this, map});
        }
        // A null map is replaced by a new HashMap, so the caller may pass null and use the
        // returned map.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("sellerId", sellerId);
        map.put("masterUserId", masterUserId);
        map.put("title", title);
        map.put("productSize", productSize);
        map.put("productListJsonStr", productListJsonStr);

        return map;
    }

    @Override
    public ProductListContent fromMap(Map<String, Object> map) {
        if (InstrumentAPI.support($surgeonFlag, "893763086")) {
            return (ProductListContent) $surgeonFlag.surgeon$dispatch("893763086", new Object[]{this, map});
        }
        if (map == null) {
            return null;
        }
        sellerId = (String) map.get("sellerId");
        masterUserId = (String) map.get("masterUserId");
        title = (String) map.get("title");
        productSize = (String) map.get("productSize");
        productListJsonStr = (String) map.get("productListJsonStr");

        // An empty or null string, or a parse failure, leaves productList with whatever it held
        // before; the parsed list is not checked against productSize.
        try {
            if (!TextUtils.isEmpty(productListJsonStr)) {
                productList = JSON.parseArray(productListJsonStr, ProductInfo.class);
            }
        } catch (Exception e) {
            // malformed product list is ignored
        }

        return this;
    }
}
