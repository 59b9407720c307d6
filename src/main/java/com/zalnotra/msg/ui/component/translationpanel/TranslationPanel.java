/*
 * A panel that shows the translation of text typed elsewhere in its own editable field, with
 * source and target language labels, a loading animation and an error view with a retry link. Text
 * arrives through doTranslationValues and goes to TranslationHandler; the handler's callbacks
 * switch translateFinish, the animation and the error view and fill the field. While a request is
 * loading, new text is only stored in curSourceText, and onEndLoadingView resends it if it differs
 * from the text just translated. TranslationSettingPresenter supplies the language abbreviations
 * and the remote language list, and setAccountId binds the panel to a conversation partner,
 * refreshing its visibility and labels.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.kit.ui.core.R;
import im.kit.ui.core.chat.translation.model.RemoteLanguage;
import im.kit.ui.core.util.EmojiUtils;
import im.kit.ui.core.util.TranslationUtils;

import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLoadingView;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.regex.Pattern;

/**
 *
 * 顶部输入框组件
 */

public class TranslationPanel extends RelativeLayout implements TranslationViewInterface, TranslationHandler.TranslationResultListener, TranslationSettingPresenter.TranslationSettingListener {

    private RelativeLayout rlTranslationRoot;
    private LinearLayout llTranslationLanguageRoot;
    private EditText etTranslationInputPanel;

    /**
     * Last known language abbreviations; when empty, the labels show the default string resources
     * instead.
     */
    private String sourceBreviary;
    private String targetBreviary;
    private TextView tvTranslationLanguageSource;
    private TextView tvTranslationLanguageTarget;

    private Context mContext;
    /**
     * Latest text to translate, stored even while a request is loading so onEndLoadingView and the
     * retry link can use it.
     */
    private String curSourceText;
    private TranslationHandler translationHandler;

    /**
     * True while no translation is loading; doTranslationValues starts a request only while it is
     * true.
     */
    private volatile boolean translateFinish = true;
    private TranslationLoadingView mLoadingView;
    private TextView mBtnTryAgain;
    // 错误界面
    private LinearLayout mTranslationErrorRoot;
    // 输入界面
    private RelativeLayout mTranslationInputRoot;

    private TranslationSettingPresenter translationSettingPresenter;
    private String accountId;
    /**
     * Same lazy bracket pattern as the handler's, used here to draw emoji spans in the field.
     */
    public final Pattern emojiPatten = Pattern.compile("\\[.*?\\]",Pattern.CASE_INSENSITIVE);

    public TranslationPanel(Context context) {
        super(context, null);
        initWholeView(context);
    }

    public TranslationPanel(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initWholeView(context);
    }

