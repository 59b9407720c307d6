/*
 * Renders any message as an error bubble. A MessageAdapter binds the common parts, then the bubble
 * shows a localized error text. onCreate builds that adapter from the host, so it must run before
 * views are created, typed or bound. When clickableText is non-empty, the last four characters of
 * the error text get a color span and a click span; otherwise the plain text is shown. Display is
 * tracked on every bind.
 */
package app.message.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.taobao.message.kit.util.MessageLog;

import app.message.base.MessageViewHolder;
import app.message.delegate.MessageAdapter;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import chat.settings.ImTrackerKt;

import java.util.List;

public class ErrorBubbleMessageView extends MessageView<MessageVO, MessageViewHolder>{

    /**
     * Only whether this is empty is read; its content is never displayed.
     */
    public String clickableText;
    public MessageAdapter adapter;
    public PageHandler pageHandler;



    public ErrorBubbleMessageView(@NonNull PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    public ErrorBubbleMessageView(PageHandler pageHandler, String tag) {
        this.pageHandler = pageHandler;
        this.tag = tag;
    }

    /**
     * Reads the string through the host's view context, so a host must be attached by onCreate
     * first.
     */
    public final String getErrorText(){
        return getHost().getViewContext().getResources().getString(ResourceIdsSecondary.errorBubbleText);
    }

    @Override
    public boolean isSupportType(MessageVO data) {
        // Accepts every message, so this view handles whatever data is routed to it.
        return true;
    }

    @Override
    public void onBindMessageVOList(List<MessageVO> messageVOList) {

    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO data, int position) {
        super.onBindViewHolder(holder, data, position);
        // Tracking runs before the null check, so a bind with a null holder is still recorded.
        ImTrackerKt.trackMessageCardErrorDisplay(data);
        if(holder == null){
            return;
        }
       adapter.bindMessage(holder,data,position);
        // Direction 0 selects the first background; any other value selects the alternate one.
        if(data.direction == 0){
            holder.bubbleView.setBackgroundResource(DrawableResources.bubbleBackground);
        }else{
            holder.bubbleView.setBackgroundResource(DrawableResources.bubbleBackgroundAlternate);
        }

        // The bubble itself is made non-clickable, leaving only the span in the text as a touch
        // target.
        holder.bubbleView.setClickable(false);

        String errorText = getErrorText();
        try{
            if(!TextUtils.isEmpty(clickableText)){
                SpannableString spannableString = new SpannableString(errorText);

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff0000ff);
                // The span covers indexes length-4 to length, so a 20-character text gets 16 to
                // 20. A text shorter than four characters makes setSpan throw, and the catch below
                // logs it.
                spannableString.setSpan(foregroundColorSpan, errorText.length() - 4, errorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                    }
                }, errorText.length() - 4, errorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView textView = (TextView) holder.getView(ResourceIds.errorText);
                textView.setText(spannableString);
                // LinkMovementMethod is what lets the TextView deliver touches to the
                // ClickableSpan.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                TextView textView = (TextView) holder.getView(ResourceIds.errorText);
                textView.setText(errorText);
            }
        }catch (Exception e){
            // A failure is only logged, so the text view may keep whatever text it showed before.
            MessageLog.e("ErrorBubbleMessageView",e.getMessage());
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return adapter.createViewHolder(parent, type);
    }

    @Override
    public int getType(MessageVO data, int position) {
        return adapter.getItemViewType(data, position);
    }

    @Override
    public void onCreate(Host host) {
        super.onCreate(host);
        // The adapter receives the listener list and tag, so tag has to be set by the constructor
        // before onCreate runs.
        adapter = new MessageAdapter(host,getListenerList(), ResourceIdsPrimary.messageItemLayout, ResourceIdsPrimary.messageContentLayout,tag);
    }
}
