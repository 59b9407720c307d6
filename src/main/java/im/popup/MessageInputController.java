/*
 * Drives the translation-agreement flow for a message screen. load stores an Activity context and
 * asks TranslationDetailFetcher for the agreement status, and PanelLoadListener turns each answer
 * into UI work posted to that activity's thread. Depending on the answer and on withSend, the
 * controller records icon flags in TranslationSettings, reports through ActionCallback, shows or
 * hides the input panel's translation bar, or opens agreement and choice dialogs and one-time
 * guide popups. bindViews must supply the flow widget, panel and root layout before the paths that
 * use them run, and viewsBound gates most of those paths; context must be an Activity because it
 * is cast to one before posting.
 */
package im.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bralelix.android.seller.message.msg.component.combinepanel.MessagePanel;
import com.bralelix.android.seller.message.msg.component.messageflow.MessageFlowWidget;

import app.chat.TranslationSettings;
import app.msgcenter.screen.ScreenConfig;
import app.res.ResourceIdsSecondary;
import dialog.AgreementDialog;
import dialog.ChoiceDialog;
import message.translation.TranslationAgreementUpdater;
import message.translation.TranslationDetailFetcher;

public class MessageInputController {
    /**
     * Receives the fetched agreement status. withSend is fixed at construction from load's second
     * argument and picks between opening the agreement dialog and only adjusting the translation
     * bar or choice dialog.
     */
    public static class PanelLoadListener implements TranslationDetailFetcher.TranslationStatusListener {
        private final MessageInputController controller;
        private final boolean withSend;

        /**
         * Handles the result of the agreement update sent from onAgreed: success reports
         * onConfirmed, and failure shows the error toast and reports onError.
         */
        private class ResultCallback implements TranslationAgreementUpdater.UpdateCallback {
            /**
             * Runs on the activity's UI thread and does the same toast and onError report as
             * ErrorToast, but for a failed agreement update rather than a failed status fetch.
             */
            private class ResultErrorToast implements Runnable {
                @Override
                public void run() {
                    Toast.makeText(MessageInputController.getContext(ResultCallback.this.listener.controller), ResourceIdsSecondary.translationErrorText, Toast.LENGTH_LONG).show();
                    ActionCallback cb = MessageInputController.getCallback(ResultCallback.this.listener.controller);
                    if (cb != null) {
                        cb.onError();
                    }
                }
            }

            private final PanelLoadListener listener;

