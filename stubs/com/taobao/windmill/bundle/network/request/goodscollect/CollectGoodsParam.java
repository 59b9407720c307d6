/* Stand-in for the mini-app runtime's goods-collection request parameters (the maker's runtime, which no file holds): the item to collect. */
package com.taobao.windmill.bundle.network.request.goodscollect;

public class CollectGoodsParam extends CheckGoodsCollectedStatusParam {

    public CollectGoodsParam(String itemId) {
        super(itemId);
    }
}
