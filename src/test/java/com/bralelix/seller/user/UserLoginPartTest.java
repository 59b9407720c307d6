/*
 * Registers two recording AccountActions with the shared UserCallbackManager and sends one login.
 * Each listener must receive the same LoginInfo, and the caller's callback must run once, only
 * after both listeners complete. The listeners are removed in finally because the manager instance
 * is shared across tests.
 */
package com.bralelix.seller.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bralelix.seller.user.service.callbacks.UserCallbackManager;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.bralelix.seller.user.service.pojo.ShopItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import seller.user.callback.AccountActions;
import seller.user.callback.CompletionCallback;

/** The session's listeners: a login reaches each of them, and completes after the last. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginPartTest {

    /** An account action that records the login it hears of and completes when told. */
    private static final class RecordingActions implements AccountActions {
        final List<LoginInfo> logins = new ArrayList<>();
        /**
         * The callback is kept so the test decides when this listener completes.
         */
        CompletionCallback pending;

        @Override
        public void login(LoginInfo userInfo, ShopItem shop, CompletionCallback callback) {
            logins.add(userInfo);
            // Each listener keeps only the callback of the latest login.
            pending = callback;
        }
    }

    @Test
    public void aLoginReachesEveryListenerAndCompletesAfterTheLast() {
        UserCallbackManager manager = UserCallbackManager.getInstance();
        RecordingActions first = new RecordingActions();
        RecordingActions second = new RecordingActions();
        manager.addCallback(first);
        manager.addCallback(second);
        // A one-element array lets the lambda change the count.
        int[] completed = {0};
        try {
            LoginInfo info = new LoginInfo();
            manager.notifyLogin(info, ShopItem.EMPTY, () -> completed[0]++);

            assertSame(info, first.logins.get(0));
            assertSame(info, second.logins.get(0));
            // After only the first listener completes, the count must still be 0.
            first.pending.onCompleted();
            assertEquals("waits for every listener", 0, completed[0]);
            second.pending.onCompleted();
            // The second completion brings the count to exactly 1.
            assertEquals(1, completed[0]);
        } finally {
            // Removal runs even when an assert fails, so the shared manager is left without these
            // listeners.
            manager.removeCallback(first);
            manager.removeCallback(second);
        }
    }
}
