package seller.app.order.biz.core.voucher;

import com.bralelix.seller.android.order.pojo.ChooseVoucherResultV2;

/** Hears that a voucher was selected or unselected in the voucher picker. */
public interface OnVoucherChangeListener {
    void onVoucherChanged(ChooseVoucherResultV2.ListItem listItem);
}
