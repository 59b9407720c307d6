/*
 * Lets the user pick a source and a target translation language, then saves the pair and returns
 * RESULT_OK to the caller. onCreate seeds the codes and names from TranslationLanguageManager and
 * builds the views and title bar. It then shows a loading dialog and asks the manager for the
 * language list. The manager reports back through onLanguageSettingsLoaded, which fills
 * languageBeans and overrides the defaults. The pickers depend on that list: each source entry
 * carries its own target list, and choosing a source resets the target to the first entry of that
 * list. Saving goes through onSuccess, which stores both languages through the manager and then
 * finishes.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.bralelix.android.seller.message.msg.component.translationpanel.bean.LanguageSettingBean;
import com.bralelix.android.seller.message.msg.component.translationpanel.dialog.LanguageBean;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

import res.R;

import app.theme2.ServiceRegistry;
import app.theme2.TitlebarFactory2;
import app.ui3.TitleBar2;

import dialog.LanguageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for selecting source and target translation languages
 */
public class TranslationSettingActivity extends AbsBaseActivity implements TranslationLanguageManager.TranslationLanguageCallback {

    public final String pageName = "TranslationSetting";

    /**
     * Read from the "account_id" launch extra and used only to construct the manager.
     */
    public String accountId;
    public AlertDialog loadingDialog;
    public TranslationLanguageManager presenter;
    public RelativeLayout titleContainer;
    public TextView saveButton;
    public RelativeLayout sourceLanguageLayout;
    public RelativeLayout targetLanguageLayout;
    public TextView sourceLanguageText;
    public TextView targetLanguageText;
    public LanguageDialog languageDialog;

    /**
     * Stays null until onLanguageSettingsLoaded runs. Until then, findTargetLanguages returns null
     * and updateTargetLanguage does nothing.
     */
    public List<LanguageBean> languageBeans;
    public String sourceLanguageCode;
    public String targetLanguageCode;
    public String sourceLanguageName;
    public String targetLanguageName;

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Copies the target list of the first entry whose breviary equals langCode. It returns an
     * empty list when nothing matches or the match has no targets. langCode must not be null,
     * because equals is called on it.
     */
    public final List<LanguageBean> findTargetLanguages(String langCode) {
        if (languageBeans == null) return null;

        List<LanguageBean> targetList = new ArrayList<>();

        for (int i = 0; i < languageBeans.size(); i++) {
            LanguageBean candidate = languageBeans.get(i);
            if (langCode.equals(candidate.getBreviary())) {
                if (candidate.getTargetList() != null) {
                    targetList.addAll(candidate.getTargetList());
                }
                break;
            }
        }
        return targetList;
    }

    public final void applyButtonStyle() {
        MsgUIParamsProvider uiProvider = ConfigManager.getInstance().getMsgUIParamsProvider();
        if (uiProvider != null) {
            int drawableRes = uiProvider.settingActivityBottomBtnBackground();
            // Only a positive resource id replaces the background; zero or a negative value keeps
            // the layout's default.
            if (drawableRes > 0) {
                saveButton.setBackgroundResource(drawableRes);
            }
        }
    }

