/*
 * Renders chat messages whose type is the string "10008" as a card showing an order line, order
 * totals and refund details. parseContent builds the RtmContent from the raw message map,
 * onCreateViewHolder makes the holder, and bindContent fills its views from that content on each
 * bind. Taps are routed only through the card container, which forwards the message to
 * notifyContentClick.
 */
package app.msgcenter.rtmcard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rtmcard.RtmContent;
import com.taobao.message.kit.util.I18NUtil;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;

import java.util.Map;

import org.json.JSONObject;

public class RtmCardRenderer extends BaseRichMessageView<RtmContent, MessageViewHolder> {
    public RtmCardRenderer(String str){
        super(str);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.rtmCard;
    }

    @Override
    public RtmContent parseContent(Map<String, Object> map, Map<String, String> map1) {
        // Only the first map is read; the second map is ignored.
        return new RtmContent().fromMap(map);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder onCreateViewHolder = delegate.createViewHolder(parent, viewType);
        // Disabling the bubble's own click and touch handling leaves the card container listener
        // set in bindContent as the tap handler for this card.
        onCreateViewHolder.bubbleView.setClickable(false);
        onCreateViewHolder.bubbleView.setOnTouchListener(null);
        return onCreateViewHolder;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // A null message is never supported; TextUtils.equals also yields false when
        // messageVO.type is null.
        if(messageVO == null){
            return false;
        }
        return TextUtils.equals(messageVO.type, String.valueOf(10008));
    }

    @Override
    public void bindContent(final MessageViewHolder messageViewHolder, final MessageVO<RtmContent> messageVO) {

        String sellerId = messageVO.content.sellerId;
        String targetUserId = messageVO.content.targetUserId;
        String title = messageVO.content.title;
        String brandId = messageVO.content.brandId;
        String subOrderIcon = messageVO.content.subOrderIcon;
        String subOrderIcon2 = messageVO.content.subOrderIcon2;
        String subOrderTitle = messageVO.content.subOrderTitle;
        String subOrderPrice = messageVO.content.subOrderPrice;
        String subOrderPriceUnit = messageVO.content.subOrderPriceUnit;
        String subOrderSKU = messageVO.content.subOrderSKU;
        String subOrderCount = messageVO.content.subOrderCount;
        String orderTotalCount = messageVO.content.orderTotalCount;
        String orderTotalPrice = messageVO.content.orderTotalPrice;
        String orderTotalPriceUnit = messageVO.content.orderTotalPriceUnit;
        String refundOrderId = messageVO.content.refundOrderId;
        String refundOrderDate = messageVO.content.refundOrderDate;
        String refundOrderReason = messageVO.content.refundOrderReason;
        String viewUrl4Buyer = messageVO.content.viewUrl4Buyer;
        String viewUrl4Seller = messageVO.content.viewUrl4Seller;
        String viewAPPUrl4Buyer = messageVO.content.viewAPPUrl4Buyer;
        String viewAPPUrl4Seller = messageVO.content.viewAPPUrl4Seller;

        String action = messageVO.content.action;
        String actionUrl = messageVO.content.actionUrl;

        // The title may be a JSON map of language codes to localized titles
        try {
            // Lookup order is the current language code, then "en", then the raw title: for
            // {"en":"Refund"} under a language code absent from the map the result is "Refund". A
            // title that is not JSON throws here and is left unchanged.
            JSONObject tmp = new JSONObject(title);
            String en = tmp.optString("en", title);
            title = tmp.optString(I18NUtil.getCurrentLanguage().getCode(), en);
        } catch (Exception e){
            e.printStackTrace();
        }


        // Label strings come from the context and are prefixed directly to their values, and the
        // item count is shown as "x" plus subOrderCount, e.g. "x2".
        messageViewHolder.setText(ResourceIds.cardTitle, title)
                .setImageUrl(ResourceIds.iconImage, subOrderIcon)
                .setImageUrl(ResourceIds.secondIcon, subOrderIcon2)
                .setText(ResourceIds.subOrderTitle, subOrderTitle)
                .setText(ResourceIds.subOrderSku, subOrderSKU)
                .setText(ResourceIds.subOrderCount, "x" + subOrderCount)
                .setText(ResourceIds.orderTotalCount, delegate.getContext().getString(ResourceIdsSecondary.totalOrderCountLabel) +orderTotalCount)
                .setText(ResourceIds.orderTotalPrice,  orderTotalPrice)
                .setText(ResourceIds.refundOrderId, delegate.getContext().getString(ResourceIdsSecondary.refundOrderIdLabel) + refundOrderId)
                .setText(ResourceIds.refundOrderDate, delegate.getContext().getString(ResourceIdsSecondary.refundOrderDateLabel) + refundOrderDate)
                .setText(ResourceIds.refundOrderReason, delegate.getContext().getString(ResourceIdsSecondary.refundOrderReasonLabel) + refundOrderReason);
        // differenceCount is the number of orders beyond the first: an orderTotalCount of " 3 "
        // trims to 3, giving 2 and the badge "+2". A null or non-numeric count is caught and
        // leaves 0.
        int differenceCount = 0;
        try {
            differenceCount = Integer.valueOf(orderTotalCount.trim()) - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(differenceCount>0) {
            messageViewHolder.setText(ResourceIds.extraCount, "+"+String.valueOf(differenceCount));
            messageViewHolder.setVisibility(ResourceIds.extraCount, View.VISIBLE)
                    .setVisibility(ResourceIds.secondIcon, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the badge and second icon, so the
            // layout does not shift between single- and multi-order cards.
            messageViewHolder.setVisibility(ResourceIds.extraCount, View.INVISIBLE)
                    .setVisibility(ResourceIds.secondIcon, View.INVISIBLE);
        }
        // A new listener is set on every bind, replacing the one from the holder's previous
        // message, so a recycled holder reports the message it currently shows.
        messageViewHolder.getView(ResourceIds.cardContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyContentClick(messageVO);
            }
        });



    }
}
