/*
 * Chat input bar that inflates its layout into itself, wires a text field and four icons, and
 * turns each user action into a named Event sent through dispatchEvent. Events go to a
 * DispatchParent when one is set, otherwise to a MessageClickListener. The expression, more and
 * quick-reply icons keep their open or closed state in view tags: a null tag means hidden and tag
 * 1 means shown. Opening any one of them through its toggle resets the other two, so at most one
 * is marked open. The send icon follows the text: it is shown and enabled only while the trimmed
 * text is non-empty.
 */
package com.bralelix.android.seller.message.msg.component.inputpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import app.account2.AppConfig;
import app.chat.EmoticonSpanner;
import app.chat.TranslationSettings;
import app.chat.input.ChatInputView;
import app.message.event.MessageClickListener;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.taobao.message.kit.util.MessageLog;

import page.DispatchParent;

import java.util.regex.Pattern;

public class InputPanel extends LinearLayout implements ChatInputView, View.OnClickListener {

    public Context context;

    /**
     * Main-looper handler; the only use shown is clearing its pending callbacks when the view is
     * detached.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ImageView chatMoreIcon;
    public ImageView chatExpressionIcon;
    public ImageView quickReplyIcon;
    /**
     * 发送按钮
     * */
    public ImageView sendIcon;
    public EditText chatText;

    /**
     * Non-greedy bracket matcher, so "[smile]ok[wave]" yields the two tokens "[smile]" and
     * "[wave]" rather than one span covering both; it is passed to EmoticonSpanner after every
     * edit.
     */
    public final Pattern emojiPattern =
            Pattern.compile(
                    "\\[.*?\\]",
                    Pattern.CASE_INSENSITIVE);

    public MessageClickListener eventListener;

    /**
     * 自定义发送按钮图片
     * */
    @IdRes
    public int customClickIconDrawable = 0;

    public String accountId;

    /**
     * 会话id
     * */
    public String conversationCodeId;
    public DispatchParent dispatchParent;

    public InputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating into this view must come first so initViews can find its children; the context
     * field is set only after initViews returns, and initViews works from its parameter instead.
     */
    public InputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(ResourceIdsPrimary.input_panel, this);
        initViews(context);

