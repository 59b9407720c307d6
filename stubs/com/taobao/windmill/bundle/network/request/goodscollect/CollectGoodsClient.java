/* Stand-in for the mini-app runtime's goods-collection request (the maker's runtime, which no file holds): the item collected for the user; whether it was. */
package com.taobao.windmill.bundle.network.request.goodscollect;

import com.taobao.windmill.bundle.network.MtopRequestListener;

public class CollectGoodsClient extends CheckGoodsCollectedStatusClient {

    public CollectGoodsClient(CollectGoodsParam params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.item.collect";
    }
}
