/*
 * Shows a checkbox beside an HTML agreement text whose links open in WebViewActivity, and reports
 * the checked state as this registration field's input. While attached to a window it listens on
 * the event bus for "update_user_agreement" messages. A message with code 28 carries JSON that
 * overwrites the entity's name, content, require, uiType and value, then re-renders the text
 * through setContent. isValid combines the entity's require flag with the checkbox state.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import seller.center.common.base.login.resource.ResourceIds;
import eventbus.EventBusManager;
import base.shared.app.core.util.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.WebViewActivity;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;

public class ContentCheckBox extends FrameLayout implements IInputItem {
    /**
     * Only the constructor that takes an entity sets this; the event callback and isValid both
     * read it.
     */
    private RegisterLayoutEntity mEntity;

    private CheckBox mCheckBox;

    private TextView mContentTv;

    private static final String TAG = ContentCheckBox.class.getSimpleName();

    /**
     * Held in a field so the same instance is registered on attach and unregistered on detach.
     */
    private ILocalEventCallback mAgreementCallback;

    public ContentCheckBox(Context context,RegisterLayoutEntity entity) {
        super(context);
        mEntity = entity;
        init();
    }

    public ContentCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.ResourceViewIds.content_check_box_layout, this);
        mCheckBox = (CheckBox) findViewById(ResourceIds.ResourceLayoutIds.check_box);
        mContentTv = (TextView) findViewById(ResourceIds.ResourceLayoutIds.content);
        // Taking focus onto the checkbox pulls it from any focused text field, so that field gets
        // its focus-loss callback; the checkbox then gives focus up again.
        mCheckBox.setOnClickListener(v -> {
            v.requestFocusFromTouch();
            v.clearFocus();
        });
        mAgreementCallback = new ILocalEventCallback() {
            @Override
            public void onEvent(LocalMessage localMessage) {
                if (localMessage == null) {
                    return;
                }
                // Only code 28 is applied; other messages of this event type are ignored.
                if (28 == localMessage.getCode()) {
                    // The message body is parsed as JSON; a null result leaves the entity and the
                    // text unchanged.
                    RegisterLayoutEntity.Option.Action.Param action = JSON.parseObject(localMessage.getMessage(), RegisterLayoutEntity.Option.Action.Param.class);
                    if (action != null) {
                        mEntity.name = action.name;
                        mEntity.content = action.content;
                        mEntity.require = action.require;
                        mEntity.uiType = action.uiType;
                        mEntity.value = action.value;
                        setContent(action.content);
                    }
                }
            }

            @Override
            public String getEventType() {
                return "update_user_agreement";
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Updates arrive only while the view is attached; detach removes the callback before the
        // superclass runs.
        EventBusManager.getInstance().register(mAgreementCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusManager.getInstance().unregister(mAgreementCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public RegisterLayoutEntity getEntity() {
        return mEntity;
    }

    @Override
    public boolean getBooleanContent() {
        return mCheckBox.isChecked();
    }

    @Override
    public String getStringContent() {
        return null;
    }

    @Override
    public void setStringContent(String text) {

    }

    @Override
    public boolean isValid() {
        // A field that is not required always passes; a required one passes only when checked.
        return !mEntity.require || mCheckBox.isChecked();
    }

    /**
     * Renders HTML and swaps each link span for a UrlClickableSpan over the same range. Example:
     * "<a href='u'>Terms</a>" gives one URLSpan over 0..5, replaced by a UrlClickableSpan for u
     * over 0..5. Empty or null content returns early and keeps the previous text.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The link movement method is what delivers taps to clickable spans; without it the links
        // would not respond.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTv.setText(Html.fromHtml(content));
        CharSequence text = mContentTv.getText();
        // The text is only rewritten when the TextView holds a Spannable; otherwise the parsed
        // links stay as they are.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) mContentTv.getText();
            URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
            // Clearing spans drops the URLSpans and any other HTML styling, so only the new click
            // spans remain.
            stylesBuilder.clearSpans();
            for (URLSpan url : urls) {
                LogUtil.debug(TAG,"content url : " + url.getURL());
                UrlClickableSpan myURLSpan = new UrlClickableSpan(url.getURL());
                stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(url),
                        spannable.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mContentTv.setText(stylesBuilder);
        }
    }

    /**
     * Replaces any earlier checked-change listener; each toggle calls onChanged whatever the new
     * state.
     */
    public void setOnChangeListener(OnChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onChanged();
            }
        });
    }

    /**
     * Non-static inner class, so onClick can use the enclosing view's context to open the link's
     * URL.
     */
    public class UrlClickableSpan extends ClickableSpan {
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            LogUtil.debug(TAG,"click: " + url);
            WebViewActivity.start(getContext(),url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The link colour from the default draw state stays; only the underline is removed.
            ds.setUnderlineText(false);///设置去掉下划线。
        }
    }
}
