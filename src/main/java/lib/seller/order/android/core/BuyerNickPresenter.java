/*
 * Handles the plain-name answer. When buyerName is non-empty, it stores the name on the order
 * detail's buyer info (if the detail and that info are set), marks the eye button selected and
 * shows the name. An answer with no name changes nothing. setOrderDetail must be called before the
 * answer comes for the name to be kept.
 */
package lib.seller.order.android.core;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.pojo.MobileAeOrderDetailVO;
import com.bralelix.seller.android.order.pojo.resp.PlainNameResp;

import lib.seller.order.android.core.base.mvp.SimpleCallback;

/**
 * Shows the buyer's plain name that the detail's eye button asked for, and keeps it on the
 * detail, so that the next tap needs no request.
 */
public class BuyerNickPresenter extends SimpleCallback<PlainNameResp> {
    private final TextView nickText;
    private final AppCompatImageButton eyeButton;
    /**
     * May be null; the name is then shown but not stored.
     */
    private MobileAeOrderDetailVO orderDetail;

    public BuyerNickPresenter(TextView nickText, AppCompatImageButton eyeButton) {
        this.nickText = nickText;
        this.eyeButton = eyeButton;
    }

    public void setOrderDetail(MobileAeOrderDetailVO orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onSuccess(PlainNameResp data, CloneableKvParam params) {
        // A null answer, missing data or an empty name leaves the text and the button as they
        // were.
        if (data == null || data.data == null || TextUtils.isEmpty(data.data.buyerName)) {
            return;
        }
        if (orderDetail != null && orderDetail.orderBuyerInfoDO != null) {
            orderDetail.orderBuyerInfoDO.plainBuyerNick = data.data.buyerName;
        }
        eyeButton.setSelected(true);
        nickText.setText(data.data.buyerName);
    }
}
