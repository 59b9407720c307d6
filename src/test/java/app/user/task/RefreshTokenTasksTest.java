/*
 * Exercises the user manager's token refresh in two states. With no seller signed in, refreshToken
 * returns false and the failure is posted to the main looper, so the callback runs only once the
 * looper is idled. With a seller signed in through the gateway's login page, the test waits past a
 * short window and then polls until a callback reports. The failure and refreshed fields are
 * written by the callbacks and read by the asserts.
 */
package app.user.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.exceptions.RefreshTokenException;
import com.bralelix.seller.user.service.utils.LogoutType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;
import launch.BaseService;
import launch.LaunchEngine;
import seller.user.callback.RefreshTokenCallback;

/** A token refresh answers its caller: with no seller signed in on the main thread by the logout task, for a signed-in seller once the server's new token is stored. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTokenTasksTest {
    @Rule
    public LocalGateway gateway = new LocalGateway();

    private RefreshTokenException failure;
    private boolean refreshed;

    @Test
    public void aRefreshWithNoSessionReportsUserNotLoginOnTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        // Both holders get the application before the user service is looked up.
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        IUserService service = BaseService.getServiceInstance(IUserService.class);
        // Logging out only when signed in gives a known starting state. Idling the looper
        // afterwards runs whatever the logout posted.
        if (service.isLogined()) {
            service.logout(LogoutType.USER_BEHAVIOR, null);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // With no one signed in, the returned boolean must be false.
        boolean refreshed = UserManager.INSTANCE.refreshToken(3, new RefreshTokenCallback() {
            @Override
            public void onRefreshSuccess() {
            }

            @Override
            public void onRefreshFailed(RefreshTokenException exception) {
                failure = exception;
            }
        });
        assertEquals(false, refreshed);
        // Still null right after the call, because the answer is posted. The idle below is what
        // delivers it.
        assertNull("posted, not called at once", failure);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RefreshTokenException.Type.USER_NOT_LOGIN, failure.getType());
    }

    @Test
    public void aRefreshForASignedInSellerTellsTheCallerOfItsSuccess() throws Exception {
        gateway.signInThroughLoginPage();
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        // Past the 5 s after the sign-in in which a refresh answers without asking the server.
        Thread.sleep(5100);

        UserManager.INSTANCE.refreshToken(3, new RefreshTokenCallback() {
            @Override
            public void onRefreshSuccess() {
                refreshed = true;
            }

            @Override
            public void onRefreshFailed(RefreshTokenException exception) {
                failure = exception;
            }
        });
        // Polls until either callback has fired, because the refresh answers asynchronously.
        MainLooper.waitFor(() -> refreshed || failure != null);

        // The failure goes into the assert message, so a failed refresh shows why.
        assertTrue("failed: " + failure, refreshed);
    }
}
