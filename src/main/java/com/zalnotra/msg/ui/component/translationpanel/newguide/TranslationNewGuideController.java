/*
 * Runs the first-use flow for turning on translation in a chat screen. initWithChecker stores the
 * context and asks TranslationAgreementChecker for the remote status. RemoteStatusCallback turns
 * each result into a step posted to the activity's UI thread: showing the agreement dialog or the
 * open-tip dialog, closing translation, refreshing the panel, or showing an error toast. Dialog
 * answers write the translation switch through TranslationPrefs, then open or close the input
 * panel's translation and show guide popups, each guarded by its own shown flag. The stored
 * context is cast to Activity, and many view steps first check viewsBound.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import base.im.ui.kit.R;
import base.im.ui.kit.prefs.TranslationPrefs;

import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.translationpanel.TranslationAgreementChecker;
import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationAgreementDialog;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationOpenTipDialog;
import com.taobao.message.opensdk.util.DisplayUtil;

public class TranslationNewGuideController {

    private MessagePanel messagePanel;
    private MessageFlowWidget messageFlowWidget;
    private LinearLayout guideContainer;
    private Context context;
    /**
     * Set to true by bindViews and never reset; until then messagePanel, messageFlowWidget and
     * guideContainer are unset.
     */
    private boolean viewsBound = false;

    private OnAgreementDialogBtnClickListener listener;

    /**
     * Opens translation on every call, but the guide sequence runs only while the panel-guide flag
     * is unset. The panel popup is anchored to the translation root view and lifted 90dp from its
     * drop-down position. When it is dismissed, guideContainer is shown together with the message
     * popup at the top of the message flow. When that popup closes, the container is hidden again.
     */
    private void showTranslationPopup() {
        messagePanel.getInputPanel().openTranslation();

        if (TranslationPrefs.isTranslationPanelGuideShown()) {
            return;
        }
        // The flag is written before the popup appears, so any later call returns at the check
        // above, even if this popup is closed at once.
        TranslationPrefs.setTranslationPanelGuideShown("1");
        TranslationPanelPopWindow window = new TranslationPanelPopWindow(context);
        window.showAsDropDown(messagePanel.getTranslationPanel().getTranslationRootView(), 0, -DisplayUtil.dip2px(90));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                    guideContainer.setVisibility(View.VISIBLE);
                    TranslateMessagePopWindow window = new TranslateMessagePopWindow(context);
                    window.showAtLocation(messageFlowWidget.getRootView(), Gravity.TOP, 0, 0);
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // 隐藏翻译的引导框
                            guideContainer.setVisibility(View.GONE);
                        }
                    });
            }
        });
    }

    /**
     * Casts the stored context to Activity. Translation is closed on every call, while the setting
     * popup (12dp in from the left, 84dp down) is shown only while its own flag is unset.
     */
    private void closeTranslationAndShowSetting() {
        if (context != null) {
            // 需要在主线程里运行
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messagePanel.getInputPanel().closeTranslation();

                    if (TranslationPrefs.isCloseTranslationGuideShown()) {
                        return;
                    }
                    TranslationPrefs.setCloseTranslationGuideShown("1");
                    TranslationTitleBarSettingPopWindow settingPopWindow = new TranslationTitleBarSettingPopWindow(context);
                    settingPopWindow.showAtLocation(messageFlowWidget, Gravity.TOP, DisplayUtil.dip2px(12), DisplayUtil.dip2px(84));
                }
            });
        }
    }

    /**
     * Uses the same popup and position as closeTranslationAndShowSetting but a separate flag, and
     * does not switch threads, so it expects to be called on the UI thread.
     */
    private void showTitleBarGuide() {
        if (TranslationPrefs.isNoThanksGuideShown()) {
            return;
        }
        TranslationPrefs.setNoThanksGuideShown("1");
        TranslationTitleBarSettingPopWindow settingPopWindow = new TranslationTitleBarSettingPopWindow(context);
        settingPopWindow.showAtLocation(messageFlowWidget, Gravity.TOP, DisplayUtil.dip2px(12), DisplayUtil.dip2px(84));
    }

    /**
     * Uses the one-argument constructor, so the dialog's showAgreement is true and turn-on goes
     * through the agreement dialog; onAcceptBtnClicked is therefore not reached and is left empty.
     * Setting the listener after show() still takes effect, because the dialog reads it only when
     * a button is clicked.
     */
    private void showOpenTipDialog() {
        if (TranslationPrefs.isOpenTipDialogShown()) {
            return;
        }
        TranslationPrefs.setOpenTipDialogShown("1");
        TranslationOpenTipDialog tipDialog = new TranslationOpenTipDialog(context);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        tipDialog.setListener(new TranslationOpenTipDialog.OnClickBtnListener() {
            @Override
            public void onAcceptBtnClicked() {

            }

            @Override
            public void onNoThanksBtnClicked() {
                if (!viewsBound) {
                    return;
                }
                showTitleBarGuide();
            }

            @Override
            public void onAgreementDialogAgreeBtnClicked() {
                // The switch is written before the viewsBound check, so the choice is recorded
                // even when no views are bound.
                TranslationPrefs.setTranslationSwitch("1");
                if (!viewsBound) {
                    return;
                }
                showTranslationPopup();
            }

            @Override
            public void onAgreementDialogCancelBtnClicked() {
                TranslationPrefs.setTranslationSwitch("0");
                closeTranslationAndShowSetting();
            }
        });
    }

    /**
     * Variant that skips the agreement step: turn-on writes the switch and opens translation
     * directly. It shares the open-tip flag with showOpenTipDialog, so whichever runs first blocks
     * the other.
     */
    private void showOpenTipDialogNoAgreement() {
        if (TranslationPrefs.isOpenTipDialogShown()) {
            return;
        }
        TranslationPrefs.setOpenTipDialogShown("1");
        TranslationOpenTipDialog tipDialog = new TranslationOpenTipDialog(context, false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        tipDialog.setListener(new TranslationOpenTipDialog.OnClickBtnListener() {
            @Override
            public void onAcceptBtnClicked() {
                TranslationPrefs.setTranslationSwitch("1");
                showTranslationPopup();
            }


            @Override
            public void onNoThanksBtnClicked() {
                showTitleBarGuide();
            }

            @Override
            public void onAgreementDialogAgreeBtnClicked() { }

            @Override
            public void onAgreementDialogCancelBtnClicked() { }
        });
    }


    public void bindViews(MessageFlowWidget messageFlowWidget, MessagePanel messagePanel, LinearLayout guideContainer) {
        viewsBound = true;

        this.messageFlowWidget = messageFlowWidget;
        this.messagePanel = messagePanel;
        this.guideContainer = guideContainer;
    }

    public void setListener(OnAgreementDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void showAgreementDialogDefault(Context context) {
        showAgreementDialog(context, true);
    }

    /**
     * Agree sets both the switch and the accepted flag to "1" and notifies the outer listener.
     * Only when views are bound does it go on to post showTranslationPopup; cancel sets both to
     * "0" and, when bound, closes translation.
     */
    public void showAgreementDialog(final Context context, boolean showFullTerm) {
        // 协议弹窗
        final TranslationAgreementDialog dialog = new TranslationAgreementDialog(context);
        dialog.setOnClickBtnListener(new TranslationAgreementDialog.OnClickBtnListener() {
            @Override
            public void onAgreeBtnClicked() {
                // 总开关置true
                TranslationPrefs.setTranslationSwitch("1");
                // accept单独置true
                TranslationPrefs.setAgreementAccepted("1");

                if (listener != null) {
                    listener.onAcceptBtnClicked();
                }

                if(!viewsBound) {
                    return;
                }
                // Reads the controller's stored context rather than the context parameter, so the
                // popup step depends on initWithChecker having run.
                if(TranslationNewGuideController.this.context != null) {
                    // 需要在主线程跑
                    ((Activity)TranslationNewGuideController.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTranslationPopup();
                        }
                    });
                }
            }

            @Override
            public void onCancelBtnClicked() {
                // 总开关置false
                TranslationPrefs.setTranslationSwitch("0");
                // accept单独置false
                TranslationPrefs.setAgreementAccepted("0");

                if (listener != null) {
                    listener.onCancelBtnClicked();
                }

                if (!viewsBound) {
                    return;
                }
                closeTranslationAndShowSetting();
            }
        });
        dialog.show();
    }

    /**
     * The context is stored before the query, because every callback reads it to reach the UI
     * thread.
     */
    public void initWithChecker(final Context context, final boolean showAgreement) {
        // 初始化上下文
        this.context = context;

        TranslationAgreementChecker.queryAgreementStatus(new RemoteStatusCallback(this, showAgreement));
    }

    public interface OnAgreementDialogBtnClickListener {
        void onAcceptBtnClicked();

        void onCancelBtnClicked();

        void onError();
    }

    /**
     * Receives the remote agreement status. The controller passed in is the enclosing instance, so
     * callback.controller and TranslationNewGuideController.this refer to the same object.
     */
    private class RemoteStatusCallback implements TranslationAgreementChecker.OnGetRemoteStatus {

        private final boolean showAgreement;
        private final TranslationNewGuideController controller;

        private RemoteStatusCallback(TranslationNewGuideController controller, boolean showAgreement) {
            this.controller = controller;
            this.showAgreement = showAgreement;
        }

        @Override
        public void onShowDialog() {
            if (context != null) {
                // 需要在主线程跑
                ((Activity) TranslationNewGuideController.this.context).runOnUiThread(new ShowDialogRunnable(this));
            }
        }

        /**
         * The switch is turned off before the context check, so it is written even if no UI step
         * can be posted.
         */
        @Override
        public void onClose(final int errorCode) {
            // 总开关置false
            TranslationPrefs.setTranslationSwitch("0");

            if (context != null) {
                // 需要在主线程跑
                ((Activity) TranslationNewGuideController.this.context).runOnUiThread(new CloseRunnable(this, errorCode));
            }
        }

        /**
         * Writes the switch and sends a remote setting update with two "true" values, whose result
         * arrives in UpdateListener. The update is sent whether or not views are bound; only the
         * panel refresh waits for bindViews.
         */
        @Override
        public void onOpen() {
            // 总开关置true
            TranslationPrefs.setTranslationSwitch("1");

            TranslationUpdateSettingUtil.updateTranslationSetting(
                    "true",
                    "true",
                    null,
                    null,
                    new UpdateListener(this));

            if (!viewsBound) {
                return;
            }

            if (context != null) {
                // 需要在主线程跑
                ((Activity) TranslationNewGuideController.this.context).runOnUiThread(new PanelRefreshRunnable(this));
            }
        }

        @Override
        public void onError() {
            if (context != null) {
                // 需要在主线程跑
                ((Activity) TranslationNewGuideController.this.context).runOnUiThread(new ShowErrorToastRunnable(this));
            }
        }

        /**
         * When showAgreement is true, shows the full agreement dialog. Otherwise it shows the
         * open-tip dialog, which reaches the agreement dialog through its turn-on button.
         */
        private class ShowDialogRunnable implements Runnable {
            public final RemoteStatusCallback callback;

            public ShowDialogRunnable(RemoteStatusCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                if (callback.showAgreement) {
                    callback.controller.showAgreementDialog(callback.controller.context,true);
                } else {
                    callback.controller.showOpenTipDialog();
                }
            }
        }

        /**
         * With showAgreement true, status 1 shows nothing, and any other code, for example 0,
         * shows the default agreement dialog. With showAgreement false, it only closes
         * translation, and only once views are bound.
         */
        private class CloseRunnable implements Runnable {
            public final RemoteStatusCallback callback;
            public final int status;

            public CloseRunnable(RemoteStatusCallback callback, int errorCode) {
                this.callback = callback;
                this.status = errorCode;
            }

            @Override
            public void run() {
                if (callback.showAgreement) {
                    if (status != 1) {
                        // 弹协议
                        callback.controller.showAgreementDialogDefault(callback.controller.context);
                    }
                } else {
                    if (!callback.controller.viewsBound) {
                        return;
                    }
                    callback.controller.messagePanel.getInputPanel().closeTranslation();
                }
            }

        }

        /**
         * Posted only after onOpen has checked viewsBound, so messagePanel is set here. The
         * open-tip dialog without agreement appears only if its flag is unset. The panel is then
         * inflated and opened, or closed, according to the translation-open preference.
         */
        private class PanelRefreshRunnable implements Runnable {

            public final RemoteStatusCallback callback;

            public PanelRefreshRunnable(RemoteStatusCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.controller.showOpenTipDialogNoAgreement();
                if (TranslationPrefs.isTranslationOpen("")) {
                    callback.controller.messagePanel.inflateTranslationPanel();
                    callback.controller.messagePanel.getInputPanel().openTranslation();
                } else {
                    callback.controller.messagePanel.getInputPanel().closeTranslation();
                }
            }

        }

        /**
         * Shows a retry toast and then reports onError to the outer listener, if there is one.
         */
        private class ShowErrorToastRunnable implements Runnable {

            public final RemoteStatusCallback callback;

            public ShowErrorToastRunnable(RemoteStatusCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                Toast.makeText(
                        callback.controller.context,
                        R.string.imui_static_error_tip_try_again,
                        Toast.LENGTH_LONG).show();

                if (callback.controller.listener != null) {
                    callback.controller.listener.onError();
                }
            }

        }

        /**
         * A successful remote update is reported to the outer listener as onAcceptBtnClicked, the
         * same callback used when the agreement dialog is agreed. Errors switch to the UI thread
         * before showing a toast.
         */
        private class UpdateListener implements TranslationUpdateSettingUtil.OnUpdateListener {

            public final RemoteStatusCallback callback;

            public UpdateListener(RemoteStatusCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onError() {
                if (callback.controller.context != null) {
                    // 需要在主线程跑
                    ((Activity) callback.controller.context).runOnUiThread(new UpdateErrorToastRunnable(this));
                }
            }

            @Override
            public void onSuccess() {
                if (callback.controller.listener != null) {
                    callback.controller.listener.onAcceptBtnClicked();
                }
            }

            /**
             * Same toast and onError report as ShowErrorToastRunnable, reached through the update
             * listener's reference chain.
             */
            private class UpdateErrorToastRunnable implements Runnable {
                public final UpdateListener updateListener;

                public UpdateErrorToastRunnable(UpdateListener updateListener) {
                    this.updateListener = updateListener;
                }

                @Override
                public void run() {
                    Toast.makeText(
                            updateListener.callback.controller.context,
                            R.string.imui_static_error_tip_try_again,
                            Toast.LENGTH_LONG).show();

                    if (updateListener.callback.controller.listener != null) {
                        updateListener.callback.controller.listener.onError();
                    }
                }
            }
        }
    }
}
