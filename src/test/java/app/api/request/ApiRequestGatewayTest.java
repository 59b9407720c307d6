/*
 * Checks that the app's request classes work end to end against a `LocalGateway` rule. Before each
 * test, `signIn` sets the app context, starts the runtime with its settings provider, gets the
 * "INNER" instance and logs in. `run` wraps a request in `BusinessResultSingle` and pumps the main
 * looper until a value or an error arrives. The tests cover a parsed menu answer, one token
 * refresh after an expired session, and a server refusal surfacing as an `ApiException` that wraps
 * the server's error code. `@After` clears the refresh handler so a handler from one test does not
 * leak into the next.
 */
package app.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.seller.common.rxjava.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import app.config7.RuntimeConfigProvider;
import app.error.BusinessResultSingle;
import app.mtop2.ApiRequest;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.LocalGateway;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import mtopsdk.mtop.intf.Mtop;
import token.RefreshTokenManager;

/** The app's request classes, through ApiRequest's task, against the replacement gateway. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestGatewayTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    private Mtop mtop;

    @Before
    public void signIn() throws Exception {
        // What the app's start does before any request: its context and its settings provider.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        // `init` must come before `register` and before any request; both get a fresh
        // `RuntimeConfigProvider`.
        RuntimeManager.getInstance().init(RuntimeEnvironment.getApplication(), new RuntimeConfigProvider());
        RuntimeManager.getInstance().register(new RuntimeConfigProvider());
        mtop = Mtop.instance("INNER", RuntimeEnvironment.getApplication());
        mtop.v();
        // The gateway login here gives every test a valid session before it sends anything.
        signInAgain();
    }

    @After
    public void dropRefreshHandler() {
        // `RefreshTokenManager` is a process-wide singleton, so a handler left from the refresh
        // test would still run in later tests.
        RefreshTokenManager.getInstance().setRefreshHandler(null);
    }

    /**
     * Always returns true when `logIn` returns normally. Any exception from the gateway
     * propagates, and the refresh handler turns it into false.
     */
    private boolean signInAgain() throws Exception {
        gateway.logIn();
        return true;
    }

    /** Runs the request as the app's repositories do, letting the main looper deliver the result. */
    private static TestObserver<JSONObject> run(ApiRequest request) throws InterruptedException {
        // `test()` subscribes at once, so the request starts here and its result arrives through
        // the main looper.
        TestObserver<JSONObject> observer = Single.create(new BusinessResultSingle<>(request)).test();
        // Waits at most 800 × 25 ms = 20 s, and stops at the first value or error. Idling the main
        // looper each round lets posted result callbacks run under Robolectric.
        for (int i = 0; i < 800 && observer.valueCount() + observer.errorCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    @Test
    public void requestFetchesAndParsesTheServersAnswer() throws Exception {
        ApiRequest menu = new ApiRequest("mtop.aliexpress.seller.iopnotify.app.menu.get");

        TestObserver<JSONObject> observer = run(menu);

        observer.assertNoErrors();
        JSONArray categories = observer.values().get(0).getJSONObject("result").getJSONArray("category");
        JSONObject orders = categories.getJSONObject(0);
        assertEquals("Orders", orders.getString("categoryName"));
        assertEquals("New orders", orders.getJSONArray("subCategory").getJSONObject(0).getString("subCategoryName"));
    }

    @Test
    public void expiredSessionIsRefreshedAndTheRequestSentAgain() throws Exception {
        // Replaces the session from `signIn` with a token the gateway treats as expired, so the
        // first send fails and forces a refresh.
        mtop.registerSessionInfo("a-token-that-has-expired", "2000001");
        AtomicInteger refreshes = new AtomicInteger();
        RefreshTokenManager.getInstance().setRefreshHandler(() -> {
            refreshes.incrementAndGet();
            try {
                // A fresh gateway login stands in for the refresh. Returning true tells the
                // manager the request may be sent again.
                return signInAgain();
            } catch (Exception e) {
                return false;
            }
        });

        TestObserver<JSONObject> observer = run(new ApiRequest("mtop.aliexpress.seller.iopnotify.app.menu.get"));

        observer.assertNoErrors();
        // Exactly one refresh is expected; a second would mean the retried request failed again or
        // was retried twice.
        assertEquals(1, refreshes.get());
        assertEquals(1, observer.valueCount());
    }

    @Test
    public void serverRefusalReachesTheCallerAsBusinessError() throws Exception {
        ApiRequest list = new ApiRequest("mtop.aliexpress.seller.iopnotify.app.message.list");
        // The gateway refuses an unknown category, giving a business failure instead of a network
        // error.
        list.addParams2(Collections.singletonMap("categoryId", "no-such-category"));

        TestObserver<JSONObject> observer = run(list);

        observer.assertNoValues();
        assertEquals(1, observer.errorCount());
        Throwable error = observer.errors().get(0);
        assertTrue(error instanceof ApiException);
        // The test expects code 1 on the `ApiException`, with the server's own error code kept on
        // the `AeResultException` cause.
        assertEquals(1, ((ApiException) error).code());
        assertTrue(error.getCause() instanceof AeResultException);
        assertEquals("FAIL_BIZ_NOT_FOUND", ((AeResultException) error.getCause()).serverErrorCode);
    }
}
