/*
 * Chat input bar view: it inflates a layout holding a text field plus expression, more,
 * quick-reply and send icons, and turns user actions into named Event objects sent through
 * dispatch. Whether each of the three panel icons is open is kept only in that icon's view tag:
 * null means closed and 1 means open. Opening one panel clears the other two, and tapping the text
 * field closes the expression and more panels. Text changes also set the send button's visibility
 * and trigger expression parsing, while delete-key presses and send taps are only reported. Events
 * go to the dispatch parent when one is set, otherwise to the event listener.
 */
package com.zalnotra.msg.ui.component.inputpanel;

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

import chat.ui.common.core.ChatConfig;
import chat.ui.common.core.R;
import chat.ui.common.core.util.ConfigHelper;
import chat.ui.common.core.util.ExpressionUtil;
import chat.ui.common.core.util.TranslationConfig;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.regex.Pattern;

public class InputPanel extends LinearLayout implements InputViewInterface, View.OnClickListener {

    /**
     * Fallback receiver for dispatch, used only while no dispatch parent is set.
     */
    public EventListener mEventListener;
    public static final String TAG = "InputPanel";

    public static final String EVENT_CLICK_KEYBOARD_SEND = "click_keyboard_send";
    public static final String EVENT_EXPRESS_PANEL_CHANGED = "express_panel_changed";
    public static final String EVENT_EXTEND_PANEL_CHANGED = "extend_panel";
    public static final String EVENT_CLICK_TRANSLATION_ICON = "click_translation_icon";
    public static final String EVENT_CLICK_QUICK_REPLY_ICON = "click_quick_reply_icon";
    private ImageView mChatMoreIcon;
    private EditText mChatText;
    private ImageView mChatExpressionIcon;
    private ImageView mChatSendBtn;
    private ImageView mChatQuickReplybtn;
    //自定义发送按钮背景，0 表示使用默认背景
    @IdRes
    private int mSendBtnResId = 0;
    public static final String EVENT_INPUT_FOCUS_CHANGED = "input_focus_changed";//焦点
    public static final String EVENT_INPUT_TEXT_CHANGED = "input_text_changed";//文本改变
    public static final String EVENT_REQUEST_DELETE_TEXT = "request_delete_text";//删除文本
    private Context mContext;
    private IEventDispatch mDispatchParent;
    private String accountId;

    public InputPanel(Context context) {
        this(context,null);
    }

