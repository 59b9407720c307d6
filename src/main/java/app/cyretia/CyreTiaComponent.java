/*
 * Renders one kind of rich message card: content maps are turned into a CyreTiaCard, and binding
 * fills the currency, amount and expiry views, with the expiry value bolded after a localized
 * prefix. Only messages whose type string equals 10023 are accepted.
 */
package app.cyretia;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.cyretia.CyreTiaCard;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;

import java.util.Map;

public class CyreTiaComponent extends BaseRichMessageView<CyreTiaCard, MessageViewHolder> {


    public CyreTiaComponent(String tag) {
        super(tag);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent, viewType);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.cyreTiaCardLayout;
    }

    @Override
    public CyreTiaCard parseContent(Map<String, Object> bizContent, Map<String, String> templateMapping) {
        return new CyreTiaCard().fromMap(bizContent);
    }

    @Override
    public void bindContent(MessageViewHolder viewHolder, MessageVO<CyreTiaCard> messageVO) {
        // The three views are looked up in the holder's action row on each bind, so the content
        // layout must contain these ids there.
        TextView currencyTxtView = (TextView) viewHolder.actionRow.findViewById(ResourceIds.cyreTiaCurrency);
        TextView amountView = (TextView) viewHolder.actionRow.findViewById(ResourceIds.cyreTiaAmount);
        TextView expiredTimeTxtView = (TextView) viewHolder.actionRow.findViewById(ResourceIds.cyreTiaExpireTime);

        currencyTxtView.setText(messageVO.content.currencyCode);
        amountView.setText(messageVO.content.amount);
        // A space separates the prefix from the value; the value then becomes the bold part.
        String preFix = expiredTimeTxtView.getContext().getResources().getString(ResourceIdsSecondary.cyreTiaExpirePrefix) + " ";
        highlightText(expiredTimeTxtView, preFix + messageVO.content.expireTime, messageVO.content.expireTime);
    }

    @Override
    public boolean isSupportType(MessageVO message) {
        if (message == null) {
            return false;
        }
        // Compared as strings, so the type must be exactly the decimal text of the number.
        return TextUtils.equals(message.type, String.valueOf(10023));
    }

    public final void highlightText(TextView textView, String text, String highlighText) {
        try {
            if (textView == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(highlighText)) {
                return;
            }
            // indexOf finds the first occurrence, so a value also found inside the prefix bolds
            // the earlier copy; if absent or either string is empty, nothing is set.
            int index = text.indexOf(highlighText);
            if (index < 0 || index > text.length()) {
                return;
            }
            SpannableString ss = new SpannableString(text);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // For 'Ends 12:00' and '12:00', index is 5 and characters 5 to 9 turn bold.
            ss.setSpan(boldSpan, index, index + highlighText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } catch (Exception e) {
        }
    }
}
