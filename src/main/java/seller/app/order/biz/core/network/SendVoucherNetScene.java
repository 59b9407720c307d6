package seller.app.order.biz.core.network;

import com.alibaba.fastjson.JSON;
import com.bralelix.android.seller.message.biz.upload.belverel.SendVoucherListResult;

import java.util.List;

import lib.seller.order.module.operation.netscene.OrderNetScene;

/** Sends the chosen vouchers (their promotion ids, as a JSON array) to a buyer. */
public class SendVoucherNetScene extends OrderNetScene<SendVoucherListResult> {
    public SendVoucherNetScene() {
        super("mtop.global.im.app.card.voucher.sendList", SendVoucherListResult.class);
    }

    public void setUserId(String userId) {
        putParam("receiveUserId", userId);
    }

    public void setPromotionIds(List<String> promotionIds) {
        putParam("voucherIdList", JSON.toJSONString(promotionIds));
    }
}
