/*
 * Renders the same voucher message type as CouponCardItem, "10005", as a discount card with its
 * own layout. bindContent fills the unit on two views, the validity period, the discount and a
 * minimum-order line, then posts a shrink of the discount text so it fits the width of the card's
 * image. The action button always gets a listener. With a non-empty actionCode while AppConfig is
 * not ready, a tap reports a card click and sends the buyer action. Otherwise it forwards a
 * "message_click_content" event to each listener from getListenerList.
 */
package voucher;

import app.chat.BuyerActionRequest;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.voucher.VoucherContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;

import app.message.event.MessageClickListener;

import app.account2.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class DiscountCardItem extends BaseRichMessageView<VoucherContent, MessageViewHolder> {

    public DiscountCardItem(String messageType) {
        super(messageType);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {

        if (messageVO == null) {
            return false;
        }

        // 10005 is the voucher message type
        if (TextUtils.equals(messageVO.type, String.valueOf(10005))) {
            return true;
        }

        return false;

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.discountCardLayout;
    }

    @Override
    public VoucherContent parseContent(Map<String, Object> content, Map<String, String> bizExt) {
        return new VoucherContent().fromMap(content);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<VoucherContent> message) {

        final TextView discountUnitTxt = (TextView) holder.bubbleView.findViewById(ResourceIds.discountUnit);
        TextView discountUnitTxtRight = (TextView) holder.bubbleView.findViewById(ResourceIds.discountUnitRight);
        TextView discountTxt = (TextView) holder.bubbleView.findViewById(ResourceIds.discountValue);
        TextView validityTxt = (TextView) holder.bubbleView.findViewById(ResourceIds.discountPeriod);
        TextView minOrderAmountTxt = (TextView) holder.bubbleView.findViewById(ResourceIds.discountMinOrder);
        ImageView imageView = (ImageView) holder.bubbleView.findViewById(ResourceIds.discountImage);

        final TextView actionBtn = (TextView) holder.bubbleView.findViewById(ResourceIds.discountAction);

        String minOrderAmount = message.content.minOrderAmount;
        if (TextUtils.isEmpty(minOrderAmount)) {
            // An empty amount hides the line with INVISIBLE, keeping its space in the layout.
            minOrderAmountTxt.setVisibility(View.INVISIBLE);
        } else {
            try {
                // A positive amount shows prefix, currency and amount separated by spaces, so "50"
                // with currency "USD" gives "<prefix> USD 50"; "0" or a negative value shows the
                // no-minimum text.
                float minOrderFloat = Float.parseFloat(minOrderAmount);
                // Visibility is reset to VISIBLE on each successful parse, since a reused view may
                // have been hidden for an earlier message.
                minOrderAmountTxt.setVisibility(View.VISIBLE);
                if (minOrderFloat > 0) {
                    minOrderAmountTxt.setText(minOrderAmountTxt.getContext().getResources().getString(ResourceIdsSecondary.minOrderPrefix)
                            + " " + message.content.currency + " " + minOrderAmount);
                } else {
                    minOrderAmountTxt.setText(minOrderAmountTxt.getContext().getResources().getString(ResourceIdsSecondary.noMinOrderText));
                }
            } catch (Exception e) {
                // A non-numeric amount such as "abc" makes parseFloat throw, and the line is
                // hidden.
                minOrderAmountTxt.setVisibility(View.INVISIBLE);
            }
        }

        discountUnitTxt.setText(message.content.discountUnit);
        // Both unit views get the same discountUnit text.
        discountUnitTxtRight.setText(message.content.discountUnit);
        validityTxt.setText(message.content.period);
        discountTxt.setText(message.content.discount);
        // Runs after the discount text is set; the measuring itself happens later on the image
        // view's message queue.
        shrinkTextToFit(discountTxt, imageView, message.content.discount);

        if (!AppConfig.getInstance().isReady() && !TextUtils.isEmpty(message.content.actionCode)) {
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String alertMessage = actionBtn.getContext().getResources().getString(ResourceIdsSecondary.discountActionAlert);
                    Map<String, String> map = new HashMap<>();
                    map.put("msgId", message.code.getId());
                    map.put("cardType", message.type);
                    map.put("objectId", message.content.voucherId);
                    // Message fields beyond msgId, cardType and objectId are added only when the
                    // tag is a MessageDO.
                    if (message.tag instanceof MessageDO) {
                        MessageDO messageDO = (MessageDO) message.tag;
                        if (messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")) {
                            map.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
                        }
                        map.put("messageId", messageDO.messageCode.getId());
                        map.put("senderId", message.senderId);
                        map.put("receiverId", messageDO.receiverId);
                        map.put("cardType", message.type);
                        map.put("sendTime", messageDO.sendTime + "");
                        map.put("currentTime", System.currentTimeMillis() + "");
                        map.put("readStatus", messageDO.readStatus + "");
                    }
                    ConfigManager.getInstance().getMessageUTTrackProvider().onIMMonitorReport("IM_Card_Click", map);
                    // This provider gets a custom event with a numeric event id and empty
                    // arguments rather than a click event.
                    ConfigManager.getInstance().getUtTrackProvider().commitCustomUTEvent("Page_IM_detail", 2101, "IM_Card_Click", "", "", map);
                    // The buyer action is sent last, after both tracking reports, the reverse of
                    // the coupon card's order.
                    BuyerActionRequest.sendBuyerAction(message.content.actionCode, message.content.sellerMasterUserId, true, alertMessage, true);
                }
            });
        } else {
            // Attaching a listener in this branch also replaces any handler left on a reused view.
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener gets its own new Event; the boolean from onEvent2 is ignored,
                    // so every listener is called.
                    for (MessageClickListener clickListener : getListenerList()) {
                        clickListener.onEvent2(new Event<>("message_click_content", message));
                    }
                }
            });
        }

        // The label depends only on the ready flag.
        if (AppConfig.getInstance().isReady()) {
            actionBtn.setText(actionBtn.getResources().getString(ResourceIdsSecondary.readyActionText));
        } else {
            actionBtn.setText(actionBtn.getResources().getString(ResourceIdsSecondary.discountActionText));
        }

    }

    // Shrinks the text size until the text fits into the width of the given view
    public static void shrinkTextToFit(final TextView textView, final View iconView, final String text) {
        // Without a reference view there is no width to fit, so the text keeps its current size.
        if (iconView == null) {
            return;
        }

        // Posting runs the measurement later on the view's message queue rather than during
        // binding, when the image may not be measured yet.
        iconView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The budget is the image width minus the text view's horizontal padding and a
                    // 10px margin; a 200px width with 8px padding on each side gives 174px.
                    int textMaxWidth = iconView.getMeasuredWidth() - textView.getPaddingLeft()
                            - textView.getPaddingRight() - 10;

                    // A zero width, as before the image is measured, or padding that exceeds it,
                    // leaves the size unchanged.
                    if (textMaxWidth <= 0) {
                        return;
                    }

                    // The unshrunk size is kept on the view, so a reused view starts from it again.
                    Object savedSize = textView.getTag(ResourceIds.discountValue);
                    if (!(savedSize instanceof Float)) {
                        // getTextSize is in pixels, so the stored original is in pixels too.
                        savedSize = textView.getTextSize();
                        textView.setTag(ResourceIds.discountValue, savedSize);
                    }
                    // A copy of the view's paint is measured, so the view's own paint does not
                    // change while sizes are probed.
                    TextPaint newPaint = new TextPaint(textView.getPaint());
                    float originSize = (Float) savedSize;
                    newPaint.setTextSize(originSize);
                    float shrinkSize = originSize;
                    // Steps down 1px at a time from the original size until the text width is
                    // within budget; text that already fits keeps the original size.
                    while (newPaint.measureText(text) > textMaxWidth) {
                        shrinkSize -= 1;
                        newPaint.setTextSize(shrinkSize);
                    }

                    // COMPLEX_UNIT_PX matches the pixel size measured above; the plain
                    // setTextSize(float) would read it as sp and scale it again.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shrinkSize);
                } catch (Exception e) {

                }
            }
        });
    }
}
