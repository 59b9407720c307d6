/*
 * Robolectric test that WebSettingsApplier.applySettings takes a map of string values and turns
 * them into settings on a platform WebView.
 */
package webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The string settings that a web view takes (CustomWebView.setSettings). */
@RunWith(RobolectricTestRunner.class)
public class WebSettingsApplierTest {

    @Test
    public void javascriptFalseLeavesJavaScriptOff() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        HashMap<String, String> settings = new HashMap<>();
        settings.put("javascript", "false");
        settings.put("domstorage", "true");

        // Both keys are applied from one map. A "false" value must keep JavaScript off, while
        // "true" under domstorage must still turn DOM storage on, so each key is handled on its
        // own.
        WebSettingsApplier.applySettings(view, settings);

        assertTrue(view.getSettings().getDomStorageEnabled());
        assertFalse(view.getSettings().getJavaScriptEnabled());
    }
}
