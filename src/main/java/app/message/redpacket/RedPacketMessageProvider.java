/*
 * Renders red packet card messages in the message flow. It claims messages by their type and
 * builds the card from the raw map. It then fills the title, text and seal button with text picked
 * for the locale. The seal is disabled once the card is collected, and a click on it sends a buyer
 * action.
 */
package app.message.redpacket;

import app.chat.BuyerActionRequest;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.redpack.RedPacketCard;
import com.taobao.message.kit.util.I18NUtil;

import java.util.Map;

import org.json.JSONObject;

public class RedPacketMessageProvider extends BaseRichMessageView<RedPacketCard, MessageViewHolder> {
    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.redPacketLayout;
    }

    @Override
    public RedPacketCard parseContent(Map<String, Object> raw, Map<String, String> kvData) {
        // kvData is ignored; only the raw map builds the card.
        return new RedPacketCard().fromMap(raw);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<RedPacketCard> message) {
        final TextView tv1 = (TextView) holder.bubbleView.findViewById(ResourceIds.redPacketTitle);
        final TextView tv2 = (TextView) holder.bubbleView.findViewById(ResourceIds.redPacketText);

        final TextView action = (TextView) holder.bubbleView.findViewById(ResourceIds.redPacketSeal);

        // The current language code is the key looked up in each translated JSON field.
        String locale = I18NUtil.getCurrentLanguage().getCode();
        tv1.setText(translate(locale, message.content.title));
        tv2.setText(translate(locale, message.content.text));
        action.setText(translate(locale, message.content.seal));
        final TextView counterTips = (TextView) holder.bubbleView.findViewById(ResourceIds.redPacketCollected);
        // Only the exact string "true" counts as collected, so null or any other value leaves the
        // seal active. Both branches set every flag so that a reused holder does not keep the
        // previous card's state.
        if (TextUtils.equals("true", message.content.collected)) {
            counterTips.setVisibility(View.VISIBLE);
            action.setClickable(false);
            action.setEnabled(false);
            action.setFocusable(false);
        } else {
            counterTips.setVisibility(View.GONE);
            action.setClickable(true);
            action.setEnabled(true);
            action.setFocusable(true);
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the action code and seller user id come from the card; the other arguments
                // are fixed.
                BuyerActionRequest.sendBuyerAction(message.content.actionCode, message.content.sellerMasterUserId, false, "", true);
            }
        });
    }

    // Picks the text for the locale from a JSON map, falling back to "en" or the raw text
    public final String translate(String locale, String data) {

        // Example: with locale "fr", {"en":"Open","fr":"Ouvrir"} gives "Ouvrir" and {"en":"Open"}
        // gives "Open". Plain text that is not JSON throws and is returned unchanged.
        try {
            JSONObject obj = new JSONObject(data);
            return obj.optString(locale, obj.optString("en", data));
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public boolean isSupportType(MessageVO message) {
        if (message == null) {
            return false;
        }
        // The message type string must equal "10022" exactly.
        return TextUtils.equals(message.type, String.valueOf(10022));
    }

    public RedPacketMessageProvider(String tag) {
        super(tag);
    }
}
