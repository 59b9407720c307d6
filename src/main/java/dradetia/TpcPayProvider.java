/*
 * Renders a message of type "10011" as an order summary card: a localized title, the sub-order's
 * icon, title and SKU, item total, date and price, with a single button. A row for the other items
 * shows only when the item total parses above one, and the button's label depends on whether
 * AppConfig reports ready. A click sends the same pay-now event to each registered listener
 * whichever label is shown.
 */
package dradetia;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.dradetia.TPCContent;
import com.taobao.message.kit.util.I18NUtil;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.account2.AppConfig;
import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * TPC card showing a sub order summary with a pay button
 */
public class TpcPayProvider extends BaseRichMessageView<TPCContent, MessageViewHolder> {

    public TpcPayProvider(String entityId) {
        super(entityId);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.layoutTpcPay;
    }

    @Override
    public boolean isSupportType(MessageVO message) {
        if (message == null) return false;
        // Only a non-null message whose type equals "10011" matches.
        return TextUtils.equals(message.type, String.valueOf(10011));
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<TPCContent> message) {
        String sellerId = message.content.sellerId;
        String buyerUserId = message.content.buyerUserId;
        String pcTxt = message.content.pcTxt;
        String title = message.content.title;
        String brandId = message.content.brandId;
        String orderId = message.content.orderId;
        String subOrderIcon = message.content.subOrderIcon;
        String subOrderTitle = message.content.subOrderTitle;
        String subOrderSKU = message.content.subOrderSKU;
        String subOrderCount = message.content.subOrderCount;
        String orderStatus = message.content.orderStatus;
        String orderDate = message.content.orderDate;
        String orderPrice = message.content.orderPrice;
        String toPayAPPUrl4Buyer = message.content.toPayAPPUrl4Buyer;
        String toPayPCUrl4Buyer = message.content.toPayPCUrl4Buyer;
        String totalItem = message.content.totalItem;
        String otherCount = message.content.otherCount;

        // Same lookup as localize in the order providers: current language, then en, then the raw
        // title. A title that is not a JSON object prints a stack trace and is shown unchanged.
        try {
            JSONObject jsonObject = new JSONObject(title);
            String englishText = jsonObject.optString("en", title);
            String currLang = I18NUtil.getCurrentLanguage().getCode();
            String cnText = jsonObject.optString(currLang, englishText);
            title = cnText;
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.setText(ResourceIds.payTitle, title)
                .setImageUrl(ResourceIds.paySubOrderIcon, subOrderIcon)
                .setText(ResourceIds.paySubOrderTitle, subOrderTitle)
                .setText(ResourceIds.paySubOrderSku, subOrderSKU)
                .setText(ResourceIds.payTotalItem, delegate.getContext().getString(ResourceIdsSecondary.totalItems) + totalItem)
                .setText(ResourceIds.payOtherCount, "+" + otherCount)
                .setText(ResourceIds.payOrderDate, delegate.getContext().getString(ResourceIdsSecondary.dateLabel) + orderDate)
                .setText(ResourceIds.payOrderPrice, orderPrice);

        // Stays 0 when totalItem is null or not a plain integer, which hides the other-items row.
        int totalCount = 0;

        try {
            // For example 3 gives 3 and shows the row, 1 hides it, and "3 items" throws and keeps
            // 0.
            totalCount = Integer.valueOf(totalItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Visibility is set both ways so a reused holder never keeps an earlier message's row.
        if (totalCount > 1) {
            holder.getView(ResourceIds.payOtherItems).setVisibility(View.VISIBLE);
        } else {
            holder.getView(ResourceIds.payOtherItems).setVisibility(View.GONE);
        }

        // Only the label changes with AppConfig readiness; the click event below is the same for
        // both labels.
        if (AppConfig.getInstance().isReady()) {
            holder.setText(ResourceIds.payButton, delegate.getContext().getString(ResourceIdsSecondary.viewOrder));
        } else {
            holder.setText(ResourceIds.payButton, delegate.getContext().getString(ResourceIdsSecondary.payNow));
        }

        holder.getView(ResourceIds.payButton).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each listener receives a new Event with the bound message and arg0
                // click_event_pay_now.
                for (MessageClickListener clickListener : getListenerList()) {
                    Event event = new Event<MessageVO>("message_click_content", message);
                    event.arg0 = "click_event_pay_now";
                    clickListener.onEvent2(event);
                }
            }
        });
    }

    @Override
    public TPCContent parseContent(Map<String, Object> contentMap, Map<String, String> extMap) {
        // Content is built from contentMap alone; extMap is not used.
        return new TPCContent().fromMap(contentMap);
    }
}
