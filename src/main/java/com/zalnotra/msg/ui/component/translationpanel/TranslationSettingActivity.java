/*
 * Lets the user choose a source and a target translation language for one chat partner, whose id
 * arrives in the account_id extra, and then stores that pair. On create it fills the two labels
 * from the presenter's stored values, opens a blocking loading dialog and asks the presenter for
 * the remote language map. onGetRemoteLanguage fills languageList, may replace the shown pair, and
 * closes the dialog. Each row opens a TranslationLanguageDialog, and the target row offers only
 * what the chosen source allows. Confirm either saves on the server first or goes straight to
 * onSetLanguageSuccess, which stores the pair locally and finishes with RESULT_OK.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import imlib.msg.ui.core.R;
import imlib.msg.ui.core.component.translation.model.RemoteLanguageResult;
import imlib.msg.ui.core.service.ServiceHub;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguageDialog;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.TranslateUIParamsProvider;

import java.util.ArrayList;
import java.util.List;

public class TranslationSettingActivity extends AbsBaseActivity implements TranslationSettingPresenter.TranslationSettingListener {
    /**
     * onCreate reads the same literal "account_id" instead of this constant, so the two must be
     * kept in step.
     */
    public static final String ACCOUNT_ID_KEY = "account_id";
    private RelativeLayout sourceLayout;
    private RelativeLayout targetLayout;
    private TextView targetLanguageText;
    private TextView sourceLanguageText;
    private RelativeLayout settingContainer;
    private AlertDialog loadingDialog;
    /**
     * Language map from the last remote result, and each entry carries its own target list. It
     * stays null until onGetRemoteLanguage runs, which is why both dialog helpers check it.
     */
    private List<LanguageBean> languageList;
    private String accountId;
    /**
     * The breviary fields hold the values sent to the server as source and target language, and
     * the name fields hold the labels shown. Each breviary and name pair is always changed
     * together.
     */
    private String sourceBreviary;
    private String sourceLanguageName;
    private String targetBreviary;
    private String targetLanguageName;
    private TranslationSettingPresenter presenter;
    private TextView confirmButton;
    /**
     * A new dialog is built on every row click, so each one gets the current list, the current
     * selection and its own listener.
     */
    private TranslationLanguageDialog languageDialog;
    private final String logTag = "TranslationSetting";

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.chatting_layout_translation_setting);
        // This id becomes the presenter's target user id, which keys every stored setting and the
        // remote request.
        this.accountId = getIntent().getStringExtra("account_id");
        initBaseActivity();
        this.presenter = new TranslationSettingPresenter(this.accountId, this);
        // The stored values are read before the remote fetch, so the rows show something while the
        // loading dialog is up.
        this.sourceBreviary = this.presenter.getSourceBreviary();
        this.sourceLanguageName = this.presenter.getSourceLanguageName();
        this.targetBreviary = this.presenter.getTargetBreviary();
        this.targetLanguageName = this.presenter.getTargetLanguageName();
        bindViews();
        setupTitleBar();
        applyBottomButtonStyle();
        // The context must be set before fetchLanguageList, because its callback uses it for
        // string resources and toasts.
        this.presenter.setContext(this);
        // Only onGetRemoteLanguage closes this dialog, so it stays up until the presenter reports
        // back.
        showLoadingDialog();
        this.presenter.fetchLanguageList();
    }

    private void applyBottomButtonStyle() {
        int settingActivityBottomBtnBackground;
        TranslateUIParamsProvider translateUIParamsProvider = ConfigManager.getInstance().getMsgUIParamsProvider();
        // A value of 0 or below means no custom background, and the layout's own background stays.
        if (translateUIParamsProvider != null && (settingActivityBottomBtnBackground = translateUIParamsProvider.settingActivityBottomBtnBackground()) > 0) {
            this.confirmButton.setBackgroundResource(settingActivityBottomBtnBackground);
        }
    }

    private void bindViews() {
        this.settingContainer = (RelativeLayout) findViewById(R.id.setting_content);
        this.sourceLayout = (RelativeLayout) findViewById(R.id.rl_choose_source);
        this.targetLayout = (RelativeLayout) findViewById(R.id.rl_choose_target);
        this.sourceLanguageText = (TextView) findViewById(R.id.tv_source_language);
        this.targetLanguageText = (TextView) findViewById(R.id.tv_target_language);
        this.confirmButton = (TextView) findViewById(R.id.btn_translation_confim);
        // An empty stored name falls back to a default placeholder string, for both source and
        // target.
        if (TextUtils.isEmpty(this.sourceLanguageName)) {
            this.sourceLanguageText.setText(R.string.lazada_im_translation_source_language_default);
        } else {
            this.sourceLanguageText.setText(this.sourceLanguageName);
        }
        if (TextUtils.isEmpty(this.targetLanguageName)) {
            this.targetLanguageText.setText(R.string.lazada_im_translation_target_language_default);
        } else {
            this.targetLanguageText.setText(this.targetLanguageName);
        }
        this.confirmButton.setText(getString(R.string.lazada_im_translation_confirm));
        this.sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslationSettingActivity translationSettingActivity = TranslationSettingActivity.this;
                translationSettingActivity.languageDialog = new TranslationLanguageDialog(translationSettingActivity);
                // The source dialog lists every language in the map.
                TranslationSettingActivity.this.languageDialog.updateLanguages(TranslationSettingActivity.this.languageList);
                TranslationSettingActivity.this.languageDialog.setOnItemSelected(new TranslationLanguageDialog.OnItemSelected() {
                    @Override
                    public void onItemClicked(LanguageBean languageBean) {
                        TranslationSettingActivity.this.sourceLanguageName = languageBean.getLangName();
                        TranslationSettingActivity.this.sourceBreviary = languageBean.getBreviary();
                        TranslationSettingActivity.this.sourceLanguageText.setText(TranslationSettingActivity.this.sourceLanguageName);
                        // Changing the source resets the target, because the old target may not be
                        // offered for the new source.
                        TranslationSettingActivity.this.updateDefaultTarget(TranslationSettingActivity.this.sourceBreviary);
                    }
                });
                TranslationSettingActivity.this.languageDialog.setSelectName(TranslationSettingActivity.this.sourceLanguageName);
                TranslationSettingActivity.this.languageDialog.show();
            }
        });
        this.targetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslationSettingActivity translationSettingActivity = TranslationSettingActivity.this;
                translationSettingActivity.languageDialog = new TranslationLanguageDialog(translationSettingActivity);
                // Only the targets of the current source are offered. See findTargetLanguages for
                // the null and empty cases.
                List targetLanguages = TranslationSettingActivity.this.findTargetLanguages(TranslationSettingActivity.this.sourceBreviary);
                TranslationSettingActivity.this.languageDialog.updateLanguages(targetLanguages);
                TranslationSettingActivity.this.languageDialog.setSelectName(TranslationSettingActivity.this.targetLanguageName);
                TranslationSettingActivity.this.languageDialog.setOnItemSelected(new TranslationLanguageDialog.OnItemSelected() {
                    @Override
                    public void onItemClicked(LanguageBean languageBean) {
                        TranslationSettingActivity.this.targetBreviary = languageBean.getBreviary();
                        TranslationSettingActivity.this.targetLanguageName = languageBean.getLangName();
                        // Picking a target leaves the source as it is.
                        TranslationSettingActivity.this.targetLanguageText.setText(TranslationSettingActivity.this.targetLanguageName);
                    }
                });
                TranslationSettingActivity.this.languageDialog.show();
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A string resource decides whether confirm saves on the server first. Only the
                // text "true", in any case, enables it; any other text skips the server.
                if (Boolean.parseBoolean(TranslationSettingActivity.this.getString(R.string.im_enable_save_translation_setting_to_server))) {
                    // The presenter answers with onSetLanguageSuccess or onSetLanguageFail. Only
                    // success stores the pair and closes the screen.
                    TranslationSettingActivity.this.presenter.saveTranslationSetting(TranslationSettingActivity.this.sourceBreviary, TranslationSettingActivity.this.targetBreviary);
                } else {
                    TranslationSettingActivity.this.onSetLanguageSuccess();
                }
            }
        });
    }

    private void setupTitleBar() {
        // The bar comes from the ITitleBarCustomer service and is also cast to View below, so its
        // implementation must be both.
        ITitleBar createTitlebar = ServiceHub.instance().getService(ITitleBarCustomer.class).createTitlebar(this);
        createTitlebar.useImmersivePadding();
        createTitlebar.setTitle(getString(R.string.lazada_im_translation_setting_titlebar_text));
        createTitlebar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslationSettingActivity.this.finish();
            }
        });
        // Replace the placeholder title bar from the layout with the customized one
        View findViewById = findViewById(R.id.titlebar);
        this.settingContainer.removeView(findViewById);
        View view = (View) createTitlebar;
        // The new bar takes over the placeholder's id, so later lookups by that id find it. Index
        // 0 puts it first in the container.
        view.setId(findViewById.getId());
        this.settingContainer.addView(view, 0);
    }

    @Override
    public void onGetRemoteLanguage(final RemoteLanguageResult remoteLanguageResult) {
        // The view updates are posted to the UI thread, whichever thread delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is taken as it is, even from a result built after a failed request.
                TranslationSettingActivity.this.languageList = remoteLanguageResult.getLanguages();
                // Only a non-empty breviary replaces the local one. The label and the stored name
                // are updated with it.
                if (!TextUtils.isEmpty(remoteLanguageResult.getSourceBreviary())) {
                    TranslationSettingActivity.this.sourceBreviary = remoteLanguageResult.getSourceBreviary();
                    TranslationSettingActivity.this.sourceLanguageName = remoteLanguageResult.getSourceLanguageName();
                    TranslationSettingActivity.this.sourceLanguageText.setText(remoteLanguageResult.getSourceLanguageName());
                }
                if (!TextUtils.isEmpty(remoteLanguageResult.getTargetBreviary())) {
                    TranslationSettingActivity.this.targetBreviary = remoteLanguageResult.getTargetBreviary();
                    TranslationSettingActivity.this.targetLanguageName = remoteLanguageResult.getTargetLanguageName();
                    TranslationSettingActivity.this.targetLanguageText.setText(remoteLanguageResult.getTargetLanguageName());
                }
                // The dialog is closed whatever the result held.
                TranslationSettingActivity.this.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onSetLanguageSuccess() {
        // The local store is written only here, after the server accepted the pair or the server
        // step was skipped. Leaving with the back action therefore keeps the old stored pair.
        this.presenter.saveSourceLanguage(this.sourceBreviary, this.sourceLanguageName);
        this.presenter.saveTargetLanguage(this.targetBreviary, this.targetLanguageName);
        // -1 is Activity.RESULT_OK, which tells the caller that the setting changed.
        setResult(-1, new Intent());
        finish();
    }

    @Override
    public void onSetLanguageFail() {
    }

    /**
     * Returns a new list holding the targets of the first language whose breviary equals str. It
     * returns null if the map has not arrived yet, and an empty list if nothing matches or the
     * match has no targets. For example, with entries a offering [b, c], str "a" gives [b, c] and
     * str "x" gives [].
     */
    private List<LanguageBean> findTargetLanguages(String str) {
        if (this.languageList == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.languageList.size(); i++) {
            LanguageBean languageBean = this.languageList.get(i);
            if (str.equals(languageBean.getBreviary())) {
                if (languageBean.getTargetList() != null) {
                    arrayList.addAll(languageBean.getTargetList());
                }
                return arrayList;
            }
        }
        return arrayList;
    }

    public void dismissLoadingDialog() {
        AlertDialog alertDialog = this.loadingDialog;
        // Does nothing when no dialog was created or it is already hidden.
        if (alertDialog == null || !alertDialog.isShowing()) {
            return;
        }
        this.loadingDialog.dismiss();
    }

    public void showLoadingDialog() {
        // A new dialog is built on each call, and the field then points only at the latest one.
        this.loadingDialog = new AlertDialog.Builder(this).create();
        // A ColorDrawable built with no color is transparent, so only the custom layout shows.
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        this.loadingDialog.show();
        // The layout is set after show() because AlertDialog installs its own content when it is
        // first shown, and that would replace an earlier setContentView.
        this.loadingDialog.setContentView(R.layout.translation_loading_dialog);
        // Taps outside the dialog do not close it. The back key is not blocked here.
        this.loadingDialog.setCanceledOnTouchOutside(false);
    }

    // Selects the first available target language for the given source language
    private void updateDefaultTarget(String str) {
        ArrayList<LanguageBean> arrayList;
        // Finds the first entry whose breviary equals str and takes its first target. For example,
        // source a with targets [b, c] sets the target to b. Nothing changes if str is empty, the
        // map is missing, nothing matches, or the match has no targets, so the old target stays.
        if (TextUtils.isEmpty(str) || this.languageList == null) {
            return;
        }
        for (int i = 0; i < this.languageList.size(); i++) {
            LanguageBean languageBean = this.languageList.get(i);
            if (str.equals(languageBean.getBreviary())) {
                if (languageBean.getTargetList() != null) {
                    arrayList = new ArrayList<>(languageBean.getTargetList());
                } else {
                    arrayList = null;
                }
                if (arrayList != null && !arrayList.isEmpty()) {
                    this.targetBreviary = arrayList.get(0).getBreviary();
                    this.targetLanguageName = arrayList.get(0).getLangName();
                    this.targetLanguageText.setText(arrayList.get(0).getLangName());
                    return;
                }
                return;
            }
        }
    }
}
