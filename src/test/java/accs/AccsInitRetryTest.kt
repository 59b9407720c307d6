/*
 * Checks that the push start task can run again after a failed run. With the runtime marked not
 * ready, the first run must throw. Once the seller's providers are registered, a second run must
 * bind that seller to the default push client.
 */
package accs

import appcontext.AppContextHolder
import com.bralelix.app.optimize.startup.tasks.InitAccsAgoo
import com.taobao.accs.ACCSClient
import env.RuntimeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A push start that failed in its set-up runs again on the next start (a class of its own: the push manager starts once a process). */
@RunWith(RobolectricTestRunner::class)
class AccsInitRetryTest {
    /**
     * Each test instance snapshots the shared runtime flag and providers, so restore can put them
     * back for the other tests.
     */
    private val wasInitialized = RuntimeManager.initialized
    private val savedProviders = HashMap(RuntimeManager.getInstance().providers)

    @After
    fun restore() {
        RuntimeManager.getInstance().providers.clear()
        RuntimeManager.getInstance().providers.putAll(savedProviders)
        RuntimeManager.initialized = wasInitialized
    }

    @Test
    fun aStartThatFailedBeforeTheEnvironmentWasReadyBindsTheSellerOnTheNextStart() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.setAppContext(app)
        // The runtime is marked not ready, and the first run is then required to throw.
        RuntimeManager.initialized = false
        assertThrows(RuntimeException::class.java) { InitAccsAgoo().run(app, HashMap()) }

        registerSellerProviders(app)

        InitAccsAgoo().run(app, HashMap())
        assertEquals("seller-1", ACCSClient.getAccsClient("default")?.boundUser)
    }
}