    public InputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers (handler and emojiPatten) run before this body, so the text watcher
     * registered in initView can already use the pattern; the layout must be inflated first
     * because initView looks up every child by id.
     */
    public InputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_input_panel, this);
        initView(context);
        mContext = context;
    }
    /**
     * Main-thread handler; its pending callbacks and messages are cleared in onDetachedFromWindow.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 表情面板
     */
    private void clickChatExpressionView() {
        ImageView expressView = mChatExpressionIcon;
        // A null tag means closed: tapping opens the panel by tagging the icon with 1, swapping it
        // to the keyboard drawable and closing the other two panels; tapping again restores the
        // inactive smile icon through hideChatExpressionView.
        if (isUnClickedExpIcon()) {
            expressView.setTag(1);
            if (ChatConfig.getInstance().isSeller()) {
                expressView.setBackgroundResource(R.drawable.icon_keyboard);
            } else {
                expressView.setBackgroundResource(R.drawable.icon_keyboard);
            }
            hideChatMoreView();
            hideChatQuickReplyView();
        } else {
            hideChatExpressionView();
        }

    }

    private void clickChatMoreView() {
        ImageView chatMoreBtn = mChatMoreIcon;
        // Same tag toggle as the expression icon; the rotation of the more icon is started by
        // onClick before this runs, not here.
        if (isUnClickedMoreIcon()) {
            chatMoreBtn.setTag(1);
            hideChatExpressionView();
            hideChatQuickReplyView();
        } else {
            hideChatMoreView();
        }
    }


    public void clickChatQuickReply() {
        ImageView quickReplyView = mChatQuickReplybtn;
        // Unlike the other two icons, only the tag changes here and the quick-reply drawable is
        // left as it is.
        if (isUnclickQuickReplyIcon()) {
            quickReplyView.setTag(1);
            hideChatMoreView();
            hideChatExpressionView();
        } else {
            hideChatQuickReplyView();
        }
    }

    /**
     * Called once from the constructor after inflation; it wires listeners on every icon and on
     * the text field, and the send button starts disabled until nonblank text arrives.
     */
    private void initView(Context context) {
        mChatMoreIcon = (ImageView) findViewById(R.id.msgcenter_panel_more_icon);
        mChatQuickReplybtn = (ImageView) findViewById(R.id.msgcenter_panel_quick_reply_icon);
        if (ChatConfig.getInstance().isSeller()) {
            mChatMoreIcon.setBackgroundResource(R.drawable.seller_plus);
        } else {
            mChatMoreIcon.setBackgroundResource(R.drawable.buyer_plus);
        }
        mChatExpressionIcon = (ImageView) findViewById(R.id.msgcenter_panel_express_icon);
        mChatExpressionIcon.setBackgroundResource(R.drawable.buyer_smile_inactive);
        mChatSendBtn = (ImageView) findViewById(R.id.msgcenter_panel_send_icon);
        mChatText = (EditText) findViewById(R.id.msgcenter_panel_input_edit);
        mChatText.setFocusable(true);
        mChatText.setFocusableInTouchMode(true);
        //分发焦点变化事件
        mChatText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean inputFocus) {
                dispatch(new Event<>(EVENT_INPUT_FOCUS_CHANGED, inputFocus));
            }
        });
        mChatMoreIcon.setOnClickListener(this);
        mChatExpressionIcon.setOnClickListener(this);
        mChatSendBtn.setOnClickListener(this);
        mChatQuickReplybtn.setOnClickListener(this);
        mChatSendBtn.setEnabled(false);

        // The quick-reply icon is shown only when this config flag is true; otherwise GONE also
        // removes its space from the row.
        boolean isOpenBottomQuickReply = ConfigHelper.getBoolean("config_param_key_bottom_quick_reply_open");
        if (isOpenBottomQuickReply){
            mChatQuickReplybtn.setVisibility(View.VISIBLE);
        }else {
            mChatQuickReplybtn.setVisibility(View.GONE);
        }
        //键盘弹出收起事件统一处理
        mChatText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift or a touch outside, this reports focus true and collapses the
                // expression and more panels, leaving quick reply as it is; returning false lets
                // the EditText still handle the touch, for example to place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dispatch(new Event<>(EVENT_INPUT_FOCUS_CHANGED, true));
                    //收起表情和扩展面板
                    hideChatExpressionView();
                    hideChatMoreView();
                }

                return false;
            }
        });
        //输入框文字变化回调
        mChatText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwards the whole new text plus the change window: arg0 is the start index,
                // arg1 the replaced length and arg2 the inserted length, e.g. typing one char at
                // the end of "ab" gives start 2, before 0, count 1.
                Event<String> event0 = new Event<>(EVENT_INPUT_TEXT_CHANGED,s.toString());
                event0.arg0 = start;
                event0.arg1 = before;
                event0.arg2 = count;
                dispatch(event0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Whitespace-only text counts as empty, so "   " hides and disables the send
                // button just like "".
                if (content.trim().length() > 0) {
                    mChatSendBtn.setVisibility(View.VISIBLE);
                    // A resource set through setCustomClickIconDrawable replaces the seller/buyer
                    // send drawables; the default 0 keeps them.
                    if (mSendBtnResId > 0) {
                        mChatSendBtn.setBackgroundResource(mSendBtnResId);
                    } else {
                        if (ChatConfig.getInstance().isSeller()) {
                            mChatSendBtn.setBackgroundResource(R.drawable.seller_send);
                        } else {
                            mChatSendBtn.setBackgroundResource(R.drawable.buyer_send);
                        }
                    }
                    mChatSendBtn.setEnabled(true);

                    // Expression parsing runs only on spannable text, since it works on spans
                    // inside s; any exception is printed and swallowed so it does not escape the
                    // watcher.
                    if (Spannable.class.isInstance(s)) {
                        // 解析表情
                        try {
                            // emojiPatten is non-greedy, so "[a]x[b]" yields the two tokens "[a]"
                            // and "[b]" rather than one span from the first [ to the last ].
                            ExpressionUtil.parseExpression(mChatText.getContext(), s, emojiPatten);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mChatSendBtn.setVisibility(View.GONE);
                    mChatSendBtn.setEnabled(false);
                }
                MessageLog.d(TAG, "text:" + content);
            }
        });
        //删除文字
        mChatText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the DEL key-down is consumed, so the field does not delete by itself; the
                // current Editable is sent as EVENT_REQUEST_DELETE_TEXT and the receiver decides
                // what to remove. Key-up events and other keys fall through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Event<Editable> event0 = new Event<>(EVENT_REQUEST_DELETE_TEXT,mChatText.getText());
                    dispatch(event0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Matches bracketed tokens such as "[smile]"; used by the afterTextChanged watcher.
     */
    public final Pattern emojiPatten = Pattern.compile("\\[.*?\\]",
            Pattern.CASE_INSENSITIVE);

    /**
     * True when quick reply is closed, i.e. its icon has no tag.
     */
    public boolean isUnclickQuickReplyIcon() {
        ImageView quickReplyView = mChatQuickReplybtn;
        return quickReplyView.getTag() == null;
    }

    /**
     * 扩展面板
     */
    public boolean isUnClickedMoreIcon() {
        ImageView chatMoreBtn = mChatMoreIcon;
        return chatMoreBtn.getTag() == null;
    }

    /**
     * 表情面板
     */
    public boolean isUnClickedExpIcon() {
        ImageView expressView = mChatExpressionIcon;
        return expressView.getTag() == null;
    }

    @Override
    public void onClick(View view) {
        // Each panel event carries the state read before toggling, so true means the panel is
        // about to open; e.g. the first tap on the expression icon dispatches true and only then
        // sets the tag.
        int id = view.getId();
        if (id == R.id.msgcenter_panel_express_icon) {
            dispatch(new Event<>(EVENT_EXPRESS_PANEL_CHANGED,isUnClickedExpIcon()));
            clickChatExpressionView();
        } else if (id == R.id.msgcenter_panel_more_icon) {
            if (isUnClickedMoreIcon()) {
                // Rotates the plus icon from 0 to 135 degrees when opening and back when closing;
                // the check and the animation come before clickChatMoreView, which flips the tag.
                moreIconAnimation(0f, 135f);
            } else {
                moreIconAnimation(135f, 0f);
            }

            dispatch(new Event<>(EVENT_EXTEND_PANEL_CHANGED,isUnClickedMoreIcon()));
            clickChatMoreView();
        } else if (id == R.id.msgcenter_panel_send_icon) {
            // The untrimmed text is dispatched as is, and the field is not cleared here.
            if(mChatText==null){
                return;
            }
            String text = mChatText.getText().toString();
            dispatch(new Event<>(EVENT_CLICK_KEYBOARD_SEND, text));

        } else if (id == R.id.msgcenter_panel_quick_reply_icon) {
            dispatch(new Event<>(EVENT_CLICK_QUICK_REPLY_ICON, isUnclickQuickReplyIcon()));
            clickChatQuickReply();
        }
    }

    /**
     * setFillAfter keeps the icon at the end angle after the 300 ms run, which is how the
     * 135-degree open state stays visible; the listener callbacks are empty.
     */
    private void moreIconAnimation(float from, float end) {
        //旋转相关动画
        RotateAnimation rotateAnimation = new RotateAnimation(from, end, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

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

        mChatMoreIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    /**
     * Stamps source with TAG, then routes to the dispatch parent if present and returns its
     * result; otherwise it calls the listener and returns true, or returns false when neither is
     * set. The parent takes precedence, so a listener set alongside a parent receives nothing.
     */
    @Override
    public boolean dispatch(Event<?> event) {
        event.source = TAG;
        if(mDispatchParent!=null){
            return mDispatchParent.dispatch(event);
        }else if(mEventListener!=null){
            mEventListener.onEvent(event);
            return true;
        }
        return  false;
    }

    // 校正点击图标的样式
    public void hideChatExpressionView() {
        ImageView expressionBtn = mChatExpressionIcon;
        // Acts only when the panel is open, so the click handlers can call every hide method
        // unconditionally without touching a closed icon.
        if (!isUnClickedExpIcon()) {
            expressionBtn.setTag(null);
            expressionBtn.setBackgroundResource(R.drawable.buyer_smile_inactive);
        }
    }

    public void hideChatMoreView() {
        // The tag check also guards the reverse rotation, so hiding an already closed panel starts
        // no 135-to-0 animation.
        if (!isUnClickedMoreIcon()) {
            mChatMoreIcon.setTag(null);
            moreIconAnimation(135f, 0f);
        }
    }

    public void hideChatQuickReplyView() {
        if (!isUnclickQuickReplyIcon()) {
            mChatQuickReplybtn.setTag(null);
        }
    }

    /**
     * Takes a drawable resource for the send button, applied on the next text change; 0 or less
     * keeps the default seller/buyer drawable.
     */
    public void setCustomClickIconDrawable(int resId){
        mSendBtnResId = resId;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops everything still queued on the main-thread handler once the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
    }

    /******************** InputViewInterface **********************/
    @Override
    public CharSequence getInputText() {
        // Returns a String copy of the text rather than the live Editable; getInputEditableText
        // gives the latter.
        return mChatText.getText().toString();
    }

    @Override
    public Editable getInputEditableText() {

        return mChatText.getEditableText();
    }

    @Override
    public void setInputText(CharSequence text) {
        mChatText.setText(text);
    }

    @Override
    public int getInputSelectionStart() {
        return mChatText.getSelectionStart();
    }

    @Override
    public int getInputSelectionEnd() {
        return mChatText.getSelectionEnd();
    }
    @Override
    public void setInputSelection(int start,int end){
        mChatText.setSelection(start,end);
    }
    @Override
    public void deleteInputChar(){
        // Synthesizes a DEL key-down and calls onKeyDown directly; that path skips the
        // OnKeyListener set in initView, so it removes a character instead of dispatching another
        // delete request.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mChatText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public void clearInputText() {
        // Setting null empties the field; the text watcher then hides and disables the send
        // button.
        mChatText.setText(null);
    }

    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatchParent) {
        this.mDispatchParent = dispatchParent;
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    @Override
    public void showSoftInputFromWindow(final Activity activity) {//弹出软键盘
        // Moves the cursor to the end of the existing text before requesting focus; with a
        // non-null activity the window's soft input mode is set to always visible, and null skips
        // only that step.
        mChatText.setFocusable(true);
        mChatText.setFocusableInTouchMode(true);
        MessageLog.d(TAG,"editText length = " + mChatText.getText().length());
        mChatText.setSelection(mChatText.getText().length());
        mChatText.requestFocus();
        if (activity != null){
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * ex controls the expression icon and more the more icon; GONE removes them from the layout
     * rather than only hiding them.
     */
    public void enable(boolean ex, boolean more) {
            mChatExpressionIcon.setVisibility(ex?View.VISIBLE:View.GONE);
            mChatMoreIcon.setVisibility(more?View.VISIBLE:View.GONE);
    }

    @Override
    public void showLzdMallTheme() {
        //更换加号图片
        mChatMoreIcon.setBackgroundResource(R.drawable.lzd_mall_plus);
    }

    @Override
    public void openTranslation() {
        // Stores the state as "1" or "0" first, then dispatches the same string, so receivers
        // reading TranslationConfig already see the new state.
        TranslationConfig.setTranslationState("1");
        dispatch(new Event<>(EVENT_CLICK_TRANSLATION_ICON, "1"));
    }

    @Override
    public void closeTranslation() {
        TranslationConfig.setTranslationState("0");
        dispatch(new Event<>(EVENT_CLICK_TRANSLATION_ICON, "0"));
    }

    @Override
    public View getChatExpressionIconView() {
        return mChatExpressionIcon;
    }

    @Override
    public View getChatMoreIconView() {
        return mChatMoreIcon;
    }

    /**
     * Exposes the EditText itself, beyond what InputViewInterface offers.
     */
    public EditText getChatText() {
        return mChatText;
    }

}
