/*
 * Connects a translation toggle switch to the translation settings and agreement services. Turning
 * the switch on stores the requested flag first, then opens an input controller whose callbacks
 * either confirm the switch or roll the flag and view back to off. Turning it off asks the
 * agreement updater to record disagreement, and only settles the flag and view once that call
 * succeeds or fails. The query maps each agreement-listener outcome to a boolean, and handle opens
 * action URLs through navigation.
 */
package app.message;

import app.account2.AppConfig;
import app.chat.TranslationSettings;
import app.runtime.global.AppGlobals;
import app.ui2.ViewBridge;
import callback.ResultCallback;
import im.popup.MessageInputController;
import message.translation.TranslationAgreementUpdater;
import message.translation.TranslationDetailFetcher;

import android.content.Context;
import android.view.View;

import com.bralelix.android.seller.message.msg.component.messageflow.message.rich.RichContent;
import com.bralelix.android.seller.message.msg.view.common.SingleLineItem;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

public class SwitchSettingController implements ViewBridge {
    /**
     * Created on the first open and reused afterwards; each open replaces its callback, so only
     * the latest target view is updated.
     */
    public MessageInputController messageInputController = null;


    @Override
    public boolean isActive() {
        // Reports the stored icon switch flag from translation settings.
        return TranslationSettings.isIconUserOpen("");
    }

    @Override
    public void open(Context context, final String isOpen, final View targetView) {
        // The flag is written before any confirmation, so on the on path the cancel and error
        // callbacks must reset it to "0".
        TranslationSettings.setIconUserOpen(isOpen);
        if ("1".equals(isOpen)) {
            if (messageInputController == null) {
                messageInputController = new MessageInputController();
            }
            messageInputController.setCallback(new MessageInputController.ActionCallback() {
                @Override
                public void onConfirmed() {
                    // Only these two view kinds are updated; any other view type leaves the UI
                    // unchanged while the stored flag still changes.
                    if (targetView instanceof SwitchMenuLayout) {
                        ((SwitchMenuLayout) targetView).setChecked(true);
                    } else if(targetView instanceof SingleLineItem){
                        ((SingleLineItem) targetView).setCheck(true);
                    }
                }

                @Override
                public void onCancelled() {
                    TranslationSettings.setIconUserOpen("0");
                    if (targetView instanceof SwitchMenuLayout) {
                        ((SwitchMenuLayout) targetView).setChecked(false);
                    } else if(targetView instanceof SingleLineItem){
                        ((SingleLineItem) targetView).setCheck(false);
                    }
                }

                @Override
                public void onError() {
                    TranslationSettings.setIconUserOpen("0");
                    if (targetView instanceof SwitchMenuLayout) {
                        ((SwitchMenuLayout) targetView).setChecked(false);
                    } else if(targetView instanceof SingleLineItem){
                        ((SingleLineItem) targetView).setCheck(false);
                    }
                }
            });
            messageInputController.load(context, true);
        } else {
            // Turning off waits for the server result: success stores "0" and unchecks, while
            // error stores "1" and re-checks, overriding the flag written at the top.
            TranslationAgreementUpdater.updateAgreement("false", null, null, null, new TranslationAgreementUpdater.UpdateCallback() {
                @Override
                public void onSuccess() {
                    TranslationSettings.setIconUserOpen("0");
                    if (targetView instanceof SwitchMenuLayout) {
                        ((SwitchMenuLayout) targetView).setChecked(false);
                    } else if(targetView instanceof SingleLineItem){
                        ((SingleLineItem) targetView).setCheck(false);
                    }
                }

                @Override
                public void onError() {
                    TranslationSettings.setIconUserOpen("1");
                    if (targetView instanceof SwitchMenuLayout) {
                        ((SwitchMenuLayout) targetView).setChecked(true);
                    } else if(targetView instanceof SingleLineItem){
                        ((SingleLineItem) targetView).setCheck(true);
                    }
                }

            });
        }
    }

    @Override
    public void query(final ResultCallback<Boolean> resultCallback) {
        // Every listener outcome resolves to a boolean; with a null callback the result is
        // dropped.
        TranslationDetailFetcher.loadTranslationAgreement(new TranslationDetailFetcher.TranslationStatusListener() {
            @Override
            public void onAgreed() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(true);
                }
            }

            @Override
            public void onDisagreed(int isOpen) {
                if (resultCallback != null) {
                    if (isOpen == 1) {
                        resultCallback.onSuccess(false);
                    } else {
                        resultCallback.onSuccess(true);
                    }
                }
            }

            @Override
            public void onUnknown() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(true);
                }
            }

            @Override
            public void onError() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(false);
                }
            }
        });
    }

    @Override
    public boolean isEnabled() {
        // Enabled state follows the app's debug mode flag.
        return AppConfig.getInstance().isDebugMode();
    }

    @Override
    public boolean isLoaded() {
        return TranslationSettings.isRedPointSetting();
    }

    @Override
    public void handle(Object ext) {
        // A String is used as the action URL directly, RichContent supplies its actionUrl field,
        // and any other object is ignored.
        if (ext instanceof String) {
            String actionURL = (String) ext;
            Nav.from(AppGlobals.getContext()).toUri(actionURL);
        } else if (ext instanceof RichContent) {
            String actionURL = ((RichContent) ext).actionUrl;
            Nav.from(AppGlobals.getContext()).toUri(actionURL);
        }
    }

    @Override
    public void navigate(String targetURL) {
        // No navigation happens here; the argument is written to the red-point setting.
        TranslationSettings.setRedPointSetting(targetURL);
    }

    @Override
    public void init(Context context) {

    }
}