    public TranslationPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWholeView(context);
    }

    private void initWholeView(Context context) {
        // accountId is still null here because the constructors run before setAccountId, which
        // later passes the real id through setTargetUserId.
        translationSettingPresenter = new TranslationSettingPresenter(accountId, this);
        this.mContext = context;
        translationSettingPresenter.setContext(context);
        translationHandler = new TranslationHandler(context);
        // Inflates into this layout itself, so findViewById finds the children and
        // rlTranslationRoot can be the panel.
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_translation_panel_new, this);
        initFindView();
    }


    private void initFindView() {

        rlTranslationRoot = this;

        llTranslationLanguageRoot = (LinearLayout)findViewById(R.id.ll_translation_language_root_layout);

        tvTranslationLanguageSource = (TextView)findViewById(R.id.tvTranslationLanguage_source);
        tvTranslationLanguageTarget = (TextView)findViewById(R.id.tvTranslationLanguage_target);
        etTranslationInputPanel = (EditText)findViewById(R.id.etTranslationInputPanel);

        // The cursor stays hidden until the field holds text; afterTextChanged then switches
        // editing on.
        etTranslationInputPanel.setCursorVisible(false);


        mLoadingView = (TranslationLoadingView)findViewById(R.id.translation_loading_view);

        // 输入框上显示的错误界面
        mTranslationErrorRoot = (LinearLayout) findViewById(R.id.translation_error_root);

        mTranslationInputRoot = (RelativeLayout) findViewById(R.id.translation_panel_input_root);

        // try again
        mBtnTryAgain = (TextView) findViewById(R.id.translation_try_again);

        // Underlines the retry text and smooths its drawing.
        mBtnTryAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnTryAgain.getPaint().setAntiAlias(true);

        // An empty abbreviation falls back to the string resource; setAccountId and
        // refreshTranslationPanel repeat the same choice.
        targetBreviary = translationSettingPresenter.getTargetBreviary();
        if (TextUtils.isEmpty(targetBreviary)) {
            tvTranslationLanguageTarget.setText(mContext.getString(R.string.lazada_im_translation_target_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
        }

        sourceBreviary = translationSettingPresenter.getSourceBreviary();
        if (TextUtils.isEmpty(sourceBreviary)) {
            tvTranslationLanguageSource.setText(mContext.getString(R.string.lazada_im_translation_source_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
        }


        llTranslationLanguageRoot.setClickable(true);
        llTranslationLanguageRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("account_id",accountId);
                intent.setClass(mContext, TranslationSettingActivity.class);

                ((Activity)mContext).startActivityForResult(intent,1);
            }
        });

        etTranslationInputPanel.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text makes the field editable; empty text disables it and also brings
                // the input view back over the error view.
                if (!TextUtils.isEmpty(s.toString())) {
                    setEditTextStatus(true);
                } else {
                    setEditTextStatus(false);
                }

                // Spans are applied only when the Editable is Spannable; any exception is printed
                // and ignored, so typing goes on.
                if (Spannable.class.isInstance(s)) {
                    try {
                        EmojiUtils.applyEmojiSpans(etTranslationInputPanel.getContext(), s, emojiPatten);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // try again
        mBtnTryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry skips the translateFinish check and sends curSourceText after the usual
                // 100 ms debounce.
                translationHandler.translateDelayed(curSourceText, TranslationPanel.this);
            }
        });
    }

    private void setEditTextStatus(boolean isModify) {
        etTranslationInputPanel.setCursorVisible(isModify);
        etTranslationInputPanel.setFocusable(isModify);
        etTranslationInputPanel.setFocusableInTouchMode(isModify);

        // Only the empty case resets the views, so clearing the field also hides a shown error.
        if (!isModify) {
            mTranslationInputRoot.setVisibility(View.VISIBLE);
            mTranslationErrorRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void doTranslationValues(String text) {
        // Stored first, so a busy request picks this up when it ends. Example: while "he" is
        // loading, "hel" and then "hell" arrive; only "hell" is sent after "he" finishes.
        curSourceText = text;
        if (translateFinish) {
            translationHandler.translateDelayed(text, this);
        }
    }

    @Override
    public String getTranslationEditText() {
        // Returns the field's text only while translation is on, otherwise null.
        if (TranslationUtils.isTranslationOn()) {
            return etTranslationInputPanel.getText().toString();
        } else {
            return null;
        }
    }

    @Override
    public View getTranslationRootView() {
        return rlTranslationRoot;
    }

    @Override
    public void hideTranslationPanel(boolean isHide) {
        if (isHide) {
            rlTranslationRoot.setVisibility(GONE);
        } else {
            rlTranslationRoot.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onGetRemoteLanguage(final RemoteLanguage language) {
        // Posted to the UI thread; a blank abbreviation keeps the label and field already set.
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(language.getSourceBreviary())) {

                    sourceBreviary = language.getSourceBreviary();
                    tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
                }

                if (!TextUtils.isEmpty(language.getTargetBreviary())) {

                    targetBreviary = language.getTargetBreviary();
                    tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
                }
            }
        });
    }


    @Override
    public void onStartLoadingView() {
        // Cleared here and restored in onEndLoadingView; the handler calls both for each request
        // that gets past its availability check.
        translateFinish = false;
        if (mLoadingView != null) {
            mLoadingView.startAnimation();
        }

    }

    @Override
    public void onEndLoadingView(String sourceText) {
        translateFinish = true;
        if (mLoadingView != null) {
            mLoadingView.stopAnimation();
        }

        // the text changed while translating, translate the latest text
        if (!TextUtils.equals(sourceText, curSourceText)) {
            // translateFinish is already true here, so this call queues a new request for the
            // newer text.
            doTranslationValues(curSourceText);
        }
    }

    @Override
    public void refreshTranslationPanel() {
        // Unlike initFindView and setAccountId, this does not store the values in sourceBreviary
        // and targetBreviary.
        String target = translationSettingPresenter.getTargetBreviary();
        String source = translationSettingPresenter.getSourceBreviary();
        if (TextUtils.isEmpty(target)) {
            target = mContext.getString(R.string.lazada_im_translation_target_breviary_default);
        }
        if (TextUtils.isEmpty(source)) {
            source = mContext.getString(R.string.lazada_im_translation_source_breviary_default);
        }
        tvTranslationLanguageTarget.setText(target.toUpperCase());
        tvTranslationLanguageSource.setText(source.toUpperCase());
    }

    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
        // Visibility follows the global translation switch each time an account is set.
        if (TranslationUtils.isTranslationOn()) {
            rlTranslationRoot.setVisibility(VISIBLE);
        } else {
            // 不展示翻译框
            rlTranslationRoot.setVisibility(GONE);
        }
        translationHandler.setAccountId(accountId);
        translationSettingPresenter.setTargetUserId(accountId);

        targetBreviary = translationSettingPresenter.getTargetBreviary();
        if (TextUtils.isEmpty(targetBreviary)) {
            tvTranslationLanguageTarget.setText(mContext.getString(R.string.lazada_im_translation_target_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
        }

        sourceBreviary = translationSettingPresenter.getSourceBreviary();
        if (TextUtils.isEmpty(sourceBreviary)) {
            tvTranslationLanguageSource.setText(mContext.getString(R.string.lazada_im_translation_source_breviary_default).toUpperCase());
        } else {
            tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
        }

        // The remote language list is fetched last, after the labels are set from the presenter's
        // local values.
        translationSettingPresenter.fetchLanguageList();
    }

    @Override
    public void onTranslation(final String sourceText, final String translation) {
        // Posted to the UI thread; a null or empty translation clears the field. setText fires
        // afterTextChanged, which updates editability and the emoji spans.
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(translation)) {
                    etTranslationInputPanel.setText("");
                } else {
                    etTranslationInputPanel.setText(translation);
                }
            }
        });

    }

    @Override
    public void onTranslateError(boolean flag) {
        // true shows the error view and hides the input view, false does the reverse; the handler
        // sends false when a request starts and on every 200 reply.
        if (flag) {
            mTranslationErrorRoot.setVisibility(VISIBLE);
            mTranslationInputRoot.setVisibility(GONE);
        } else {
            mTranslationInputRoot.setVisibility(VISIBLE);
            mTranslationErrorRoot.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatch(Event<?> event) {
        // The panel consumes no events: dispatch returns false and it reports no parent.
        return false;
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return null;
    }

    @Override
    public void onSetLanguageSuccess() {

    }

    @Override
    public void onSetLanguageFail() {

    }

    @Override
    public void setEventListener(EventListener eventListener) {

    }

    @Override
    public void setDispatchParent(IEventDispatch iEventDispatch) {

    }
}
