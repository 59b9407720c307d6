/*
 * Callback receiving the voucher list item whose selection a tap is toggling.
 */
package com.alibaba.aliexpress.seller.view.order.adapter;

import com.bralelix.seller.android.order.pojo.ChooseVoucherResultV2;

public interface OnSelectedChangedListener {
    void onSelectedItemChanged(ChooseVoucherResultV2.ListItem item);
}
