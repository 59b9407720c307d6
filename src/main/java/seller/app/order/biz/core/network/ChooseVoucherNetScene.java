package seller.app.order.biz.core.network;

import com.bralelix.seller.android.order.pojo.ChooseVoucherResultV2;

import lib.seller.order.module.operation.netscene.OrderNetScene;

/** The vouchers that the seller can send to the buyer named by the "buyerId" parameter. */
public class ChooseVoucherNetScene extends OrderNetScene<ChooseVoucherResultV2> {
    public ChooseVoucherNetScene() {
        super("mtop.global.im.app.card.voucher.getlist", ChooseVoucherResultV2.class);
    }
}
