/*
 * Renders a chat message card about an order. It accepts only messages whose type is the string
 * "10009", builds a WimoContent from the raw map, and binds its fields into the holder's views.
 * Binding picks a localised title and switches between a single-order layout and a more-orders
 * layout based on the parsed order count. It then fills the texts and the icon and wires two click
 * targets that send every registered MessageClickListener a tagged message_click_content event.
 */
package message.wimo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.wimocard.WimoContent;
import com.taobao.message.kit.util.I18NUtil;

import app.message.base.BaseStubMessageView;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import java.util.Map;

import org.json.JSONObject;

public class WimoCardComponent extends BaseStubMessageView<WimoContent, MessageViewHolder> {
    public WimoCardComponent(String type) {
        super(type);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIds.wimo_card_content;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        // The code is compared as text, so the type must be exactly "10009"; leading zeros or
        // spaces do not match.
        if (TextUtils.equals(messageVO.type, String.valueOf(10009))) {
            return true;
        }
        return false;
    }

    @Override
    public WimoContent parseContent(Map<String, Object> stringObjectMap, Map<String, String> map) {
        // Only the first map is read; the second argument is ignored.
        return new WimoContent().fromMap(stringObjectMap);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<WimoContent> message) {
        WimoContent content = message.content;
        String sellerId = content.sellerId;
        String buyerUserId = content.buyerUserId;
        String pcTxt = content.pcTxt;
        String title = content.title;
        String brandId = content.brandId;
        String orderId = content.orderId;
        String orderIcon = content.orderIcon;
        String orderTitle = content.orderTitle;
        String orderPrice = content.orderPrice;
        String orderCount = content.orderCount;
        String orderStatus = content.orderStatus;
        String moreOrderViewAPPUrl4Buyer = content.moreOrderViewAPPUrl4Buyer;
        String moreOrderViewPCUrl4Buyer = content.moreOrderViewAPPUrl4Buyer;
        String packageViewAPPUrl4Buyer = content.packageViewAPPUrl4Buyer;
        String packageViewPCUrl4Buyer = content.packageViewPCUrl4Buyer;
        String action = content.action;
        String actionUrl = content.actionUrl;
        String orderDate = content.orderDate;
        // This view is used only to reach a Context for loading the format strings.
        TextView storeTv = (TextView) holder.getView(ResourceIdsPrimary.wimo_title);

        // The title may be a JSON map of language code to text; pick the current language, falling back to English
        try {
            JSONObject obj = new JSONObject(title);
            // If the JSON has no en key, the whole raw title string becomes the fallback. For
            // example, {"fr":"x"} with current language de yields the full JSON text. A title that
            // is not JSON throws and is left unchanged.
            String eng = obj.optString("en", title);
            title = obj.optString(I18NUtil.getCurrentLanguage().getCode(), eng);
        } catch (Exception e) {

        }

        RelativeLayout extraOrder = (RelativeLayout) holder.getView(ResourceIdsPrimary.wimo_more_orders_layout);
        // This value is later shown as "+n"; for a parsed count above 1 it becomes the count minus
        // one.
        int orderNumbers = 1;

        try {
            // A null or non-numeric count throws; the views are then shown as for a count of 1,
            // and orderNumbers stays 1.
            Integer oc = Integer.parseInt(orderCount);
            // For example, with orderCount "3" the more-orders layout is shown, the single-order
            // count and price are hidden but keep their space, and the badge reads "+2".
            if (oc > 1) {
                extraOrder.setVisibility(View.VISIBLE);
                holder.getView(ResourceIdsPrimary.wimo_order_count).setVisibility(View.INVISIBLE);
                holder.getView(ResourceIdsPrimary.wimo_order_price).setVisibility(View.INVISIBLE);
                orderNumbers = oc - 1;
            } else {
                // Counts of 1, zero and negative numbers all use the single-order layout.
                extraOrder.setVisibility(View.GONE);
                holder.getView(ResourceIdsPrimary.wimo_order_count).setVisibility(View.VISIBLE);
                holder.getView(ResourceIdsPrimary.wimo_order_price).setVisibility(View.VISIBLE);
                orderNumbers = 1;
            }
        } catch (Exception e) {
            extraOrder.setVisibility(View.GONE);
            holder.getView(ResourceIdsPrimary.wimo_order_count).setVisibility(View.VISIBLE);
            holder.getView(ResourceIdsPrimary.wimo_order_price).setVisibility(View.VISIBLE);
        }

        // Every text is set whatever layout is visible. Both count views format the raw orderCount
        // string, not orderNumbers, so a count of 3 shows 3 while the badge shows +2.
        holder.setText(ResourceIdsPrimary.wimo_title, title + " #" + orderId)
                .setImageUrl(ResourceIdsPrimary.wimo_order_icon, orderIcon)
                .setText(ResourceIdsPrimary.wimo_order_title, orderTitle)
                .setText(ResourceIdsPrimary.wimo_order_count, storeTv.getContext().getResources().getString(ResourceIdsSecondary.wimo_order_count_format, orderCount))
                .setText(ResourceIdsPrimary.wimo_order_price, orderPrice)
                .setText(ResourceIdsPrimary.wimo_order_status, orderStatus)
                .setText(ResourceIdsPrimary.wimo_more_orders_count, "+" + orderNumbers)
                .setText(ResourceIdsPrimary.wimo_extra_order_count, storeTv.getContext().getResources().getString(ResourceIdsSecondary.wimo_order_count_format, orderCount))
                .setText(ResourceIdsPrimary.wimo_extra_order_price, orderPrice)
                .setText(ResourceIdsPrimary.wimo_order_date, storeTv.getContext().getResources().getString(ResourceIdsSecondary.wimo_order_date_format, orderDate));
        // Each click builds a separate Event for each listener, tagged in arg0 with
        // click_event_more_orders so receivers can tell this target from the package-detail one.
        // The event carries the message captured at bind time.
        holder.setOnClickListener2(ResourceIdsPrimary.wimo_more_orders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageClickListener listener : getListenerList()) {
                    Event<MessageVO> clickEvent = new Event<>("message_click_content", message);
                    clickEvent.arg0 = "click_event_more_orders";
                    listener.onEvent2(clickEvent);
                }
            }
        });
        // This follows the same pattern with the tag click_event_package_detail; no URL from the
        // content is passed, only the message itself.
        holder.setOnClickListener2(ResourceIdsPrimary.wimo_package_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageClickListener listener : getListenerList()) {
                    Event<MessageVO> clickEvent = new Event<>("message_click_content", message);
                    clickEvent.arg0 = "click_event_package_detail";
                    listener.onEvent2(clickEvent);
                }
            }
        });
    }
}
