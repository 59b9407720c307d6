/*
 * Checks the translation dialogs against the local gateway after the message SDK has started. The
 * first test clicks through the offer's confirm button and the agreement's agree button and waits
 * for the callback. It then asks the server for the stored status through
 * TranslationDetailFetcher, to show the agreement was saved. The second test shows the agreement
 * dialog on its own and waits for its body text to be filled from the server.
 */
package dialog;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zalnotra.msg.ui.R;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationAgreementDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;
import message.translation.TranslationDetailFetcher;

/**
 * The chat's offer of translation: confirming it opens the agreement, and the seller's agreement
 * is kept by the server, which answers it when the chat asks again; the other version's agreement
 * shows the text that the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationAgreementTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void anAgreementGivenInTheDialogIsKeptByTheServer() throws Exception {
        gateway.signInAndStartMessageSdk();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 records the dialog's accept and slot 1 the server's later agreed answer; the
        // arrays let the anonymous callbacks write these flags.
        boolean[] agreed = new boolean[2];

        ChoiceDialog choice = new ChoiceDialog(chat);
        choice.setCallback(new ChoiceDialog.Callback() {
            // The agreement dialog's agree reaches the offer's caller as onAccept.
            @Override public void onAccept() { agreed[0] = true; }
            @Override public void onCancel() { }
            @Override public void onConfirm() { }
            // Fails the test if an agree is reported as a skip instead of an accept.
            @Override public void onSkip() { throw new AssertionError("agreement reported as skipped"); }
        });
        choice.show();
        choice.confirmButton.performClick();
        // Confirming the offer must open the agreement dialog before its agree button can be
        // clicked.
        assertTrue(choice.optionDialog.isShowing());
        choice.optionDialog.agreeButton.performClick();
        waitFor(() -> agreed[0]);
        assertTrue(agreed[0]);

        // This is a separate request made after the click, so an agreed answer can only come from
        // what the server stored.
        TranslationDetailFetcher.loadTranslationAgreement(new TranslationDetailFetcher.TranslationStatusListener() {
            @Override public void onAgreed() { agreed[1] = true; }
            @Override public void onUnknown() { }
            @Override public void onDisagreed(int type) { }
            @Override public void onError() { }
        });
        waitFor(() -> agreed[1]);
        assertTrue(agreed[1]);
    }

    @Test
    public void theOtherVersionsAgreementShowsTheTextThatTheServerGives() throws Exception {
        gateway.signInAndStartMessageSdk();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        TranslationAgreementDialog agreement = new TranslationAgreementDialog(chat);
        agreement.show();
        TextView content = agreement.findViewById(R.id.chatting_translation_dialog_agree_content);
        // The text starts empty and is filled once the server answers, so the test waits for any
        // text before comparing it.
        waitFor(() -> content.getText().length() > 0);
        assertEquals("Translations are made by the translation service, which keeps a message only while it translates it.",
                content.getText().toString().trim());
    }
}
