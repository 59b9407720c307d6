/*
 * Shows a translation box with source and target language labels. It uses a TranslationService to
 * translate text and a TranslationLanguageManager to keep the language pair. Text arrives through
 * setTranslationText and is sent for translation unless a request is already running. The
 * translated result comes back through onResult3 and is posted to the UI thread. The
 * translateEnabled flag is cleared in onStart and set again in onFinished, which holds back new
 * requests from setTranslationText while one runs and resends the latest text if it changed
 * meanwhile. setAccountId must be called after construction to point both helpers at an account
 * and load its saved language settings into the labels.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel;

import app.chat.EmoticonSpanner;
import app.chat.TranslationSettings;

import app.message.event.MessageClickListener;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import message.translation.TranslationView;

import page.DispatchParent;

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

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.msg.component.translationpanel.bean.LanguageSettingBean;
import com.bralelix.android.seller.message.msg.component.translationpanel.dialog.TranslationLoadingView;

import java.util.regex.Pattern;

public class TranslationPanel extends RelativeLayout
        implements TranslationView,
        TranslationService.TranslationCallback,
        TranslationLanguageManager.TranslationLanguageCallback {

    public Context context;

    public EditText inputEditText;
    public LinearLayout settingsLayout;
    public TextView sourceLangView;
    public TextView targetLangView;
    /**
     * Short language codes currently shown. The labels show these upper-cased, or an upper-cased
     * resource default when a code is empty.
     */
    public String sourceLang;
    public String targetLang;
    public String accountId;
    /**
     * Latest text handed to setTranslationText, kept even when no request is sent. onFinished and
     * the link click use it to translate the newest input.
     */
    public String currentText;

    public TranslationLoadingView loadingView;

    public LinearLayout editLayout;
    public RelativeLayout placeholderLayout;
    public TextView linkView;

    public TranslationLanguageManager translationSettings;

    public TranslationService translationPresenter;

    public RelativeLayout rootLayout;

    /**
     * Lazy match, so "[a] hi [b]" yields two tokens, "[a]" and "[b]", instead of one span from the
     * first bracket to the last. afterTextChanged passes it to EmoticonSpanner.
     */
    public final Pattern bracketPattern = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);

    public TranslationPanel(final Context context, final AttributeSet attrs) {
        // Passes a default style of 0 and then runs the same init as the three-argument
        // constructor.
        super(context, attrs, 0);
        init(context);
    }

    public TranslationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Turning editing on only changes the cursor and focus. Turning it off also swaps back to the
     * placeholder layout, so an empty box shows the placeholder.
     */
    private void setEditTextStatus(boolean isEdit) {
        inputEditText.setCursorVisible(isEdit);
        inputEditText.setFocusable(isEdit);
        inputEditText.setFocusableInTouchMode(isEdit);
        if (!isEdit) {
            placeholderLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: translationSettings and context must exist before bindViews, which reads
     * language codes and default strings, and the layout must be inflated before bindViews looks
     * up its views. accountId is still unset here and only reaches the manager later through
     * setAccountId.
     */
    public final void init(final Context context) {
        translationSettings = new TranslationLanguageManager(accountId, this);
        this.context = context;
        translationSettings.setContext(context);
        translationPresenter = new TranslationService(context);

        LayoutInflater.from(context).inflate(ResourceIdsPrimary.translationPanelLayout, this);
        bindViews();
    }

    @Override
    public void hidePanel() {
        // Re-reads both codes from the manager and shows them upper-cased, falling back to the
        // resource defaults when a code is empty.
        String targetLang = translationSettings.getTargetLanguageBreviary();
        String sourceLang = translationSettings.getSourceLanguageBreviary();
        if (TextUtils.isEmpty(targetLang)) {
            targetLang = context.getString(ResourceIdsSecondary.defaultTargetLanguage);
        }
        if (TextUtils.isEmpty(sourceLang)) {
            sourceLang = context.getString(ResourceIdsSecondary.defaultSourceLanguage);
        }

        targetLangView.setText(targetLang.toUpperCase());
        sourceLangView.setText(sourceLang.toUpperCase());
    }

    @Override
    public void setTranslationText(String text) {
        // The text is stored first, so input that arrives during a running request is not lost.
        // onFinished compares against it and sends it afterwards.
        currentText = text;
        if (translateEnabled) {
            translationPresenter.translateDelayed(text, this);
        }
    }

    /**
     * volatile, so a change made by a callback on one thread is seen by reads on another.
     */
    public volatile boolean translateEnabled = true;

    @Override
    public void onStart() {
        translateEnabled = false;
        if (this.loadingView != null) {
            this.loadingView.start();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // true shows the edit layout and hides the placeholder; false does the reverse.
        if (isLoading) {
            editLayout.setVisibility(VISIBLE);
            placeholderLayout.setVisibility(GONE);
        } else {
            placeholderLayout.setVisibility(VISIBLE);
            editLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onFinished(String curText) {
        translateEnabled = true;
        if (this.loadingView != null) {
            this.loadingView.stop();
        }

        // Example: "hel" is being translated when the user types "hello". currentText becomes
        // "hello" but no request is sent, so onFinished("hel") sees the mismatch and translates
        // "hello".
        if (!TextUtils.equals(curText, currentText)) {
            this.setTranslationText(currentText);
        }
    }

    @Override
    public void onResult3(final String originText, String newText) {
        // The view update is posted to the UI thread. An empty original text clears the box
        // instead of showing a stale translation.
        this.post(new Runnable() {
            public void run(){
                if (TextUtils.isEmpty(originText)) {
                    inputEditText.setText("");
                } else {
                    inputEditText.setText(newText);
                }
            }
        });
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }


    @Override
    public String getTranslationEditText() {
        // Returns the box text only while TranslationSettings reports translation as on; otherwise
        // it returns null.
        return (TranslationSettings.isTranslationEnabled()) ? inputEditText.getText().toString() : null;
    }

    @Override
    public View getTranslationRootView() {
        return this.rootLayout;
    }

    public final void bindViews() {
        rootLayout = this;
        settingsLayout = (LinearLayout) findViewById(ResourceIds.languageSettingLayout);
        sourceLangView = (TextView) findViewById(ResourceIds.sourceLanguageText);
        targetLangView = (TextView) findViewById(ResourceIds.targetLanguageText);
        inputEditText = (EditText) findViewById(ResourceIds.translationEditText);
        inputEditText.setCursorVisible(false);
        loadingView = (TranslationLoadingView) findViewById(ResourceIds.translationLoadingView);
        editLayout = (LinearLayout) findViewById(ResourceIds.translationEditLayout);
        placeholderLayout = (RelativeLayout) findViewById(ResourceIds.translationPlaceholderLayout);
        linkView = (TextView) findViewById(ResourceIds.translateLinkText);
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        linkView.getPaint().setAntiAlias(true);
        // Fills the labels once at bind time from the manager, with the same empty-code fallback
        // as hidePanel.
        targetLang = translationSettings.getTargetLanguageBreviary();
        if (TextUtils.isEmpty(targetLang)) {
            targetLangView.setText(context.getString(ResourceIdsSecondary.defaultTargetLanguage).toUpperCase());
        } else {
            targetLangView.setText(targetLang.toUpperCase());
        }
        sourceLang = translationSettings.getSourceLanguageBreviary();
        if (TextUtils.isEmpty(sourceLang)) {
            sourceLangView.setText(context.getString(ResourceIdsSecondary.defaultSourceLanguage).toUpperCase());
        } else {
            sourceLangView.setText(sourceLang.toUpperCase());
        }


        settingsLayout.setClickable(true);
        settingsLayout.setOnClickListener(new OnClickListener() {
            public void onClick(final View view) {
                Intent intent = new Intent();
                intent.putExtra("account_id", accountId);
                // Casting the context to Activity requires the panel to be inflated with an
                // Activity context, or the click throws ClassCastException. The result arrives
                // with request code 1.
                intent.setClass(context, TranslationSettingActivity.class);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(final Editable editable) {
                // Empty text hides the edit layout through setEditTextStatus(false). Non-empty
                // text only re-enables the cursor and focus.
                if (!TextUtils.isEmpty(editable.toString())) {
                    setEditTextStatus(true);
                } else {
                    setEditTextStatus(false);
                }
                // Spans can only be applied to a Spannable. Exceptions are caught and printed so a
                // failing emoticon lookup does not break typing.
                if (Spannable.class.isInstance(editable)) {
                    try {
                        EmoticonSpanner.applyEmoticonSpans(inputEditText.getContext(), editable, bracketPattern);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        linkView.setOnClickListener(new OnClickListener() {
            public void onClick(final View view) {
                // Manual retry: it sends currentText without checking translateEnabled, so it can
                // start a request even while another is running.
                translationPresenter.translateDelayed(currentText, TranslationPanel.this);
            }
        });
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        // Visibility follows the global TranslationSettings switch at the moment the account is
        // set.
        if (TranslationSettings.isTranslationEnabled()) {
            rootLayout.setVisibility(VISIBLE);
        } else {
            rootLayout.setVisibility(GONE);
        }
        // Both helpers are pointed at the new account before the labels are re-read, so the labels
        // reflect that account's stored codes.
        translationPresenter.setLanguageConfig(accountId);
        translationSettings.setTargetUserId(accountId);
        targetLang = translationSettings.getTargetLanguageBreviary();
        if (TextUtils.isEmpty(targetLang)) {
            targetLangView.setText(context.getString(ResourceIdsSecondary.defaultTargetLanguage).toUpperCase());
        } else {
            targetLangView.setText(targetLang.toUpperCase());
        }
        sourceLang = translationSettings.getSourceLanguageBreviary();
        if (TextUtils.isEmpty(sourceLang)) {
            sourceLangView.setText(context.getString(ResourceIdsSecondary.defaultSourceLanguage).toUpperCase());
        } else {
            sourceLangView.setText(sourceLang.toUpperCase());
        }
        // Runs last. Its answer comes back through onLanguageSettingsLoaded and may overwrite the
        // labels just set.
        translationSettings.fetchLanguageSettings();
    }

    @Override
    public void onLanguageSettingsLoaded(final LanguageSettingBean languageSettingBean) {
        // Posted to the UI thread. Each code replaces the stored value and label only when
        // non-empty, so a partial answer keeps the other side's current value.
        this.post(new Runnable() {
            public void run(){
                if (!TextUtils.isEmpty(languageSettingBean.getDefaultSourceLangBreviary())) {
                    sourceLang = languageSettingBean.getDefaultSourceLangBreviary();
                    sourceLangView.setText(sourceLang.toUpperCase());
                }

                if (!TextUtils.isEmpty(languageSettingBean.getDefaultTargetLangBreviary())) {
                    targetLang = languageSettingBean.getDefaultTargetLangBreviary();
                    targetLangView.setText(targetLang.toUpperCase());
                }
            }
        });

    }

    @Override
    public void setTranslationEnabled(boolean translationEnabled) {
        if (translationEnabled) {
            rootLayout.setVisibility(GONE);
        } else {
            rootLayout.setVisibility(VISIBLE);
        }
    }

    public DispatchParent getDispatchParent() {
        return null;
    }

    public void setDispatchParent(DispatchParent parent) {

    }

    @Override
    public void setEventListener(MessageClickListener clickListener) {

    }

    @Override
    public boolean dispatchEvent(Event<?> event) {
        return false;
    }
}
