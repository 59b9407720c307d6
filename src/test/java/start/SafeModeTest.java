/*
 * Four Robolectric tests of safe mode that share SafeModeManager.INSTANCE and a preferences file
 * named safemode. Three of them seed or clear its startup_crash_count directly. The first drives
 * the manager by hand: an init and a check, then two onResume calls, each of which must raise the
 * start-crash count, then a second init whose check must throw. The others seed the count and
 * check the safe-mode screen's store button, a splash launch, and the screen when there are no
 * crashes. Counts are polled because they may be written in the background.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.android.aeflash.safemode.SafemodeActivity;
import com.bralelix.android.aeflash.safemode.exception.FrequentlyCrashException;
import com.bralelix.app.AEApp;
import com.bralelix.app.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import abtest.task.SafeModeManager;
import db.CrashListener;

/**
 * Safe mode as the application's start runs it: crashes while starting are counted, and the start
 * after the second one stops with the frequent-crash error that opens the safe-mode screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {

    @Test
    public void twoCrashesWhileStartingStopTheNextStartAndShowTheSafeModeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SafeModeManager safeMode = SafeModeManager.INSTANCE;

        // A start without crashes goes on; each crash soon after it counts as a crash at start.
        safeMode.init(new CrashListener(), app, false);
        safeMode.startSafeModeCheck(app);
        safeMode.onResume();
        // The count must reach 1 after the first onResume; the helper polls, since the write may
        // land later.
        awaitStartupCrashCount(safeMode, 1);
        // Moves the main looper's clock two seconds on, running anything posted for that span,
        // before the second onResume takes the count to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        safeMode.onResume();
        awaitStartupCrashCount(safeMode, 2);

        // The next start stops.
        safeMode.init(new CrashListener(), app, false);
        try {
            safeMode.startSafeModeCheck(app);
            fail("a start after two crashes at start must not go on");
        } catch (FrequentlyCrashException expected) {
            // the application opens the safe-mode screen on this error
        }

        SafemodeActivity screen = Robolectric.buildActivity(SafemodeActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        assertNotNull(screen.findViewById(R.id.bt_clear_data));
        // After that start, the screen stays open, shows the store button and hides the load
        // switch.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_market).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_load_switch).getVisibility());
    }

    @Test
    public void theStoreButtonOnADeviceWithoutAStoreKeepsTheSafeModeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the seeded count of 2 is stored before init runs.
        app.getSharedPreferences("safemode", Context.MODE_PRIVATE).edit().putInt("startup_crash_count", 2).commit();
        SafeModeManager.INSTANCE.init(new CrashListener(), app, false);
        // no app on this device opens the store's page
        shadowOf(app).checkActivities(true);

        SafemodeActivity screen = Robolectric.buildActivity(SafemodeActivity.class).setup().get();
        screen.findViewById(R.id.bt_market).performClick();
        // With checkActivities(true), Robolectric throws when a started intent resolves to no
        // activity; the click must still leave the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aStartAfterTwoCrashesOnAScreenThatIsOnOpensTheSafeModeScreenInsteadOfTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("safemode", Context.MODE_PRIVATE).edit().putInt("startup_crash_count", 2).commit();

        // With the count seeded at 2, the application's own check answers false, yet creating the
        // splash activity must still start the safe-mode screen.
        assertFalse(((AEApp) app).shouldEnterCrashSafeMode());
        Robolectric.buildActivity(SplashActivity.class).create();
        List<String> started = new ArrayList<>();
        // getNextStartedActivity pops one intent per call until null, so the list gets every
        // activity the splash started, and the assertion message prints them all if the safe-mode
        // screen is missing.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(SafemodeActivity.class.getName()));
    }

    /** The application's preferences may write in the background: waits up to twenty seconds. */
    private static void awaitStartupCrashCount(SafeModeManager safeMode, int expected) throws InterruptedException {
        // 400 polls of 50 ms give the twenty seconds; the loop stops as soon as the count matches,
        // and on timeout the assert reports the last count read.
        for (int i = 0; i < 400 && safeMode.getStartupCrashCount() != expected; i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, safeMode.getStartupCrashCount());
    }

    @Test
    public void withoutCrashesTheSafeModeScreenClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears every key in the file, so no crash count from an earlier write remains.
        app.getSharedPreferences("safemode", Context.MODE_PRIVATE).edit().clear().commit();
        SafeModeManager.INSTANCE.init(new CrashListener(), app, false);

        SafemodeActivity screen = Robolectric.buildActivity(SafemodeActivity.class).setup().get();
        // With no crashes, the screen finishes during setup.
        assertTrue(screen.isFinishing());
        // It goes on to the app's home page.
        assertEquals("com.bralelix.app.HomeActivity",
                gatewayserver.LocalGateway.activityFor(shadowOf(app).getNextStartedActivity()));
    }
}
