/* Stand-in for the mini-app runtime's goods-collection request parameters (the maker's runtime, which no file holds): the item. */
package com.taobao.windmill.bundle.network.request.goodscollect;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

public class CheckGoodsCollectedStatusParam extends MtopRequestParams {
    public String itemId;

    public CheckGoodsCollectedStatusParam(String itemId) {
        this.itemId = itemId;
        needLogin = true;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        return map;
    }
}
