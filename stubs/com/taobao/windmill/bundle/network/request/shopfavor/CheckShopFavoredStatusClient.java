/* Stand-in for the mini-app runtime's shop-follow check (the maker's runtime, which no file holds): whether the user follows the shop. */
package com.taobao.windmill.bundle.network.request.shopfavor;

import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.goodscollect.CheckGoodsCollectedStatusClient;

public class CheckShopFavoredStatusClient extends CheckGoodsCollectedStatusClient {

    public CheckShopFavoredStatusClient(CheckShopFavoredStatusParam params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.shop.followed.check";
    }
}
