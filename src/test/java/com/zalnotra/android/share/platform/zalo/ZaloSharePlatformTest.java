/*
 * Checks that a share through the platform starts the target app and learns its outcome from that
 * app's result broadcast. Outcome records which listener callback fired last, and text() builds a
 * payload with only a title. Screen records every receiver registered on a context, so a test can
 * see what a share left behind. The export-flag test turns on Robolectric's receiver export
 * validation through a system property, and tearDown clears that property afterwards.
 */
package com.zalnotra.android.share.platform.zalo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.ShareInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** A share to Zalo starts Zalo and hears its outcome from Zalo's result broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ZaloSharePlatformTest {

    /**
     * Keeps only the most recent callback as a word, so a test checks the final outcome; null
     * means no callback has fired yet.
     */
    static class Outcome implements IShareListener {
        String last;

        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
            last = "success";
        }

        @Override
        public void onCancel(ShareRequest.SHARE_PLATFORM platform) {
            last = "cancel";
        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable e) {
            last = "error";
        }
    }

    private static ShareInfo text() {
        ShareInfo info = new ShareInfo();
        info.setTitle("New arrivals in my shop");
        return info;
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, because a system property outlives a single test in the
        // same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    /** A screen that keeps what registers on it, as Android does until the screen is destroyed. */
    static class Screen extends ContextWrapper {
        /**
         * Holds receivers registered through either overload, in call order; unregistering does
         * not remove them, so the list counts registrations.
         */
        final List<BroadcastReceiver> receivers = new ArrayList<>();

        Screen(Context base) {
            super(base);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            receivers.add(receiver);
            // Delegates after recording, so the receiver is still registered for real and can
            // receive broadcasts.
            return super.registerReceiver(receiver, filter);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission,
                                       Handler scheduler, int flags) {
            receivers.add(receiver);
            return super.registerReceiver(receiver, filter, permission, scheduler, flags);
        }
    }

    @Test
    public void aShareZaloNeverAnswersLeavesNoReceiverOnTheScreen() {
        Screen screen = new Screen(RuntimeEnvironment.getApplication());

        new ZaloSharePlatform().share(screen, text(), new Outcome());

        // An empty list means the share registered nothing on the context it was given, so nothing
        // stays tied to the screen if no answer ever comes.
        assertTrue(screen.receivers.isEmpty());
    }

    @Test
    public void theReceiverIsOpenToZalosAnswerOnAndroid14() {
        // Android 14 refuses a receiver that does not say whether other apps may reach it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        Application app = RuntimeEnvironment.getApplication();
        ZaloSharePlatform platform = new ZaloSharePlatform();
        Outcome outcome = new Outcome();

        platform.share(app, text(), outcome);
        int flags = 0;
        // Finds the share's own receiver among all the application's receivers by identity; if it
        // is missing, flags stays 0 and the check below fails.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.broadcastReceiver == platform.feedCallbackReceiver) {
                flags = registered.flags;
            }
        }
        // The result is sent by Zalo, another app.
        assertEquals(Context.RECEIVER_EXPORTED, flags & Context.RECEIVER_EXPORTED);
        // The reply carries the token the platform issued for this share, so the receiver can
        // match the reply to the share.
        app.sendBroadcast(new Intent("com.zing.zalo.shareFeedResultInfo").putExtra("result",
                "{\"token\":\"" + platform.tokenShareZalo + "\",\"error_code\":0,\"send_action\":1}"));
        // Delivery is queued on the main looper, so idling the looper runs the receiver before the
        // outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", outcome.last);
    }
}
