/*
 * Finds the shipping block's four views in the given root. A non-empty list shows the first item's
 * description and time, plus the send time stored earlier, and makes the block visible. An empty
 * or null list, or an error, hides the block. setGmtSendGoodsTime must be called before the answer
 * comes, or the send time shows as "".
 */
package lib.seller.order.android.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.pojo.OrderLogisticsItemVO;

import java.util.List;

import lib.seller.order.android.core.base.mvp.SimpleCallback;

/**
 * The detail's shipping block: when the goods were sent and the track's latest event (hidden while
 * the order has no track).
 */
public class OrderShippingPresenter extends SimpleCallback<List<OrderLogisticsItemVO>> {
    private final View trackLayout;
    private final TextView sendGoodsTimeText;
    private final TextView latestEventText;
    private final TextView latestEventTimeText;
    /**
     * Millisecond text, formatted only when an answer comes.
     */
    private String gmtSendGoodsTime;

    /** The shipping block's views are found in the detail's root view. */
    public OrderShippingPresenter(Activity activity, Fragment fragment, View root, String orderId) {
        trackLayout = root.findViewById(R.id.layout_logistics_track);
        sendGoodsTimeText = root.findViewById(R.id.tv_orderdetail_send_goods_time);
        latestEventText = root.findViewById(R.id.tv_logistics_latest_event);
        latestEventTimeText = root.findViewById(R.id.tv_logistics_latest_time);
    }

    public void setGmtSendGoodsTime(String gmtSendGoodsTime) {
        this.gmtSendGoodsTime = gmtSendGoodsTime;
    }

    @Override
    public void onSuccess(List<OrderLogisticsItemVO> data, CloneableKvParam params) {
        if (data == null || data.isEmpty()) {
            trackLayout.setVisibility(View.GONE);
            return;
        }
        // The first item in the list is the one shown.
        OrderLogisticsItemVO latest = data.get(0);
        latestEventText.setText(latest.eventDesc);
        // The event time goes through its text form; text that does not parse as a long is shown
        // as it is.
        latestEventTimeText.setText(DateFormatUtils.formatDateTime(String.valueOf(latest.eventTime)));
        // Null gives ""; text that is not a number is shown unformatted, since DateFormatUtils
        // returns it unchanged.
        sendGoodsTimeText.setText(gmtSendGoodsTime == null ? "" : DateFormatUtils.formatDateTime(gmtSendGoodsTime));
        trackLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(List<OrderLogisticsItemVO> data, CloneableKvParam params) {
        // Hides the block even if an earlier answer had shown it.
        trackLayout.setVisibility(View.GONE);
    }
}