            private ResultCallback(PanelLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void onError() {
                // The context is checked before the cast, so with no context the update failure is
                // dropped and onError is not reported.
                Context context = MessageInputController.getContext(this.listener.controller);
                if (context != null) {
                    ((Activity) context).runOnUiThread(new ResultErrorToast());
                }
            }

            @Override
            public void onSuccess() {
                // No thread hop here: onConfirmed runs on whatever thread the updater calls this
                // from.
                ActionCallback callback = MessageInputController.getCallback(this.listener.controller);
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        }

        /**
         * Follows up a disagreement on the UI thread; input holds the status code passed to
         * onDisagreed.
         */
        private class ShowRunnable implements Runnable {
            private final int input;

            private ShowRunnable(int i) {
                this.input = i;
            }

            @Override
            public void run() {
                // With withSend, any code other than 1 reopens the agreement dialog, and code 1
                // does nothing. For example, onDisagreed(2) leads to showMessageDialog and then
                // showSendDialog(context, true). Without withSend, only the translation bar is
                // hidden, and only once views are bound.
                if (PanelLoadListener.this.withSend) {
                    int i = this.input;
                    if (i != 1) {
                        MessageInputController controller = PanelLoadListener.this.controller;
                        controller.showMessageDialog(MessageInputController.getContext(controller));
                    }
                } else {
                    if (!MessageInputController.isInitialized(PanelLoadListener.this.controller)) {
                        return;
                    }
                    MessagePanel panel = MessageInputController.getMessagePanel(PanelLoadListener.this.controller);
                    panel.getInputPanel().hideTranslationBar();
                }
            }
        }

        /**
         * Runs after agreement. It first offers the cancelable choice dialog, which returns at
         * once after its first showing, then shows or hides the translation bar by the user-open
         * setting.
         */
        private class InputRunnable implements Runnable {
            private InputRunnable() {
            }

            @Override
            public void run() {
                MessageInputController controller = PanelLoadListener.this.controller;
                MessageInputController.invokeCancelableChoiceDialog(controller);

                if (TranslationSettings.isIconUserOpen("")) {
                    MessagePanel panel = MessageInputController.getMessagePanel(controller);
                    panel.hideKeyboard();
                    MessageInputController.getMessagePanel(controller).getInputPanel().showTranslationBar();
                } else {
                    MessagePanel messagePanel = MessageInputController.getMessagePanel(controller);
                    messagePanel.getInputPanel().hideTranslationBar();
                }
            }
        }

        /**
         * Reports a failed status fetch with a long toast, then onError if a callback is set.
         */
        private class ErrorToast implements Runnable {
            private ErrorToast() {
            }

            @Override
            public void run() {
                Toast.makeText(MessageInputController.getContext(PanelLoadListener.this.controller), ResourceIdsSecondary.translationErrorText, Toast.LENGTH_LONG).show();
                ActionCallback cb = MessageInputController.getCallback(PanelLoadListener.this.controller);
                if (cb != null) {
                    cb.onError();
                }
            }
        }

        /**
         * Handles an unknown status: withSend opens the agreement dialog straight away, otherwise
         * the one-time choice dialog opens, but only once views are bound.
         */
        private class ReloadRunnable implements Runnable {
            private ReloadRunnable() {
            }

            @Override
            public void run() {
                MessageInputController controller = PanelLoadListener.this.controller;
                if (PanelLoadListener.this.withSend) {
                    Context context = MessageInputController.getContext(controller);
                    controller.showSendDialog(context, true);
                } else if (MessageInputController.isInitialized(controller)) {
                    MessageInputController.invokeChoiceDialog(controller);
                }
            }
        }

        @Override
        public void onError() {
            // A null context means the fetch error is neither shown nor reported.
            Context ctx = MessageInputController.getContext(this.controller);
            if (ctx != null) {
                ((Activity) MessageInputController.getContext(this.controller)).runOnUiThread(new ErrorToast());
            }
        }

        @Override
        public void onAgreed() {
            // The icon flag is set and the agreement update is sent before the bound check, so
            // both happen even when no views are bound; only the UI follow-up depends on
            // bindViews.
            TranslationSettings.setIconOpen("1");
            TranslationAgreementUpdater.updateAgreement("true", "true", null, null, new ResultCallback(this));
            if (!MessageInputController.isInitialized(this.controller)) {
                return;
            }
            if (MessageInputController.getContext(this.controller) != null) {
                ((Activity) MessageInputController.getContext(this.controller)).runOnUiThread(new InputRunnable());
            }
        }

        @Override
        public void onDisagreed(int i) {
            // Records the icon as closed, then hands the status code to ShowRunnable on the UI
            // thread.
            TranslationSettings.setIconOpen("0");
            if (MessageInputController.getContext(this.controller) != null) {
                ((Activity) MessageInputController.getContext(this.controller)).runOnUiThread(new ShowRunnable(i));
            }
        }

        @Override
        public void onUnknown() {
            if (MessageInputController.getContext(this.controller) != null) {
                ((Activity) MessageInputController.getContext(this.controller)).runOnUiThread(new ReloadRunnable());
            }
        }

        public PanelLoadListener(MessageInputController controller, boolean withSend) {
            this.controller = controller;
            this.withSend = withSend;
        }
    }

    /**
     * Outcome hooks for the embedding screen. Every call site checks the callback for null, so
     * leaving it unset is allowed.
     */
    public interface ActionCallback {
        void onConfirmed();

        void onCancelled();

        void onError();
    }

    public Context context;
    public LinearLayout rootLayout;
    public MessagePanel messagePanel;
    public MessageFlowWidget flowWidget;
    public ActionCallback callback;
    /**
     * Set only by bindViews; until then, the listener skips the paths that touch the panel.
     */
    public boolean viewsBound = false;

    /**
     * These static accessors and invokers give the nested and anonymous classes access to
     * controller state and methods. None checks its argument, so a null controller throws
     * NullPointerException.
     */
    public static Context getContext(MessageInputController controller) {
        return controller.context;
    }

    public static void invokeChoiceDialog(MessageInputController controller) {
        controller.showChoiceDialog();
    }

    public static MessageFlowWidget getFlowWidget(MessageInputController controller) {
        return controller.flowWidget;
    }

