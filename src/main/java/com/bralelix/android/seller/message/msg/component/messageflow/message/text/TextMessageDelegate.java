/*
 * Displays chat messages whose type is "1" as text bubbles. parseContent turns a raw content map
 * into a TextContent. onCreate builds the MessageAdapter presenter, which onCreateViewHolder,
 * onBindViewHolder and getType all depend on, so it must run before them. Binding styles the
 * bubble, fills the translation row, turns phone numbers, emails and URLs into clickable spans,
 * draws emoticons and shows flag icons. Link taps go out as events to every registered listener,
 * and http(s) links are also opened through the page handler. Every method first asks
 * InstrumentAPI whether its id is supported and, if so, passes its arguments to surgeon$dispatch
 * instead of running its own body.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.text;

import app.chat.EmoticonSpanner;
import app.chat.TranslationSettings;
import app.chat.UrlSpanHelper;

import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.util.LinkifyCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.im.uicommon.model.PageInfo;
import com.bralelix.android.seller.message.msg.span.IMURLSpan;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import app.account2.AppConfig;
import app.message.base.BaseMessageView;
import app.message.base.MessageIconProvider;
import app.message.base.MessageViewHolder;
import app.message.delegate.MessageAdapter;
import app.message.event.MessageClickListener;
import app.res.ColorRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.theme2.ServiceRegistry;

import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

public class TextMessageDelegate extends BaseMessageView<TextContent, MessageViewHolder> {

    /**
     * Every method below, and each anonymous listener through its own field of the same name,
     * checks this flag with InstrumentAPI.support before running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * System emoticon
     */
    public final Pattern emojiPattern = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);
    /**
     * Set by the constructor and handed to the presenter in onCreate; the span click listener
     * reads it through getPageHandler to open http(s) links, and skips opening when it is null.
     */
    public PageHandler pageHandler;

    /**
     * The tag is stored in the inherited field and later passed to the MessageAdapter built in
     * onCreate.
     */
    public TextMessageDelegate(PageHandler pageHandler, String tag) {
        this.pageHandler = pageHandler;
        this.tag = tag;
    }

    /**
     * The keys "txt", "translateTxt" and "flag" fill the message text, its translation and its
     * flag; a missing key leaves the field null, a non-String value throws ClassCastException from
     * the cast, and ext is not read.
     */
    @Override
    public TextContent parseContent(Map<String, Object> content, Map<String, String> ext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-509229063")) {
            return (TextContent) surgeon.surgeon$dispatch("-509229063", new Object[]{this, content, ext});
        } else {
            TextContent textContent = new TextContent((String)content.get("txt"));
            textContent.translateText = (String)content.get("translateTxt");
            textContent.flag = (String)content.get("flag");
            return textContent;
        }
    }


    /**
     * Hides the translated text, its divider and its label together; the chained calls work
     * because setVisibility returns the holder.
     */
    public final void hideTranslateViews(MessageViewHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "422465982")) {
            surgeon.surgeon$dispatch("422465982", new Object[]{this, holder});
        } else {
            holder
                    .setVisibility(ResourceIds.translateContentText, View.GONE)
                    .setVisibility(ResourceIds.translateDivider, View.GONE)
                    .setVisibility(ResourceIds.translateLabel, View.GONE);
        }
    }


    /**
     * Order matters: the base class binds first, then the presenter lays out the row, then the
     * bubble, translation, main text and flag views are filled from vo.
     */
    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO<TextContent> vo, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1956610159")) {
            surgeon.surgeon$dispatch("1956610159", new Object[]{this, holder, vo, position});
        } else {
            super.onBindViewHolder(holder, vo, position);

            // The null check comes after the super call, so the base class still receives a null
            // holder.
            if (holder == null) {
                return;
            }
            // presenter is created in onCreate; binding before that would throw a
            // NullPointerException here, outside the try block below.
            presenter.bindMessage(holder, vo, position);
            presenter.updateSpacing(holder, super.messageList, position);
            // The span click listener casts the tag of the clicked view to a MessageVO, so the
            // bubble's tag is copied onto the content text view for it to find.
            holder.getView(ResourceIds.messageContentText).setTag(holder.bubbleView.getTag());
            MessageIconProvider iconProvider = ServiceRegistry.getInstance().getService(MessageIconProvider.class);
            // Direction 0 always gets the normal bubble background, whatever its status; any other
            // direction gets the selected one.
            if (vo.direction == 0) {
                if (vo.status == 2) {
                    holder.bubbleView.setBackground(iconProvider.getIconNormal(Env.getApplication().getApplicationContext()));
                } else {
                    holder.bubbleView.setBackground(iconProvider.getIconNormal(Env.getApplication().getApplicationContext()));
                }
            } else {
                holder.bubbleView.setBackground(iconProvider.getIconSelected(Env.getApplication().getApplicationContext()));
            }
            // With no content, only the bubble background is updated and the text, translation and
            // flag views keep whatever they showed before.
            if (vo.content == null) {
                return;
            }
            // A null or empty title becomes "", and any other title is trimmed, so the span code
            // below never sees null.
            String text = vo.content.title;
            if (TextUtils.isEmpty(text)) {
                text = "";
            } else {
                text = text.trim();
            }
            // Any exception in the rendering below is logged with its message and ends the bind at
            // that point, leaving the rest of the views unchanged.
            try {
                // In debug mode the translation row shows only when translateText is non-empty,
                // the config is ready or direction is not 0, and TranslationSettings has
                // translation enabled; any other case hides all three views.
                if (AppConfig.getInstance().isDebugMode()) {
                    if (TextUtils.isEmpty(vo.content.translateText)) {
                        hideTranslateViews(holder);
                    } else {
                        boolean ready = AppConfig.getInstance().isReady() || vo.direction != 0;
                        if (ready) {
                                TextView emojiTextView = (TextView) holder.getView(ResourceIds.translateContentText);
                                SpannableString spannable = new SpannableString(vo.content.translateText);
                                EmoticonSpanner.applyEmoticonSpans(emojiTextView.getContext(), spannable, emojiPattern);
                                emojiTextView.setText(spannable);
                                boolean showTranslation = TranslationSettings.isTranslationEnabled();
                                if (showTranslation) {
                                    showTranslateViews(holder);
                                } else {
                                    hideTranslateViews(holder);
                                }
                        } else {
                            hideTranslateViews(holder);
                        }
                    }
                } else {
                    // Outside debug mode canShowTranslation is false only when direction is 0 and
                    // the config is not ready; for example, direction 1 with a non-empty
                    // translateText always shows the row, and TranslationSettings is not
                    // consulted.
                    boolean canShowTranslation = vo.direction == 0 && !AppConfig.getInstance().isReady() ? false : true;
                    if (canShowTranslation && !TextUtils.isEmpty(vo.content.translateText)) {
                        TextView emojiTextView = (TextView) holder.getView(ResourceIds.translateContentText);

                        if (!TextUtils.isEmpty(vo.content.translateText)) {
                            SpannableString spannable = new SpannableString(vo.content.translateText);
                            EmoticonSpanner.applyEmoticonSpans(emojiTextView.getContext(), spannable, emojiPattern);
                            emojiTextView.setText(spannable);
                        }
                        holder.setVisibility(ResourceIds.translateContentText, View.VISIBLE).
                                setVisibility(ResourceIds.translateDivider, View.VISIBLE).
                                setVisibility(ResourceIds.translateLabel, View.VISIBLE);
                    } else {
                        holder.setVisibility(ResourceIds.translateContentText, View.GONE).
                                setVisibility(ResourceIds.translateDivider, View.GONE).
                                setVisibility(ResourceIds.translateLabel, View.GONE);
                    }
                }

                // The content view must be an AppCompatTextView; any other type fails the cast and
                // lands in the catch block.
                AppCompatTextView textView = (AppCompatTextView)holder.getView(ResourceIds.messageContentText);

                // The colour is set before the text, so it applies whatever spans follow.
                applyTextColor(vo, textView);

                final SpannableString spannable = new SpannableString(text);
                if (Patterns.PHONE.matcher(text).matches()
                        || text.contains("http")
                        || text.contains("https")
                        || Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    // From API 29 the Linkify overload with a span factory makes every link an
                    // IMURLSpan directly; older releases add plain spans with LinkifyCompat and
                    // let UrlSpanHelper replace them afterwards.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        Linkify.addLinks(spannable, Linkify.ALL, new Function<String, URLSpan>() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public URLSpan apply(String s) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1593946488")) {
                                    return (URLSpan) surgeon.surgeon$dispatch("1593946488", new Object[]{this, s});
                                } else {
                                    return new IMURLSpan(s);
                                }
                            }
                        });
                    } else {
                        LinkifyCompat.addLinks(spannable, Linkify.ALL);
                        UrlSpanHelper.replaceUrlSpans(spannable);
                    }
                    // LinkMovementMethod is what makes the spans clickable; it is cleared in the
                    // else branch because a reused holder may still carry it from a linked
                    // message.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    textView.setMovementMethod(null);
                }
                // The text is set once without emoticons, and then again only if it holds a "["
                // and a "]" past index 0; "[smile]" has them at 0 and 6, so EmoticonSpanner adds
                // spans to the same spannable and it is set again.
                textView.setText(spannable);
                if (!TextUtils.isEmpty(textView.getText().toString()) &&
                        textView.getText().toString().indexOf("[") >= 0 &&
                        textView.getText().toString().indexOf("]") > 0) {
                    EmoticonSpanner.applyEmoticonSpans(textView.getContext(), spannable, emojiPattern);
                    textView.setText(spannable);
                }

                // Both flag views are hidden first, because recycled holders may still show them
                // from another message.
                if (holder.errorIcon != null) {
                    holder.errorIcon.setVisibility(View.GONE);
                }
                if (holder.cardLayout != null) {
                    holder.cardLayout.setVisibility(View.GONE);
                }
                // A non-empty flag shows the error icon for direction 1, with "1" meaning the
                // active drawable and any other value the inactive one; for other directions the
                // card only appears when summaryText is already visible, and statusIcon then takes
                // the same two drawables.
                String flag = vo.content.flag;
                if (!TextUtils.isEmpty(flag)) {
                    if(vo.direction == 1 && holder.errorIcon != null) {
                        holder.errorIcon.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("1", flag)) {
                            holder.errorIcon.setBackgroundResource(DrawableResources.flagActiveIcon);
                        } else {
                            holder.errorIcon.setBackgroundResource(DrawableResources.flagInactiveIcon);
                        }
                    } else if(holder.cardLayout != null && holder.summaryText != null && holder.summaryText.getVisibility() == View.VISIBLE) {
                        holder.cardLayout.setVisibility(View.VISIBLE);
                        if (holder.statusIcon != null) {
                            if (TextUtils.equals("1", flag)) {
                                holder.statusIcon.setBackgroundResource(DrawableResources.flagActiveIcon);
                            } else {
                                holder.statusIcon.setBackgroundResource(DrawableResources.flagInactiveIcon);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                MessageLog.e("TextMessageView", e.getMessage());
            }

        }
    }

    /**
     * The presenter builds the holder, and the content view gets the presenter's long-click
     * listener; a span click listener is added only when that view is a SpanTextView.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1069358316")) {
            return (MessageViewHolder) surgeon.surgeon$dispatch("-1069358316", new Object[]{this, parent, viewType});
        } else {
            MessageViewHolder holder = presenter.createViewHolder(parent, viewType);
            View textView = holder.getView(ResourceIds.messageContentText);
            textView.setOnLongClickListener(presenter.getContentLongClickListener());
            // view span
            if (textView instanceof SpanTextView) {
                SpanTextView spanTextView = (SpanTextView) textView;
                spanTextView.setOnSpanClickListener(new SpanTextView.OnSpanClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public boolean onSpanClick(View view, URLSpan span) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1240812510")) {
                            return ((Boolean) surgeon.surgeon$dispatch("1240812510", new Object[]{this, view, span})).booleanValue();
                        } else {
                            // http and https links notify each listener with arg0 101 and the Uri,
                            // then open through the page handler and return true; tel links send
                            // 100 with the raw URL and return false; any other scheme, such as
                            // mailto, sends 102 and returns false.
                            String url = span.getURL();
                            Uri uri = Uri.parse(url);
                            // This unchecked cast relies on the tag copied from the bubble in
                            // onBindViewHolder; a tag of another type throws ClassCastException
                            // here.
                            MessageVO<TextContent> vo = (MessageVO<TextContent>) view.getTag();
                            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                                for (MessageClickListener mcl : getListenerList()) {
                                    // A new Event is created for each listener, so a listener that
                                    // changes its event cannot affect the others.
                                    Event<MessageVO<TextContent>> onEvent = new Event<>("message_click_span", vo);
                                    onEvent.arg0 = 101;
                                    onEvent.arg1 = uri;
                                    mcl.onEvent2(onEvent);
                                }
                                PageHandler pageHandler = getPageHandler(TextMessageDelegate.this);
                                if (pageHandler != null) {
                                    PageInfo pageInfo = new PageInfo(uri, null);
                                    pageHandler.open(pageInfo, null);
                                }
                                return true;
                            } else if ("tel".equals(uri.getScheme())) {
                                MessageLog.d("TextMessageView", "phone num clicked");
                                for (MessageClickListener mcl : getListenerList()) {
                                    Event<MessageVO<TextContent>> onEvent = new Event<>("message_click_span", vo);
                                    onEvent.arg0 = 100;
                                    onEvent.arg1 = url;
                                    mcl.onEvent2(onEvent);
                                }
                                return false;
                            }

                            for (MessageClickListener mcl : getListenerList()) {
                                Event<MessageVO<TextContent>> onEvent = new Event<>("message_click_span", vo);
                                onEvent.arg0 = 102;
                                onEvent.arg1 = url;
                                mcl.onEvent2(onEvent);
                            }
                            return false;
                        }
                    }
                });
            }
            return holder;
        }
    }

    public String contentKey;

    /**
     * Only stores the key in contentKey.
     */
    public void setContentKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-182725244")) {
            surgeon.surgeon$dispatch("-182725244", new Object[]{this, key});
        } else {
            this.contentKey = key;
        }
    }

    /**
     * Stays null until onCreate builds it with this delegate's listener list and the two message
     * layouts.
     */
    public MessageAdapter presenter;

    /**
     * The view type comes entirely from the presenter, so it must match the types that
     * createViewHolder can build.
     */
    @Override
    public int getType(MessageVO<TextContent> vo, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1286691483")) {
            return ((Integer) surgeon.surgeon$dispatch("1286691483", new Object[]{this, vo, position})).intValue();
        } else {
            return presenter.getItemViewType(vo, position);
        }
    }

    /**
     * Direction 0 takes leftTextColor and any other direction rightTextColor; if the resource
     * lookup throws, the exception is dropped and the view keeps its current colour.
     */
    public final void applyTextColor(MessageVO<TextContent> vo, TextView textView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1986037728")) {
            surgeon.surgeon$dispatch("-1986037728", new Object[]{this, vo, textView});
        } else {
            try {
                if (vo.direction == 0) {
                    textView.setTextColor((textView.getContext().getResources().getColor(ColorRes2.leftTextColor)));
                } else {
                    textView.setTextColor((textView.getContext().getResources().getColor(ColorRes2.rightTextColor)));
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * The same three views as hideTranslateViews, made visible in the same chained way.
     */
    public final void showTranslateViews(MessageViewHolder holder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "770785251")) {
            surgeon.surgeon$dispatch("770785251", new Object[]{this, holder});
        } else {
            holder
                    .setVisibility(ResourceIds.translateContentText, View.VISIBLE)
                    .setVisibility(ResourceIds.translateDivider, View.VISIBLE)
                    .setVisibility(ResourceIds.translateLabel, View.VISIBLE);
        }
    }

    /**
     * Supports a message only when its type is exactly the string "1"; a null message or a null
     * type gives false.
     */
    @Override
    public boolean isSupportType(MessageVO vo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1031822162")) {
            return ((Boolean) surgeon.surgeon$dispatch("-1031822162", new Object[]{this, vo})).booleanValue();
        } else if (vo == null) {
            return false;
        } else {
            return TextUtils.equals(String.valueOf(1), vo.type);

        }
    }


    /**
     * super.onCreate runs first, then the presenter is created and given pageHandler; later calls
     * to onCreateViewHolder, onBindViewHolder and getType all rely on it.
     */
    @Override
    public void onCreate(MessageView.Host host) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1769996512")) {
            surgeon.surgeon$dispatch("1769996512", new Object[]{this, host});
        } else {
            super.onCreate(host);
            presenter = new MessageAdapter(host, getListenerList(), ResourceIdsPrimary.messageLayoutLeft, ResourceIdsPrimary.messageLayoutRight, tag);
            presenter.setPageHandler(pageHandler);
        }
    }

    /**
     * A static accessor that the anonymous span listener uses to reach the enclosing delegate's
     * pageHandler field.
     */
    public static PageHandler getPageHandler(TextMessageDelegate textMessageDelegate) {
        return textMessageDelegate.pageHandler;
    }

}