        this.context = context;
    }

    public final void initViews(Context context) {
        chatMoreIcon = (ImageView) findViewById(
                ResourceIds.chat_more_icon);

        quickReplyIcon = (ImageView) findViewById(
                ResourceIds.quick_reply_icon);

        // The more-icon image is chosen once here from AppConfig readiness and is not checked
        // again later.
        if (AppConfig.getInstance().isReady()) {
            chatMoreIcon.setBackgroundResource(DrawableResources.chat_more_alt);
        } else {
            chatMoreIcon.setBackgroundResource(DrawableResources.chat_more);
        }

        chatExpressionIcon = (ImageView) findViewById(
                ResourceIds.chat_expression_icon);

        chatExpressionIcon.setBackgroundResource(DrawableResources.chat_expression);

        sendIcon = (ImageView) findViewById(ResourceIds.send_icon);

        chatText = (EditText) findViewById(
                ResourceIds.chat_text);
        chatText.setFocusable(true);
        chatText.setFocusableInTouchMode(true);
        // Focus changes report hasFocus with a false flag, while the touch listener below always
        // sends true with a true flag.
        chatText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dispatchEvent(new Event<Object>("input_focus_changed", hasFocus, false));
            }
        });
        chatMoreIcon.setOnClickListener(this);
        chatExpressionIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        quickReplyIcon.setOnClickListener(this);

        // Send starts disabled; only afterTextChanged enables it, once the text has non-blank
        // content.
        sendIcon.setEnabled(false);
        chatText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release or an outside touch, the listener reports focus and closes the
                // expression and more states; the quick-reply state is left as is. It returns
                // false, so the EditText still handles the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dispatchEvent(new Event<Object>("input_focus_changed", true, true));

                    resetExpressionIcon();
                    resetMoreIcon();
                }
                return false;
            }

        });
        chatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwards the whole text, with start, before and count in arg0 to arg2. Typing
                // "a" after "hi" gives start 2, before 0 and count 1.
                Event ev = new Event<String>("input_text_changed", s.toString());
                ev.arg0 = start;
                ev.arg1 = before;
                ev.arg2 = count;
                dispatchEvent(ev);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // Trimming makes whitespace-only text such as "  " count as empty, so send is
                // hidden and disabled.
                if (text.trim().length() > 0) {
                    sendIcon.setVisibility(View.VISIBLE);

                    if (customClickIconDrawable > 0) {
                        sendIcon.setBackgroundResource(customClickIconDrawable);
                    } else {
                        if (AppConfig.getInstance().isReady()) {
                            sendIcon.setBackgroundResource(DrawableResources.chat_send_alt);
                        } else {
                            sendIcon.setBackgroundResource(DrawableResources.chat_send);
                        }
                    }
                    sendIcon.setEnabled(true);

                    // Emoticon spans are applied in place only when the editable is Spannable; any
                    // exception is printed and swallowed, so typing continues without spans.
                    if (Spannable.class.isInstance(s)) {
                        try {
                            EmoticonSpanner.applyEmoticonSpans(chatText.getContext(), s, emojiPattern);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    sendIcon.setVisibility(View.GONE);
                    sendIcon.setEnabled(false);
                }
                MessageLog.d(InputPanel.class.getSimpleName(), "text:" + text);
            }
        });
        // A delete key-down is consumed by returning true, so the EditText does not delete on that
        // event; deletion is left to whoever handles request_delete_text, which receives the live
        // Editable.
        chatText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Event<Editable> ev = new Event<Editable>("request_delete_text", chatText.getText());
                    dispatchEvent(ev);

                    return true;
                }
                return false;
            }
        });

    }

    public Editable getInputEditableText() {
        return chatText.getEditableText();
    }

    public View getChatExpressionIconView() {
        return this.chatExpressionIcon;
    }

    public View getChatMoreIconView() {
        return this.chatMoreIcon;
    }

    public EditText getChatText() {
        return this.chatText;
    }

    @Override
    public void setEventListener(MessageClickListener listener) {
        this.eventListener = listener;
    }

    public DispatchParent getDispatchParent() {
        return dispatchParent;
    }

    public void setDispatchParent(DispatchParent dispatchParent) {
        this.dispatchParent = dispatchParent;
    }

    @Override
    public void showPanel() {
        // Clearing the text triggers afterTextChanged, which hides and disables send.
        chatText.setText(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops anything still posted to the main handler once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        long viewId = v.getId();

        if (viewId == ResourceIds.chat_expression_icon) {
            // The event carries the hidden state read before the toggle, so true means the panel
            // is about to open.
            dispatchEvent(new Event<Boolean>("express_panel_changed", this
                    .isExpressionPanelHidden()));
            toggleExpressionPanel();
        } else if (viewId == ResourceIds.chat_more_icon) {
            // The icon rotates 0 to 135 degrees when opening and back when closing; this is
            // decided before the toggle flips the tag.
            if (this.isMorePanelHidden()) {
                rotateIcon(0f, 135f);
            } else {
                rotateIcon(135f, 0f);
            }

            // As with the expression icon, the flag is read before toggleMorePanel changes the
            // tag.
            dispatchEvent(new Event<Boolean>("extend_panel", this.isMorePanelHidden()));
            toggleMorePanel();
        } else if (viewId == ResourceIds.send_icon) {
            // Without a text field there is nothing to send, so the click is ignored.
            if (this.chatText == null) {
                return;
            }
            String text = chatText.getText().toString();

            // Sends the raw text, untrimmed; the text field is not cleared here.
            dispatchEvent(new Event<String>("click_keyboard_send", text));
        } else if (viewId == ResourceIds.quick_reply_icon) {
            dispatchEvent(new Event<Boolean>("click_quick_reply_icon",
                    this.isQuickReplyPanelHidden()));
            toggleQuickReplyPanel();
        }

    }

    @Override
    public void hideKeyboard() {
        // Simulates a delete key press on the input field
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        chatText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
    }

    @Override
    public void hideTranslationBar() {
        // The user's choice is stored as "0" or "1", and the same string is dispatched so
        // listeners match the stored value.
        TranslationSettings.setIconUserOpen("0");
        dispatchEvent(new Event<Object>("click_translation_icon", "0"));
    }

    @Override
    public void showTranslationBar() {
        TranslationSettings.setIconUserOpen("1");
        dispatchEvent(new Event<Object>("click_translation_icon", "1"));
    }

    @Override
    public void setSelection(int start, int stop) {
        chatText.setSelection(start, stop);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public CharSequence getInputText() {
        return this.chatText.getText().toString();
    }

    @Override
    public void setInputText(CharSequence text) {
        this.chatText.setText(text);
    }

    public int getInputSelectionStart() {
        return this.chatText.getSelectionStart();
    }

    public int getInputSelectionEnd() {
        return this.chatText.getSelectionEnd();
    }

    @Override
    public boolean dispatchEvent(Event<?> event) {
        // Every event is stamped with this source. A parent takes precedence and its result is
        // returned; the listener path always returns true; with neither set the event is dropped
        // and false is returned.
        event.source = "InputPanel";
        if (dispatchParent != null) {
            return dispatchParent.dispatchEvent(event);
        } else if (eventListener != null) {
            eventListener.onEvent2(event);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showSoftInput(Activity activity) {
        chatText.setFocusable(true);
        chatText.setFocusableInTouchMode(true);

        MessageLog.d(InputPanel.class.getSimpleName(), "editText length = " + chatText.getText().length());

        // The cursor moves to the end before focus is requested, e.g. text of length 5 gives
        // selection 5.
        chatText.setSelection(chatText.getText().length());
        chatText.requestFocus();

        // With a null activity only focus is requested; otherwise the window's soft input mode is
        // set to always visible.
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Rotates the more icon about its own centre (0.5, 0.5 relative to itself) over 300 ms with
     * acceleration; fillAfter keeps the final angle after the animation ends.
     */
    public final void rotateIcon(final float fromDegrees, float toDegrees) {
        Animation anim = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        chatMoreIcon.startAnimation(anim);
    }

    public boolean isExpressionPanelHidden() {
        // A null tag means hidden; the toggles set 1 when opening and the reset methods set null.
        return chatExpressionIcon.getTag() == null;
    }

    public final void toggleExpressionPanel() {
        if (isExpressionPanelHidden()) {
            // Marks this panel open, then resets the other two so only this one stays marked.
            chatExpressionIcon.setTag(1);
            if (AppConfig.getInstance().isReady()) {
                chatExpressionIcon.setBackgroundResource(DrawableResources.chat_expression);
            } else {
                chatExpressionIcon.setBackgroundResource(DrawableResources.chat_expression);
            }
            resetMoreIcon();
            resetQuickReplyIcon();
        } else {
            resetExpressionIcon();
        }
    }

    public boolean isMorePanelHidden() {
        // Same tag rule as the expression icon; the value is also read by onClick to pick the
        // rotation direction.
        return chatMoreIcon.getTag() == null;
    }

    public boolean isQuickReplyPanelHidden() {
        return quickReplyIcon.getTag() == null;
    }

    public final void toggleMorePanel() {
        if (isMorePanelHidden()) {
            // Opening more clears the expression and quick-reply states; the rotation itself is
            // started by onClick, not here.
            chatMoreIcon.setTag(1);
            resetExpressionIcon();
            resetQuickReplyIcon();
        } else {
            resetMoreIcon();
        }
    }

    public void toggleQuickReplyPanel() {
        if (isQuickReplyPanelHidden()) {
            // Opening quick reply clears the more and expression states, which may rotate the more
            // icon back.
            quickReplyIcon.setTag(1);
            resetMoreIcon();
            resetExpressionIcon();
        } else {
            resetQuickReplyIcon();
        }
    }

    public void resetMoreIcon() {
        // Acts only when the icon is marked open, so the 135 to 0 rotation runs only if the icon
        // was turned.
        if (!isMorePanelHidden()) {
            chatMoreIcon.setTag(null);
            rotateIcon(135f, 0f);
        }
    }

    public void resetQuickReplyIcon() {
        // Clearing the tag is all that happens here; this icon has no image or animation change.
        if (!isQuickReplyPanelHidden()) {
            quickReplyIcon.setTag(null);
        }
    }

    public void resetExpressionIcon() {
        // Clears the open mark and restores the default expression image, only when the icon was
        // marked open.
        if (!isExpressionPanelHidden()) {
            chatExpressionIcon.setTag(null);
            chatExpressionIcon.setBackgroundResource(DrawableResources.chat_expression);
        }
    }

    public void showLzdMallTheme() {
        //更换加号图片
        chatMoreIcon.setBackgroundResource(DrawableResources.lzd_mall_plus);
    }

    /**
     * A value greater than 0 replaces the send image on the next text change; it has no effect on
     * the current image until then.
     */
    public void setCustomClickIconDrawable(@IdRes int customClickIconDrawable) {
        this.customClickIconDrawable = customClickIconDrawable;
    }

    public void setConversationCodeId(String conversationCodeId) {
        this.conversationCodeId = conversationCodeId;
    }
}
