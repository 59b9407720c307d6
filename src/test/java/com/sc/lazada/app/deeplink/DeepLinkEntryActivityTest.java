/*
 * Checks that the deep-link entry screen passes an openH5Page link on to the web container only
 * for some target URLs. openH5Page builds a VIEW intent with the target in its url query parameter
 * and creates the entry activity. pagesOpened drains the application's queue of started activities
 * and collects the page value from each one's record. The test opens two links and waits until the
 * portal page shows up. It then waits and idles the main looper, drains again, and asserts that
 * the list holds only the portal page.
 */
package com.sc.lazada.app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.utils.ActivityTracker;
import gatewayserver.MainLooper;

/** A deep link that asks for a web page opens it in the in-app web container when it is a page of the seller portal. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkEntryActivityTest {

    private static void openH5Page(String url) {
        // appendQueryParameter encodes the target URL, so its own query string, such as
        // country=pk, stays inside the url parameter. Only the create step of the activity's
        // lifecycle is run.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.sellercenter.shop.example/m/deeplink/lazadaseller/openH5Page")
                .buildUpon().appendQueryParameter("url", url).build());
        Robolectric.buildActivity(DeepLinkEntryActivity.class, link).create();
    }

    /** Adds the pages of the web container's screens started since the last look. */
    private static List<String> pagesOpened(Application app, List<String> opened) {
        // getNextStartedActivity removes each intent it returns, so repeated calls that share one
        // list record every start exactly once. Every started intent must carry the
        // qapAppPageRecord extra for the page value to be read.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
            opened.add(record.getQAPAppPage().getValue());
        }
        return opened;
    }

    @Test
    public void onlyAPageOfTheSellerPortalOpensInTheWebContainer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The web container is set up, and a running activity is made the tracker's current one,
        // before any link is handled.
        new InitQAPLegacyPhase2Task().onExcute(app, null);
        ActivityTracker.getInstance().setCurrent(Robolectric.buildActivity(Activity.class).setup().get());

        openH5Page("https://pages.example/promo");
        openH5Page("https://m.shop-portal.example/m/legal?country=pk");

        List<String> opened = new ArrayList<>();
        // Polls until the portal page appears. The shared list keeps whatever each poll has
        // already drained.
        MainLooper.waitFor(() -> pagesOpened(app, opened).contains("https://m.shop-portal.example/m/legal?country=pk"));
        // The sleep and the idle give any start that the other link would make later time to land,
        // so the final drain can catch it before the assertion.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        pagesOpened(app, opened);
        assertEquals(List.of("https://m.shop-portal.example/m/legal?country=pk"), opened);
    }
}
