/*
 * Presenter for voucher content that adds no behaviour, passing the MessageOperator straight to
 * RichMessagePresenter.
 */
package voucher;

import com.bralelix.android.seller.message.msg.component.messageflow.message.voucher.VoucherContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class VoucherCardModel extends RichMessagePresenter<VoucherContent> {
    public VoucherCardModel(MessageOperator messageOperator) {
        super(messageOperator);
    }
}
