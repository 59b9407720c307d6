/*
 * Renders voucher messages, recognised by the type string "10005", as a coupon card. parseContent
 * builds a VoucherContent from the raw content map, and bindContent fills the discount text with
 * its unit prefix, the formatted minimum order and the action button. Whether the button reacts
 * depends on two inputs read at bind time: a non-empty actionCode and AppConfig not being ready. A
 * tap then sends the buyer action and reports a card click to two tracking providers. The same
 * ready flag picks the button label.
 */
package voucher;

import app.chat.BuyerActionRequest;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.voucher.VoucherContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;

import app.account2.AppConfig;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class CouponCardItem extends BaseRichMessageView<VoucherContent, MessageViewHolder> {

    public CouponCardItem(String messageType) {
        super(messageType);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {

        // A null message is rejected before its type is read.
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
        // Holder creation is handed to the inherited delegate.
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.couponCardLayout;
    }

    @Override
    public VoucherContent parseContent(Map<String, Object> content, Map<String, String> bizExt) {
        return new VoucherContent().fromMap(content);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<VoucherContent> message) {

        final TextView discountTxt = (TextView) holder.bubbleView.findViewById(ResourceIds.couponDiscount);
        TextView minOrderTxt = (TextView) holder.bubbleView.findViewById(ResourceIds.couponMinOrder);

        final TextView actionBtn = (TextView) holder.bubbleView.findViewById(ResourceIds.couponAction);

        // The unit prefix falls back from currency to discountUnit to an empty string; for example
        // an empty currency, discountUnit "%" and discount "10" display "%10".
        String unit = message.content.currency;
        if (TextUtils.isEmpty(unit)) {
            unit = message.content.discountUnit;
            if (TextUtils.isEmpty(unit)) {
                unit = "";
            }
        }
        discountTxt.setText(unit + message.content.discount);

        // An empty amount yields "" from formatMinOrderText, and the view is then hidden with GONE
        // so it takes no space.
        minOrderTxt.setText(formatMinOrderText(minOrderTxt, message.content.minOrderAmount));
        if (TextUtils.isEmpty(message.content.minOrderAmount)) {
            minOrderTxt.setVisibility(View.GONE);
        } else {
            minOrderTxt.setVisibility(View.VISIBLE);
        }

        // A listener is attached only when an actionCode exists and config is not ready; otherwise
        // any earlier listener is cleared and taps go to the card again.
        if (!TextUtils.isEmpty(message.content.actionCode) && !AppConfig.getInstance().isReady()) {

            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String alertMessage = actionBtn.getContext().getResources().getString(ResourceIdsSecondary.couponActionAlert);
                    // The buyer action is sent before the tracking map is built.
                    BuyerActionRequest.sendBuyerAction(message.content.actionCode, message.content.sellerMasterUserId, true, alertMessage, true);

                    Map<String, String> map = new HashMap<>();
                    map.put("msgId",message.code.getId());
                    map.put("cardType",message.type);
                    map.put("objectId",message.content.voucherId);
                    // The extra message fields are added only when the tag is a MessageDO;
                    // otherwise the report carries just msgId, cardType and objectId.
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
                    // The same map goes to both the IM monitor provider and the click tracking
                    // provider.
                    ConfigManager.getInstance().getMessageUTTrackProvider().onIMMonitorReport("IM_Card_Click", map);
                    ConfigManager.getInstance().getUtTrackProvider().commitClickEvent("Page_IM_detail", "IM_Card_Click", map);

                }
            });
        } else {
            // setOnClickListener marks a view clickable even when given null, so clickable is
            // reset afterwards.
            actionBtn.setOnClickListener(null);
            actionBtn.setClickable(false);
        }

        // The label follows the ready flag alone, whether or not a listener was attached.
        if (AppConfig.getInstance().isReady()) {
            actionBtn.setText(actionBtn.getResources().getString(ResourceIdsSecondary.readyActionText));
        } else {
            actionBtn.setText(actionBtn.getResources().getString(ResourceIdsSecondary.couponActionText));
        }
    }

    /**
     * Fills the minOrderFormat resource pattern with the amount through MessageFormat; if the
     * pattern were "Min. {0}" and the amount "50", the result is "Min. 50". Empty input gives "",
     * and any failure, such as a malformed pattern, returns the raw amount. The view is used only
     * to reach resources.
     */
    public final String formatMinOrderText(View view, String minOrderAmount) {

        if (TextUtils.isEmpty(minOrderAmount)) {
            return "";
        }

        try {

            return MessageFormat.format(view.getResources().getString(ResourceIdsSecondary.minOrderFormat),
                    minOrderAmount);

        } catch (Exception exception) {
            return minOrderAmount;
        }

    }
}
