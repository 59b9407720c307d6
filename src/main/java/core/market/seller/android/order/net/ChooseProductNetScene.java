/*
 * Parameters are set through putParam before asyncRequest hands the request, with its listener, to
 * request. getParam reads a value that was set back out of the same params map.
 */
package core.market.seller.android.order.net;

import com.bralelix.seller.android.order.pojo.ChooseProductResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.seller.order.module.operation.netscene.OrderNetScene;

/** A page of the seller's products for the chat's product picker, by keyword when one is typed. */
public class ChooseProductNetScene extends OrderNetScene<ChooseProductResult> {
    public ChooseProductNetScene() {
        super("mtop.global.im.app.card.product.itemlist.get", ChooseProductResult.class);
    }

    public void setKeyword(String keyword) {
        putParam("keyword", keyword);
    }

    /**
     * The page and the page size are always set together.
     */
    public void setPage(int page, int pageSize) {
        putParam("page", page);
        putParam("pageSize", pageSize);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void asyncRequest(IRemoteBaseListener listener) {
        request(listener);
    }
}
