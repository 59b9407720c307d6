/*
 * Binds system messages in a message list. parseContent turns a raw message map into SystemContent
 * and adds a SystemContentTxtV2 when txtV2 text is present. onBindViewHolder first tries
 * bindRichText, which fills placeholders and attaches styled link spans. If that declines, it
 * shows trimmed plain text with auto-linking, and for templates with recallContent it shows recall
 * text and posts edit messages to the shared MessageFlowWidget.messageHandler. onCreateViewHolder
 * inflates the item and routes span clicks to listeners by URI scheme, and getType allocates one
 * view type lazily.
 */
package app.message.span;

import app.chat.UrlSpanHelper;

import app.message.base.BaseMessageView;
import app.message.base.MessageViewHolder;
import app.message.delegate.Labeled;
import app.message.event.MessageClickListener;
import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.util.LinkifyCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.im.uicommon.model.PageInfo;
import com.bralelix.android.seller.message.msg.component.combinepanel.presenter.MessagePanelPresenter;
import com.bralelix.android.seller.message.msg.component.messageflow.MessageFlowWidget;
import com.bralelix.android.seller.message.msg.component.messageflow.message.system.SystemContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.system.SystemContentPlaceholder;
import com.bralelix.android.seller.message.msg.component.messageflow.message.system.SystemContentTxtV2;
import com.bralelix.android.seller.message.msg.component.messageflow.message.text.SpanTextView;
import com.bralelix.android.seller.message.msg.span.IMURLSpan;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class SystemMessageDelegate extends BaseMessageView<SystemContent, MessageViewHolder> {
    /**
     * -1 means no type has been allocated yet; getType fills this in on its first call and reuses
     * it afterwards.
     */
    public int viewType = -1;
    public PageHandler pageHandler;
    public MessagePanelPresenter messagePanelPresenter;
    /**
     * Passed to every link span that bindRichText creates.
     */
    public final Labeled messageHelper;


    public SystemMessageDelegate(PageHandler pageHandler, final String tag, MessagePanelPresenter messagePanelPresenter, final Labeled messageHelper) {
        super();
        this.pageHandler = pageHandler;
        // tag is a base-class field; onBindViewHolder compares it with "lzdMall" to choose the
        // plain-text color.
        this.tag = tag;
        this.messagePanelPresenter = messagePanelPresenter;
        this.messageHelper = messageHelper;
    }




    @Override
    public SystemContent parseContent(Map<String, Object> msg, Map<String, String> bizInfoMap) {
        // txt and activeContent are cast to String, so a non-String value in either throws
        // ClassCastException.
        SystemContent content = new SystemContent((String)msg.get("txt"), (String)msg.get("activeContent"));
        // Rich content is built only when txtV2 is present and its string form is non-empty;
        // actionMap and defaultTextColor are passed on as raw objects.
        if (null != msg.get("txtV2") && !TextUtils.isEmpty(msg.get("txtV2").toString())) {
            content.systemContentTxtV2 = new SystemContentTxtV2((String) msg.get("txtV2"), msg.get("actionMap"), msg.get("defaultTextColor"));
        }
        return content;
    }

    /**
     * Parses templateData again and returns the recallContent object, or null when the key is
     * absent or maps to null. templateData must be non-null, which hasRecallContent checks before
     * this is called.
     */
    public final JSONObject getRecallContent(MessageVO messageVO) {
        final JSONObject messageBody = JSON.parseObject(messageVO.templateData);
        if (!messageBody.containsKey("recallContent")) {
            return null;
        }
        JSONObject recallMsgObj = messageBody.getJSONObject("recallContent");
        if (recallMsgObj == null) {
            return null;
        }
        return recallMsgObj;
    }

    /**
     * True only when templateData is non-empty and its parsed JSON has a recallContent key, even
     * when that key maps to null, so getRecallContent still needs its own null check.
     */
    public final boolean hasRecallContent(MessageVO messageVO) {
        if (null == messageVO || TextUtils.isEmpty(messageVO.templateData)) {
            return false;
        }

        final JSONObject messageBody = JSON.parseObject(messageVO.templateData);
        final String recallContent = "recallContent";
        if (!messageBody.containsKey(recallContent)) {
            return false;
        }

        return messageBody.containsKey(recallContent);
    }



    @Override
    public void onBindViewHolder(final MessageViewHolder holder, MessageVO<SystemContent> messageVO, final int position) {
        super.onBindViewHolder(holder, messageVO, position);

        if (null == holder) {
            return;
        }

        // 新系统消息
        boolean handled = bindRichText(holder, messageVO, messageHelper);
        // On success the sender-name row is hidden and all of the recall handling below is
        // skipped.
        if (handled) {
            ((MessageViewHolder<?>) holder).nameText.setVisibility(View.GONE);
            return;
        }


        // 旧的系统消息
        ((MessageViewHolder<?>) holder).bubbleView.setClickable(false);

        // On the plain path the bubble has already been made non-clickable, and a message without
        // content returns here before the name row is hidden.
        if (messageVO.content == null) {
            return;
        }
        // Null or empty content becomes "", and anything else is trimmed.
        String plain = TextUtils.isEmpty(messageVO.content.content) ? "" : messageVO.content.content.trim();
        TextView tv = (TextView) ((MessageViewHolder<?>) holder).bubbleView;
        try {
            SpannableString spannableString = new SpannableString(plain);
            // Links are added only when the whole text is a phone number or an email address, or
            // when it contains "http". For example, "call 12345" alone gets links only if the full
            // string matches the phone pattern.
            if (Patterns.PHONE.matcher(plain).matches() || plain.contains("http") || plain.contains("https") || Patterns.EMAIL_ADDRESS.matcher(plain).matches()) {
                // From Android Q, Linkify takes a span factory, so each link is created directly
                // as an IMURLSpan. Older versions add standard spans first and then have
                // UrlSpanHelper replace them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Linkify.addLinks(spannableString, Linkify.ALL, new Function<String, URLSpan>() {
                        @Override
                        public URLSpan apply(String url) {
                            return new IMURLSpan(url);
                        }
                    });
                } else {
                    LinkifyCompat.addLinks(spannableString, Linkify.ALL);
                    UrlSpanHelper.replaceUrlSpans(spannableString);
                }

                // LinkMovementMethod is what lets the spans receive taps. The else branch clears
                // it because holders are recycled, and a view could otherwise keep the previous
                // message's link handling.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tv.setMovementMethod(null);
            }

            tv.setText(spannableString);
            // Only this tag changes the text color; other tags keep the color the view already
            // has.
            if ("lzdMall".equals(tag)) {
                ((TextView) ((MessageViewHolder<?>) holder).bubbleView).setTextColor(((MessageViewHolder<?>) holder).bubbleView.getContext().getResources().getColor(ColorRes2.mallTextColor));
            }
        } catch (Exception e) {
            // Any linkify or setText failure is swallowed and printed only in debug builds,
            // leaving the text as set so far.
            if (Env.isDebug()) {
                e.printStackTrace();
            }
        }

        ((MessageViewHolder<?>) holder).nameText.setVisibility(View.GONE);
        // Recall handling applies only when templateData contains a recallContent key.
        if (!hasRecallContent(messageVO)) {
            return;
        }

        final JSONObject recallMsg = getRecallContent(messageVO);
        if (null == recallMsg) {
            return;
        }

        final TextView messageText = (TextView) ((MessageViewHolder<?>) holder).bubbleView;
        // If editEndTime is missing or cannot be parsed, it stays at the current time, which gives
        // a 30-second window starting now.
        long editEndTime = System.currentTimeMillis();
        String oldMsg = "";
        // The keys are checked as substrings of the raw templateData, not as keys of the recall
        // object.
        if (messageVO.templateData.contains("editEndTime") && messageVO.templateData.contains("oldMsgTxt")) {
            // The editable recall text is shown before the try block, so it stays even if reading
            // the fields fails.
            messageText.setText(ResourceIdsSecondary.recallEditableText);
            try {
                // parseLong fails on a missing or non-numeric value; the exception is printed, and
                // oldMsg then stays "".
                editEndTime = Long.parseLong(recallMsg.getString("editEndTime"));
                oldMsg = recallMsg.getString("oldMsgTxt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The window ends 30000 ms after editEndTime. For example, with editEndTime ten
            // seconds in the past, 20000 ms remain: the name row is shown and the what=1 message
            // is posted with a 20000 ms delay.
            if (System.currentTimeMillis() < editEndTime + 30000) {
                ((MessageViewHolder<?>)holder).nameText.setVisibility(View.VISIBLE);
                if (MessageFlowWidget.messageHandler != null) {
                    // Asks the presenter, when the edit window ends, to handle this position with what=1.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = position;
                    MessageFlowWidget.messageHandler.sendMessageDelayed(msg, editEndTime + 30000 - System.currentTimeMillis());
                }
            } else {
                ((MessageViewHolder<?>)holder).nameText.setVisibility(View.GONE);
            }
            ((MessageViewHolder<?>)holder).nameText.setTag(oldMsg);
            ((MessageViewHolder<?>)holder).nameText.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The tag set just above holds the old message text, and a what=2 message
                    // carries it to the shared handler.
                    if (v.getTag() instanceof String) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = v.getTag();
                        MessageFlowWidget.messageHandler.sendMessage(message);
                    }
                }
            });
        } else {
            ((MessageViewHolder<?>)holder).nameText.setVisibility(View.GONE);

            // Templates without both edit fields get the plain recall text and no edit action.
            messageText.setText(ResourceIdsSecondary.recallText);
        }
    }

    /***
     * 系统消息支持富文本
     */
    public final boolean bindRichText(final MessageViewHolder<?> holder, final MessageVO<SystemContent> messageVO, final Labeled messageHelper) {
        // Returning false makes onBindViewHolder fall back to the plain-text path.
        if (messageVO.content == null || messageVO.content.systemContentTxtV2 == null) {
            return false;
        }

        try {
            SystemContentTxtV2 systemContentTxtV2 = messageVO.content.systemContentTxtV2;
            Map<String, SystemContentPlaceholder> placeholderMap = systemContentTxtV2.placeholderMap;

            TextView tv = (TextView) holder.bubbleView;
            // An unparseable default color is ignored, and the view keeps its current color.
            if (!TextUtils.isEmpty(systemContentTxtV2.defaultTextColor)) {
                try {
                    tv.setTextColor(Color.parseColor(systemContentTxtV2.defaultTextColor));
                } catch (Exception exception) {}
            }

            if (null != placeholderMap && !placeholderMap.isEmpty()) {
                String text = systemContentTxtV2.placeHolderTxt;
                Set<Map.Entry<String, SystemContentPlaceholder>> entries = placeholderMap.entrySet();
                // 过滤占位符内容
                for (Map.Entry<String, SystemContentPlaceholder> entry : entries) {
                    String key = entry.getKey();
                    SystemContentPlaceholder val = entry.getValue();
                    // Each "@{key}" token is replaced by that placeholder's buyer text. For
                    // example, "Order @{id} shipped" with key id and text A1 becomes "Order A1
                    // shipped".
                    text = text.replace("@{" + key + "}", val.contentForBuyer);
                }

                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // 遍历添加占位符字体属性和添加对应的响应动作
                for (Map.Entry<String, SystemContentPlaceholder> entry : entries) {
                    SystemContentPlaceholder val = entry.getValue();

                    String content = val.contentForBuyer;

                    // The span starts at the first occurrence of the buyer text anywhere in the
                    // final string. If it is not found, begin is -1, setSpan throws, and the outer
                    // catch returns false, so the plain path runs instead.
                    int begin = text.indexOf(content);
                    int end = begin + content.length();
                    // This default is kept when fontColor is empty or cannot be parsed.
                    int color = Color.parseColor("#3170EE"); // 默认链接颜色
                    try {
                        if (!TextUtils.isEmpty(val.fontColor)) {
                            color = Color.parseColor(val.fontColor);
                        }
                    } catch (Exception e) {
                    }

                    // 加粗
                    if (val.bold) {
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(boldSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // The link span receives the message, the placeholder, the chosen color and
                    // the underline flag; it covers the same range as the bold span.
                    SystemMessageLinkSpan linkSpan = new SystemMessageLinkSpan(getHost().getViewContext(), messageVO, val, messagePanelPresenter, messageHelper, color, val.underline);
                    builder.setSpan(linkSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tv.setText(builder);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Without placeholders the template text is shown unchanged, still with link
                // movement enabled.
                String text = systemContentTxtV2.placeHolderTxt;
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                tv.setText(builder);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // True tells onBindViewHolder to skip the plain text and the recall handling.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getType(MessageVO<SystemContent> messageVO, int index) {
        // The type is allocated from the host only once per delegate and reused for every message.
        if (viewType == -1) {
            viewType = getHost().allocateType();
        }
        return viewType;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder<?> holder;

        // The item is inflated with the parent for layout parameters but not attached, leaving
        // attachment to the list.
        final View view = LayoutInflater.from(getHost().getViewContext()).inflate(ResourceIdsPrimary.systemMessageItem, parent,
                false);
        holder = new MessageViewHolder<>(view);
        holder.timeText = (TextView) view.findViewById(ResourceIds.timeText);
        // The time row is hidden for every system message.
        holder.timeText.setVisibility(View.GONE);
        holder.bubbleView = view.findViewById(ResourceIds.bubbleView);
        holder.nameText = (TextView) view.findViewById(ResourceIds.nameText);

        // Span clicks are routed only when the bubble is a SpanTextView.
        if (holder.bubbleView instanceof SpanTextView) {
            ((SpanTextView) holder.bubbleView).setOnSpanClickListener(new SpanTextView.OnSpanClickListener() {
                @Override
                public boolean onSpanClick(View widget, URLSpan span) {
                    String url = span.getURL();
                    Uri uri = Uri.parse(url);

                    // The widget's tag is cast to MessageVO and sent as the payload of each event.
                    MessageVO<?> message = (MessageVO<?>) widget.getTag();
                    //http tel
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {// deal with http and https
                        for (MessageClickListener listener : getListenerList()) {
                            Event event = new Event<MessageVO<?>>("message_click_span", message);
                            event.arg0 = 101;
                            event.arg1 = uri;
                            listener.onEvent2(event);
                        }
                        if (pageHandler != null) {
                            pageHandler.open(new PageInfo(uri, null), null);
                        }
                        return true;
                    } else if ("tel".equals(uri.getScheme())) {
                        MessageLog.d("SystemMessageView", "phone num clicked");
                        for (MessageClickListener listener : getListenerList()) {
                            Event event = new Event<MessageVO<?>>("message_click_span", message);
                            event.arg0 = 100;
                            event.arg1 = url;
                            listener.onEvent2(event);
                        }
                    } else {
                        for (MessageClickListener listener : getListenerList()) {
                            Event event = new Event<MessageVO<?>>("message_click_span", message);
                            event.arg0 = 102;
                            event.arg1 = url;
                            listener.onEvent2(event);
                        }
                    }
                    return false;
                }
            });
        }
        return holder;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // Only messages whose type string equals "2" are handled, and null is rejected.
        if (messageVO == null) {
            return false;
        }
        return TextUtils.equals(messageVO.type, String.valueOf(2));
    }

}
