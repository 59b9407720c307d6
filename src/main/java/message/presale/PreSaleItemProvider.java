/*
 * Renders pre-sale order cards for messages of type "10020". The content is built from the
 * message's ext map. Text fields may arrive as JSON objects keyed by language code, and localize
 * picks the current language before binding. highlight then bolds each value inside its "label +
 * value" line, coloring the payment value blue. The two buttons send a "message_click_content"
 * event to every registered listener, tagged with a button identifier in arg0.
 */
package message.presale;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.presale.PreSaleContent;
import com.taobao.message.kit.util.I18NUtil;

import app.message.base.BaseStubMessageView;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;
import app.res.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 预售类型
 */

public class PreSaleItemProvider extends BaseStubMessageView<PreSaleContent, MessageViewHolder> {
    public PreSaleItemProvider(String key) {
        super(key);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<PreSaleContent> vo) {
        // The button URL fields below are read but not used in this method; only the button texts
        // are bound.
        final String cardType = vo.content.cardType;
        final String masterUserId = vo.content.masterUserId;
        final String fromAccountId = vo.content.fromAccountId;
        final String fromAccountType = vo.content.fromAccountType;
        final String toAccountId = vo.content.toAccountId;
        final String toAccountType = vo.content.toAccountType;
        final String title = vo.content.title;
        final String img = vo.content.imageUrl;
        final String itemName = vo.content.itemTitle;
        final String itemAttribute = vo.content.itemSku;
        final String orderNum = vo.content.orderId;
        final String orderStateLabel = vo.content.orderStatusLabel;
        String orderStateValue = vo.content.orderStatusValue;

        final String quantityLabel = vo.content.orderValidUnitlLabel;
        String quantityValue = vo.content.orderValidUnitlValue;

        final String arrivalTimeLabel = vo.content.orderRTimeLabel;
        String arrivalTimeValue = vo.content.orderRTimeValue;
        final String payOnline = vo.content.orderDepositeLabel;
        String payOnlineValue = vo.content.orderDepositeValue;

        final String btnCommon = vo.content.button1Txt;
        final String btnCommonSeller = vo.content.button1UrlAppBuyer;
        final String btnCommonBuyer = vo.content.button1UrlAppSeller;
        final String btnHighlight = vo.content.button2Txt;
        final String btnHighlightSeller = vo.content.button2UrlAppBuyer;
        final String btnHighlightBuyer = vo.content.button2UrlAppSeller;

        // Every localize call here uses this one code, so labels and values resolve to the same
        // language.
        String languageCode = I18NUtil.getCurrentLanguage().getCode();
        // Values are localized before being joined to their labels, so highlight later searches
        // for exactly the text that was displayed.
        orderStateValue = localize(languageCode, orderStateValue);
        quantityValue = localize(languageCode, quantityValue);
        arrivalTimeValue = localize(languageCode, arrivalTimeValue);
        payOnlineValue = localize(languageCode, payOnlineValue);

        // Each line is the localized label followed directly by its value; for example, "Status: "
        // + "Paid" gives "Status: Paid".
        holder.setTextOrHide(R.id.message_sdk_msg_item_type_presale_pre_sale_order_title, localize(languageCode, title))
                .setTextOrHide(R.id.message_sdk_msg_item_type_presale_pre_sale_item_title, itemName)
                .setTextOrHide(R.id.message_sdk_msg_item_type_presale_pre_sale_item_attribute, itemAttribute)
                .setTextOrHide(R.id.message_sdk_msg_item_type_presale_pre_sale_order_state, localize(languageCode, orderStateLabel) + orderStateValue)
                .setTextOrHide(R.id.message_sdk_msg_item_type_presale_pre_sale_quantity, localize(languageCode, quantityLabel) + quantityValue)
                .setTextOrHide(R.id.message_sdk_msg_item_type_presale_pre_sale_arrival_time, localize(languageCode, arrivalTimeLabel) + arrivalTimeValue)
                .setTextOrHide(R.id.message_sdk_msg_item_type_presale_pre_sale_pay_online, localize(languageCode, payOnline) + payOnlineValue);
        holder.setImageUrl(R.id.message_sdk_chat_header_img, img);

        TextView btnCommonTextView = (TextView) holder.getView(R.id.message_sdk_msg_item_type_presale_pre_sale_button_common);
        TextView btnHighlightTextView = (TextView) holder.getView(R.id.message_sdk_msg_item_type_presale_pre_sale_button_highlight);

        TextView orderTitleTextView = (TextView) holder.getView(R.id.message_sdk_msg_item_type_presale_pre_sale_order_title);
        TextView orderStateTextView = (TextView) holder.getView(R.id.message_sdk_msg_item_type_presale_pre_sale_order_state);
        TextView quantityTextView = (TextView) holder.getView(R.id.message_sdk_msg_item_type_presale_pre_sale_quantity);
        TextView arrivalTimeTextView = (TextView) holder.getView(R.id.message_sdk_msg_item_type_presale_pre_sale_arrival_time);
        TextView payOnlineTextView = (TextView) holder.getView(R.id.message_sdk_msg_item_type_presale_pre_sale_pay_online);


        // This must run after setTextOrHide, because highlight works on the TextView's current
        // text and skips empty views. A color of -1 means bold only, since highlight colors only
        // when the id is positive.
        highlight(orderTitleTextView, localize(languageCode, title), -1);
        highlight(orderStateTextView, orderStateValue, -1);
        highlight(quantityTextView, quantityValue, -1);
        highlight(arrivalTimeTextView, arrivalTimeValue, -1);
        highlight(payOnlineTextView, payOnlineValue, R.color.message_sdk_blue);

        btnCommonTextView.setText(localize(languageCode, btnCommon));
        btnHighlightTextView.setText(localize(languageCode, btnHighlight));


        // vo is captured by the listener, so a click reports whichever message was bound when the
        // listener was set. Each listener receives its own Event instance.
        btnHighlightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageClickListener listener : getListenerList()) {
                    Event oEvent = new Event("message_click_content", vo);
                    oEvent.arg0 = "click_event_presale_paynow";
                    listener.onEvent2(oEvent);
                }
            }
        });
        //查看订单
        btnCommonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageClickListener listener : getListenerList()) {
                    Event oEvent = new Event("message_click_content", vo);
                    oEvent.arg0 = "click_event_presale_vieworder";
                    listener.onEvent2(oEvent);
                }
            }
        });

    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.message_sdk_msg_item_type_presale;
    }


    @Override
    public PreSaleContent parseContent(Map<String, Object> ext, Map<String, String> attachments) {
        // Only ext feeds the content; attachments are not read.
        return new PreSaleContent().fromMap(ext);
    }

    /**
     * Example: for {"en":"Paid","zh":"已付"}, code "zh" gives "已付" and code "fr" falls back to
     * "Paid". Plain text such as "Paid" fails to parse and is returned unchanged. Valid JSON with
     * neither the language key nor "en" returns the whole JSON string.
     */
    public final String localize(String languageCode, String json) {
        String s = json;
        try {
            JSONObject jsonObj = new JSONObject(json);
            s = jsonObj.optString(languageCode, jsonObj.optString("en", json));
        } catch (Exception ex) {
        }
        return s;
    }

    /**
     * Bolds, and optionally colors, the first case-insensitive occurrence of text in the view's
     * current text. Example: for "Status: Paid" and "paid", start is 8 and the span covers 8 to
     * 12. If text is not found, start is -1 and setSpan throws; the catch then leaves the view
     * unchanged.
     */
    public final void highlight(TextView textView, String text, int resColorId) {
        if (textView != null && !TextUtils.isEmpty(textView.getText().toString())) {
            try {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText().toString());
                int start = textView.getText().toString().toLowerCase().indexOf(text.toLowerCase());
                if (resColorId > 0) {
                    // resColorId is a color resource id that is resolved through the view's
                    // context, not an ARGB value.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(resColorId));
                    spannableString.setSpan(colorSpan, start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(bold, start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View holder creation is delegated to the shared delegate.
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public boolean isSupportType(MessageVO v) {
        if (null == v) {
            return false;
        }
        // The message type is a string, so it is compared with "10020" as text.
        return TextUtils.equals(v.type, String.valueOf(10020));
    }
}