    public static ActionCallback getCallback(MessageInputController controller) {
        return controller.callback;
    }

    public static boolean isInitialized(MessageInputController controller) {
        return controller.viewsBound;
    }

    public static void invokeCancelableChoiceDialog(MessageInputController controller) {
        controller.showCancelableChoiceDialog();
    }

    public static MessagePanel getMessagePanel(MessageInputController controller) {
        return controller.messagePanel;
    }

    public static void invokeFlowPopup(MessageInputController controller) {
        controller.showFlowPopup();
    }

    public static void invokeTranslationPopup(MessageInputController controller) {
        controller.showTranslationPopup();
    }

    public static void invokeActionPopup(MessageInputController controller) {
        controller.showActionPopupOnUi();
    }

    public static LinearLayout getRootLayout(MessageInputController controller) {
        return controller.rootLayout;
    }

    /**
     * Hides the translation bar on the UI thread, then shows the ActionPopup guide once, placed at
     * the top of the flow widget 12dp across and 84dp down. The guide-cancelled flag is set before
     * the popup is created. messagePanel is used without the viewsBound check, so bindViews must
     * have run.
     */
    public final void showActionPopupOnUi() {
        Context ctx = this.context;
        if (ctx != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessagePanel panel = MessageInputController.getMessagePanel(MessageInputController.this);
                    panel.getInputPanel().hideTranslationBar();
                    // The guide is shown only once
                    if (TranslationSettings.isGuideCancelled()) {
                        return;
                    }
                    TranslationSettings.setGuideCancelled("1");
                    Context ctx = MessageInputController.getContext(MessageInputController.this);
                    new ActionPopup(ctx).showAtLocation(MessageInputController.getFlowWidget(MessageInputController.this), Gravity.TOP, ScreenConfig.dpToPx(12.0f), ScreenConfig.dpToPx(84.0f));
                }
            });
        }
    }

    /**
     * Shares the guide-no-thanks flag with showChoiceDialog, so once either has set it, both
     * return at once. Only onCancel and onConfirm act here: cancel shows the flow tip, and confirm
     * marks the icon open and shows the translation bar and guide.
     */
    public final void showCancelableChoiceDialog() {
        if (TranslationSettings.isGuideNoThanks()) {
            return;
        }

        TranslationSettings.setGuideNoThanks("1");
        ChoiceDialog dialog = new ChoiceDialog(this.context, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallback(new ChoiceDialog.Callback() {
            @Override
            public void onSkip() {
            }

            @Override
            public void onAccept() {
            }

            @Override
            public void onCancel() {
                MessageInputController.invokeFlowPopup(MessageInputController.this);
            }

            @Override
            public void onConfirm() {
                TranslationSettings.setIconOpen("1");
                MessageInputController.invokeTranslationPopup(MessageInputController.this);
            }
        });
    }

    /**
     * Uses the same one-time gate as the cancelable variant but the single-argument dialog
     * constructor. onSkip closes the icon and shows the action guide, onAccept opens it and shows
     * the translation guide, and onCancel shows the flow tip.
     */
    public final void showChoiceDialog() {
        if (TranslationSettings.isGuideNoThanks()) {
            return;
        }

        TranslationSettings.setGuideNoThanks("1");
        ChoiceDialog dialog = new ChoiceDialog(this.context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallback(new ChoiceDialog.Callback() {
            @Override
            public void onSkip() {
                TranslationSettings.setIconOpen("0");
                MessageInputController.invokeActionPopup(MessageInputController.this);
            }

            @Override
            public void onAccept() {
                TranslationSettings.setIconOpen("1");
                MessageInputController.invokeTranslationPopup(MessageInputController.this);
            }

            @Override
            public void onCancel() {
                MessageInputController.invokeFlowPopup(MessageInputController.this);
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Shows the same ActionPopup at the same 12dp and 84dp offsets as showActionPopupOnUi, but it
     * is gated by its own open-tip flag, so each path stops on its own once its flag is set. It
     * posts nothing, so it runs on the caller's thread.
     */
    public final void showFlowPopup() {
        if (TranslationSettings.isOpenTipShown()) {
            return;
        }

        TranslationSettings.setOpenTipShown("1");
        Context ctx = this.context;
        new ActionPopup(ctx).showAtLocation(this.flowWidget, Gravity.TOP, ScreenConfig.dpToPx(12.0f), ScreenConfig.dpToPx(84.0f));
    }

    /**
     * Always opens the agreement dialog in send mode; ShowRunnable calls it.
     */
    public void showMessageDialog(Context context) {
        this.showSendDialog(context, true);
    }

    /**
     * On both disagree and agree, the icon flag and the user-open flag are set together to "0" or
     * "1". Each then reports onCancelled or onConfirmed and, only once views are bound, shows the
     * action guide or the translation guide.
     */
    public void showSendDialog(final Context context, boolean withSend) {
        AgreementDialog dialog = new AgreementDialog(context);
        dialog.setCallback(new AgreementDialog.AgreementCallback() {
            @Override
            public void onDisagree() {
                TranslationSettings.setIconOpen("0");
                TranslationSettings.setIconUserOpen("0");
                if (MessageInputController.getCallback(MessageInputController.this) != null) {
                    MessageInputController.getCallback(MessageInputController.this).onCancelled();
                }
                if (!MessageInputController.isInitialized(MessageInputController.this)) {
                    return;
                }
                MessageInputController.invokeActionPopup(MessageInputController.this);
            }

            @Override
            public void onAgree() {
                TranslationSettings.setIconOpen("1");
                TranslationSettings.setIconUserOpen("1");
                if (MessageInputController.getCallback(MessageInputController.this) != null) {
                    MessageInputController.getCallback(MessageInputController.this).onConfirmed();
                }
                if (!MessageInputController.isInitialized(MessageInputController.this)) {
                    return;
                }
                // The null check is on the dialog's context, but the post goes through the
                // controller's stored context.
                if (context != null) {
                    Context ctx = MessageInputController.getContext(MessageInputController.this);
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageInputController.invokeTranslationPopup(MessageInputController.this);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Always shows the translation bar first; the rest is a one-time guide chain gated by the
     * guide-agreed flag.
     */
    public final void showTranslationPopup() {
        MessagePanel panel = this.messagePanel;
        panel.getInputPanel().showTranslationBar();
        if (TranslationSettings.isGuideAgreed()) {
            return;
        }
        TranslationSettings.setGuideAgreed("1");
        Context ctx = this.context;
        PopupWindow popup = new TranslationPopup(ctx);
        MessagePanel panel2 = this.messagePanel;
        // The popup drops below the translation root view, lifted 90dp so that it overlaps it.
        popup.showAsDropDown(panel2.getTranslationPanel().getTranslationRootView(), 0, -ScreenConfig.dpToPx(90.0f));
        // Dismissing the first popup makes rootLayout visible and opens FullScreenPopup at the top
        // of the flow widget's root view. Dismissing that one hides rootLayout again, so the
        // layout is visible only while the second popup is up.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LinearLayout layout2 = MessageInputController.getRootLayout(MessageInputController.this);
                layout2.setVisibility(View.VISIBLE);
                Context ctx = MessageInputController.getContext(MessageInputController.this);
                PopupWindow popup2 = new FullScreenPopup(ctx);
                MessageFlowWidget flowWidget = MessageInputController.getFlowWidget(MessageInputController.this);
                View rootView = flowWidget.getRootView();
                popup2.showAtLocation(rootView, Gravity.TOP, 0, 0);
                popup2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        LinearLayout layout = MessageInputController.getRootLayout(MessageInputController.this);
                        layout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Each use reads this field again, so a callback set late still gets results that arrive after
     * it is set.
     */
    public void setCallback(ActionCallback actionCallBack) {
        this.callback = actionCallBack;
    }

    /**
     * Stores the context before fetching so that listener callbacks can post to it; loadW5Chinese
     * becomes the listener's withSend. It may run before bindViews, because the listener paths
     * that touch the panel check viewsBound.
     */
    public void load(Context context, boolean loadW5Chinese) {
        this.context = context;
        TranslationDetailFetcher.loadTranslationAgreement(new PanelLoadListener(this, loadW5Chinese));
    }

    /**
     * Marks the views as bound and stores them. No argument is null-checked, so a null view fails
     * only later, when it is used.
     */
    public void bindViews(MessageFlowWidget messageFlowWidget, MessagePanel messagePanel, LinearLayout linearLayout) {
        this.viewsBound = true;
        this.flowWidget = messageFlowWidget;
        this.messagePanel = messagePanel;
        this.rootLayout = linearLayout;
    }
}
