/*
 * Sets up a fingerprint reader shadow with hardware present and one enrolled finger. It then shows
 * the dialog made for turning finger-print sign-in on and steps through its messages: the first
 * tip, the check message after the confirm button, and the not-match message after a failed read.
 * A good read must then call the success callback and store an enabled flag. The reader can report
 * a result only once the dialog has started listening, which may come later, so the test retries
 * until it can.
 */
package com.ali.user.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.callback.CommonCallback;
import com.ali.user.mobile.login.ui.FingerPrintLoginFragment;
import com.ali.user.mobile.ui.R;
import com.taobao.login4android.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import appcontext.AppContextHolder;

/** The finger-print dialog turns finger-print sign-in on once a finger is checked on the reader. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintLoginFragmentTest {
    @Test
    public void aCheckedFingerTurnsFingerPrintSignInOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        // Shadow.extract returns the Robolectric shadow of the system fingerprint service, which
        // lets the test act as the reader.
        ShadowFingerprintManager reader = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        // One enrolled finger, so the dialog has a finger to check against.
        reader.setDefaultFingerprints(1);

        // A holder the anonymous callback can set and the test can read afterwards.
        AtomicBoolean enabled = new AtomicBoolean();
        FingerPrintLoginFragment dialog = FingerPrintLoginFragment.newSetLeadInstance(new CommonCallback() {
            @Override
            public void onSuccess() {
                enabled.set(true);
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // showNow adds the dialog at once, so its view and message TextView exist for the next
        // lines.
        dialog.showNow(host.getSupportFragmentManager(), "fingerprint");
        TextView message = dialog.getView().findViewById(R.id.passport_dialog_message);
        assertEquals(app.getString(R.string.aliuser_fingerprint_enable_tips), message.getText().toString());

        // "Turn on" starts the check; a finger that does not match only says so.
        dialog.getView().findViewById(R.id.passport_button_ok).performClick();
        assertEquals(app.getString(R.string.aliuser_fingerprint_check), message.getText().toString());
        // authenticationFails throws until an authentication is in progress. The loop retries
        // every 20 ms and fails the test if nothing listens within 5 s.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                reader.authenticationFails();
                break;
            } catch (IllegalStateException | NullPointerException notListening) {
                assertTrue("the reader was never asked", System.currentTimeMillis() < deadline);
                Thread.sleep(20);
            }
        }
        // Idling the main looper delivers the reader's result to the dialog.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.aliuser_fingerprint_not_match), message.getText().toString());
        assertFalse(enabled.get());

        reader.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(enabled.get());
        // The stored info is JSON text under fingerprint_login_info, read with "{}" as the
        // default. It must now contain "enabled":true.
        assertTrue(((String) SharedPreferencesUtil.getData(app, "fingerprint_login_info", "{}")).contains("\"enabled\":true"));
    }
}
