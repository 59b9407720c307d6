/*
 * Renders a message of type "21002" as a card with a title, icon, item line, price, label and
 * value attribute rows, and two buttons. isSupportType selects the messages, parseContent builds
 * the content from the content map, and bindContent fills the layout. Most texts pass through
 * localize, which reads a text as a JSON map from language code to text when it parses as one. A
 * button with an empty label is hidden, and clicking either button sends each registered listener
 * an event naming that button. TpcOrderProvider accepts the same type but never hides its buttons.
 */
package dradetia;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.dradetia.TPCContent;
import com.taobao.message.kit.util.I18NUtil;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * TPC card with SKU attribute rows from contentMap attributeInfos
 */
public class TpcOrderButtonsProvider extends BaseRichMessageView<TPCContent, MessageViewHolder> {

    public TpcOrderButtonsProvider(String entityId) {
        super(entityId);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.layoutTpcOrderButtons;
    }

    @Override
    public boolean isSupportType(MessageVO message) {
        // A null message never matches; TextUtils.equals also gives false for a null type, since
        // the expected string is never null.
        if (message == null) return false;
        return TextUtils.equals(message.type, String.valueOf(21002));
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation is left to the delegate held by the base class; viewType passes through
        // as given.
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

        // Read once per bind and used as the key into every translation map on this card.
        String currLang = I18NUtil.getCurrentLanguage().getCode();

        // Title, price label, item string and both button labels are localized, while itemTxt and
        // priceStr show as given. Concatenation turns a null itemSize or priceStr into the text
        // null.
        holder.setText(ResourceIds.tpcButtonsTitle, localize(currLang, title))
                .setImageUrl(ResourceIds.tpcIcon, message.content.iconUrl)
                .setText(ResourceIds.tpcItemText, message.content.itemTxt)
                .setText(ResourceIds.tpcItemSize, message.content.itemSize + localize(currLang, message.content.itemStr))
                .setText(ResourceIds.tpcPrice, localize(currLang, message.content.priceLabel) + message.content.priceStr)
                .setText(ResourceIds.tpcButtonsLeft, localize(currLang, message.content.buttonLeftLabel))
                .setText(ResourceIds.tpcButtonsRight, localize(currLang, message.content.buttonRightLabel));

        LinearLayout contentLayout = (LinearLayout) holder.getView(ResourceIds.tpcAttributeContainer);
        // Rows are cleared before being added, so binding a reused holder again does not stack old
        // rows under new ones.
        addAttributeRows(message.content.attributeInfos, contentLayout);

        // Both branches set visibility so a reused view never keeps the state of an earlier
        // message. The test is on the raw label, so a JSON map whose current-language text is
        // empty still shows the button.
        if (TextUtils.isEmpty(message.content.buttonRightLabel)) {
            holder.getView(ResourceIds.tpcButtonsRight).setVisibility(View.GONE);
        } else {
            holder.getView(ResourceIds.tpcButtonsRight).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(message.content.buttonLeftLabel)) {
            holder.getView(ResourceIds.tpcButtonsLeft).setVisibility(View.GONE);
        } else {
            holder.getView(ResourceIds.tpcButtonsLeft).setVisibility(View.VISIBLE);
        }



        // The listener list is read at click time, and each listener gets its own Event of type
        // message_click_content carrying the bound message, with arg0 marking the left button.
        holder.getView(ResourceIds.tpcButtonsLeft).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                for (MessageClickListener clickListener : getListenerList()) {
                    Event event = new Event<MessageVO>("message_click_content", message);
                    event.arg0 = "click_event_tpc_left";
                    clickListener.onEvent2(event);
                }
            }
        });

        // Same dispatch as the left button, with arg0 marking the right one.
        holder.getView(ResourceIds.tpcButtonsRight).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                for (MessageClickListener clickListener : getListenerList()) {
                    Event event = new Event<MessageVO>("message_click_content", message);
                    event.arg0 = "click_event_tpc_right";
                    clickListener.onEvent2(event);
                }
            }
        });
    }

    /**
     * Replaces the container's rows with one inflated row per attribute, in list order. For a null
     * container it returns at once. For a null or empty list the container is left with no rows.
     */
    public final void addAttributeRows(List<TpcAttribute> attributes, LinearLayout contentLayout) {
        if (contentLayout == null) {
            return;
        }

        contentLayout.removeAllViews();
        if (attributes == null || attributes.isEmpty()) {
            return;
        }

        String currLang = I18NUtil.getCurrentLanguage().getCode();

        for (int i = 0; i < attributes.size(); i++) {
            // The row is inflated without a root, so its own layout attributes are dropped and
            // addView gives it the container's default parameters.
            View attributeRow = inflateAttributeRow(contentLayout);
            // The row layout must hold both ids; a missing one makes findViewById return null and
            // setText throw.
            TextView textAtrLabel = (TextView) attributeRow.findViewById(ResourceIds.attributeLabel);
            TextView textAtrValue = (TextView) attributeRow.findViewById(ResourceIds.attributeValue);

            // Each list element must be non-null, as its getters are called directly.
            textAtrLabel.setText(localize(currLang, attributes.get(i).getLabel()));
            textAtrValue.setText(localize(currLang, attributes.get(i).getValue()));

            contentLayout.addView(attributeRow);
        }
    }

    /**
     * The parent only supplies the context; the row comes back unattached for the caller to add.
     */
    public final View inflateAttributeRow(LinearLayout parent) {
        return LayoutInflater.from(parent.getContext())
                        .inflate(ResourceIdsPrimary.layoutAttributeRow, null, false);
    }

    /**
     * Only the content map feeds the parsed content; extMap is not read.
     */
    @Override
    public TPCContent parseContent(Map<String, Object> contentMap, Map<String, String> extMap) {
        return new TPCContent().fromMap(contentMap);
    }

    /**
     * Returns the text for currLang from a JSON map, else its en entry, else the input itself.
     * With {"en":"Pay","fr":"Payer"}, language fr gives Payer and language de gives Pay; a map
     * with neither key gives back the whole JSON string.
     */
    public final String localize(String currLang, String textJson) {
        try {
            JSONObject jsonObject = new JSONObject(textJson);
            String englishText = jsonObject.optString("en", textJson);
            return jsonObject.optString(currLang, englishText);
        } catch (Exception e) {
            // not a JSON map of translations: use the text as it is
        }
        // Reached only when the input does not parse as a JSON object, such as plain text or an
        // array.
        return textJson;
    }
}