    public final void initViews() {
        titleContainer = (RelativeLayout) findViewById(R.id.rel_title);
        sourceLanguageLayout = (RelativeLayout) findViewById(R.id.post_source_language_frame);
        targetLanguageLayout = (RelativeLayout) findViewById(R.id.post_target_language_frame);
        sourceLanguageText = (TextView) findViewById(R.id.post_source_language);
        targetLanguageText = (TextView) findViewById(R.id.post_target_language);
        saveButton = (TextView) findViewById(R.id.tv_save);

        // An empty name falls back to the placeholder string resources; onLanguageSettingsLoaded
        // may overwrite these texts later.
        if (TextUtils.isEmpty(sourceLanguageName)) {
            sourceLanguageText.setText(R.string.txt_automatic_detection_source_language);
        } else {
            sourceLanguageText.setText(sourceLanguageName);
        }

        if (TextUtils.isEmpty(targetLanguageName)) {
            targetLanguageText.setText(R.string.text_target_language);
        } else {
            targetLanguageText.setText(targetLanguageName);
        }

        saveButton.setText(getString(R.string.save));

        sourceLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, and languageDialog keeps only the most
                // recent one.
                languageDialog = new LanguageDialog(TranslationSettingActivity.this);
                languageDialog.setLanguages(languageBeans);
                languageDialog.setListener(new LanguageDialog.LanguageListener() {
                    @Override
                    public void onLanguageSelected(LanguageBean selected) {
                        sourceLanguageName = selected.getLangName();
                        sourceLanguageCode = selected.getBreviary();
                        sourceLanguageText.setText(sourceLanguageName);
                        // Picking a source replaces the current target with the first target
                        // offered for that source. Example: choosing a source whose list starts
                        // with a given language makes that language the target.
                        updateTargetLanguage(sourceLanguageCode);
                    }
                });
                languageDialog.setSelectedLanguage(sourceLanguageName);
                languageDialog.show();
            }
        });

        targetLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog = new LanguageDialog(TranslationSettingActivity.this);
                // Target choices are limited to those listed under the current source code.
                List<LanguageBean> targetOptions = findTargetLanguages(sourceLanguageCode);
                languageDialog.setLanguages(targetOptions);
                languageDialog.setSelectedLanguage(targetLanguageName);
                languageDialog.setListener(new LanguageDialog.LanguageListener() {
                    @Override
                    public void onLanguageSelected(LanguageBean selected) {
                        targetLanguageCode = selected.getBreviary();
                        targetLanguageName = selected.getLangName();
                        targetLanguageText.setText(targetLanguageName);
                    }
                });
                languageDialog.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string resource is parsed as a boolean, which is true only for "true" in any
                // letter case. If true, the selection goes to updateTranslationSetting; otherwise
                // onSuccess saves it locally and closes at once.
                if (Boolean.parseBoolean(TranslationSettingActivity.this.getString(R.string.seller_token_expired))) {
                    presenter.updateTranslationSetting(sourceLanguageCode, targetLanguageCode);
                } else {
                    TranslationSettingActivity.this.onSuccess();
                }
            }
        });
    }

    /**
     * Must run after initViews, because titleContainer is assigned there.
     */
    public final void initTitleBar() {
        TitleBar2 titleBar = ServiceRegistry.getInstance().getService(TitlebarFactory2.class).createTitlebar(this);
        titleBar.useImmersivePadding();
        titleBar.setTitle(getString(R.string.text_set_the_source_global));
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Replace the placeholder view with the created title bar, keeping its id
        View placeholder = findViewById(R.id.tb);
        titleContainer.removeView(placeholder);
        View titlebarView = (View) titleBar;
        // Reusing the placeholder's id means anything that looks up R.id.tb still finds the new
        // bar. Inserting at index 0 keeps it as the container's first child.
        titlebarView.setId(placeholder.getId());
        titleContainer.addView(titlebarView, 0);
    }

    /**
     * Uses the same lookup as findTargetLanguages but guards against an empty code. If the source
     * has no targets, the current target is left unchanged instead of cleared.
     */
    public final void updateTargetLanguage(String langCode) {
        if (TextUtils.isEmpty(langCode)) return;
        if (languageBeans == null) return;

        List<LanguageBean> targetList = new ArrayList<>();

        for (int i = 0; i < languageBeans.size(); i++) {
            LanguageBean candidate = languageBeans.get(i);
            if (langCode.equals(candidate.getBreviary())) {
                if (candidate.getTargetList() != null) {
                    targetList.addAll(candidate.getTargetList());
                }
                break;
            }
        }

        if (!targetList.isEmpty()) {
            targetLanguageCode = targetList.get(0).getBreviary();
            targetLanguageName = targetList.get(0).getLangName();
            targetLanguageText.setText(targetList.get(0).getLangName());
        }

    }

    public void showLoading() {
        loadingDialog = new AlertDialog.Builder(this).create();
        // A ColorDrawable built with no color is transparent, so only the custom content shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.show();
        // The custom layout is set after show(), replacing the default dialog content.
        loadingDialog.setContentView(R.layout.wx_custom_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    // Saves the selected languages and closes the screen
    @Override
    public void onSuccess() {
        // Name and code are saved as pairs, so each stored code keeps the label the user last saw
        // for it.
        presenter.saveSourceLanguage(sourceLanguageCode, sourceLanguageName);
        presenter.saveTargetLanguage(targetLanguageCode, targetLanguageName);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onLanguageSettingsLoaded(final LanguageSettingBean languageSetting) {
        // The manager's callback is posted to the UI thread because it touches views and fields
        // that the click handlers also read.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                languageBeans = languageSetting.getLanguageBeans();

                // A server default is applied only when its breviary is non-empty; otherwise the
                // values loaded in onCreate stay.
                if (!TextUtils.isEmpty(languageSetting.getDefaultSourceLangBreviary())) {
                    sourceLanguageCode = languageSetting.getDefaultSourceLangBreviary();
                    sourceLanguageName = languageSetting.getDefaultSourceLangName();
                    sourceLanguageText.setText(sourceLanguageName);
                }

                if (!TextUtils.isEmpty(languageSetting.getDefaultTargetLangBreviary())) {
                    targetLanguageCode = languageSetting.getDefaultTargetLangBreviary();
                    targetLanguageName = languageSetting.getDefaultTargetLangName();
                    targetLanguageText.setText(targetLanguageName);
                }

                // Closes the dialog opened in onCreate. dismissLoading checks isShowing, so a
                // dialog that was already closed is harmless.
                dismissLoading();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_source_language);

        Intent launchIntent = getIntent();
        this.accountId = launchIntent.getStringExtra("account_id");

        initImmersive();

        // The manager is created before initViews, which reads the language names it supplies.
        presenter = new TranslationLanguageManager(accountId, this);

        sourceLanguageCode = presenter.getSourceLanguageBreviary();
        sourceLanguageName = presenter.getSourceLanguageName();
        targetLanguageCode = presenter.getTargetLanguageBreviary();
        targetLanguageName = presenter.getTargetLanguageName();

        initViews();
        initTitleBar();
        applyButtonStyle();

        presenter.setContext(this);
        // The loading dialog is shown before the fetch starts, so onLanguageSettingsLoaded has a
        // dialog to dismiss.
        showLoading();
        presenter.fetchLanguageSettings();
    }

    @Override
    public void onFailure() {

    }
}
