/*
 * Asks the gateway API named in the constructor for a voucher list and parses the answer as
 * ChooseVoucherResult.
 */
package app.seller.core.android.base.net;

import com.bralelix.seller.android.order.pojo.ChooseVoucherResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.seller.order.module.operation.netscene.OrderNetScene;

/** The seller's vouchers for the first voucher picker. */
public class ChooseVoucherBelveRel extends OrderNetScene<ChooseVoucherResult> {
    public ChooseVoucherBelveRel() {
        // The API name and result class are passed to OrderNetScene, which builds the call.
        super("mtop.global.im.app.card.voucher.getlist", ChooseVoucherResult.class);
    }

    public void sendRequest(IRemoteBaseListener listener) {
        // Sends the request, and the listener gets the remote call's outcome.
        request(listener);
    }
}
