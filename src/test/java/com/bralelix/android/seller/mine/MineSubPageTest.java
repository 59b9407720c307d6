/*
 * Opens the mine tab's settings sub-page through the navigation service, using a link whose type
 * parameter is setting, and checks what the page renders. Navigation only records the start. The
 * test reads the started intent from the application's shadow and builds the activity from it, so
 * the intent's data decides which page loads. After the main looper idles, the titles of the
 * list's laid-out rows must match the expected five, and the title bar must read Settings.
 */
package com.bralelix.android.seller.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.bralelix.service.nav.Nav;

import appcontext.AppContextHolder;
import env.RuntimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mine tab's setting row opens the settings page, which lists its rows. */
@RunWith(RobolectricTestRunner.class)
public class MineSubPageTest {

    @Test
    public void settingRowOpensTheSettingsPageWithItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        RuntimeManager.getInstance().init(app);
        // toUri must report true for this link, which is routed to an activity through the
        // recorded intent read next.
        assertTrue(Nav.from(app).toUri("https://m.merchant-portal.example/mine/sub.html?type=setting"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);

        MineSubActivity page = Robolectric.buildActivity(MineSubActivity.class, started).setup().get();
        // Idling lets posted loading and layout run before the list's children are read.
        shadowOf(Looper.getMainLooper()).idle();

        FloorContainerView container = page.findViewById(R.id.floor_container);
        RecyclerView list = container.getRecyclerView();
        List<String> titles = new ArrayList<>();
        // Only laid-out children are counted, so all five rows must fit on the test screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Language", "Notifications", "System permissions", "Close account", "Log out"), titles);
        assertEquals("Settings", ((TextView) page.findViewById(R.id.title_bar).findViewById(R.id.tv_title)).getText().toString());
    }
}
