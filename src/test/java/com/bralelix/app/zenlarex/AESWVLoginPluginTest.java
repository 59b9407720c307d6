/*
 * Calls the login plugin of the web view bridge with no seller signed in. getAccountInfo is
 * handled but fails with ret USER_NOT_LOGIN, and an unknown action is not handled. setUp sets up
 * the context and the launch engine's application first.
 */
package com.bralelix.app.zenlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import launch.LaunchEngine;

@RunWith(RobolectricTestRunner.class)
public class AESWVLoginPluginTest {

    @Before
    public void setUp() {
        // What the app's start sets up: the context and the service locator's application.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        // The launch engine needs the application before the plugin looks up the user service.
        LaunchEngine.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void getAccountInfoWithNoSignedInUserAnswersNotLoggedIn() throws Exception {
        AESWVLoginPlugin plugin = new AESWVLoginPlugin();
        WVCallBackContext callback = new WVCallBackContext();

        // execute returns true because it handled the action; failure is reported through the
        // callback, which is not marked succeeded.
        assertTrue(plugin.execute("getAccountInfo", "{}", callback));
        assertFalse(callback.isSucceeded());
        assertEquals("USER_NOT_LOGIN", new JSONObject(callback.getResult()).getString("ret"));

        // An action the plugin does not know returns false.
        assertFalse(plugin.execute("unknownAction", "{}", new WVCallBackContext()));
    }
}
