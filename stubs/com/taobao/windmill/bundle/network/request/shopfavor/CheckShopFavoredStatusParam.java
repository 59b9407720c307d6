/* Stand-in for the mini-app runtime's shop-follow request parameters (the maker's runtime, which no file holds): the shop. */
package com.taobao.windmill.bundle.network.request.shopfavor;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

public class CheckShopFavoredStatusParam extends MtopRequestParams {
    public String shopId;

    public CheckShopFavoredStatusParam(String shopId) {
        this.shopId = shopId;
        needLogin = true;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        return map;
    }
}
