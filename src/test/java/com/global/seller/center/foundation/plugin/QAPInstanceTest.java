/*
 * Registers a plug-in whose JSON manifest declares one default page in the default space. It then
 * opens that page's address through QAPInstance and checks the activity that starts. Each test
 * uses its own id and first deletes the space's stored plug-ins, so earlier registrations don't
 * stay in the space. The page opens after asynchronous work, so the started intent is waited for.
 * The navbar test unpacks the parcelable page record from that intent and reads the visible flag
 * from the navbar JSON in its page params.
 */
package com.global.seller.center.foundation.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPSpace;
import com.taobao.qianniu.qap.stack.QAPActivity;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gatewayserver.MainLooper;

/**
 * The plug-in host's openPage: a page that a plug-in of the session's space declares opens in the
 * platform's page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPInstanceTest {

    /** Starts the plug-in platform with a plug-in of the session's space that declares the growth page. */
    private static Application registerGrowthPlugin(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the startup task that brings up the plug-in platform. Its second argument is passed
        // as null.
        new InitQAPLegacyPhase2Task().onExcute(app, null);
        String space = QAPSpace.DEFAULT.getSpaceId();
        // Clearing the space first leaves only the plug-in registered below in it.
        QAPRepository.getInstance().deleteSpace(space);
        QAPApp plugin = new QAPApp();
        plugin.setId(id);
        plugin.setSpaceId(space);
        plugin.setAppType("QAP");
        // The page marked default carries the same address that the tests pass to openPage and
        // openPageWithNavbar.
        plugin.setQAPJson("{\"appKey\":\"growth_tools\",\"version\":\"1.0.0\",\"pages\":["
            + "{\"url\":\"https://seller.example/growth/index.html\",\"default\":true}]}");
        QAP.getInstance().registerApp(plugin);
        return app;
    }

    @Test
    public void openPageOpensAPluginsPageInThePlatformsScreen() throws Exception {
        Application app = registerGrowthPlugin("9002");

        QAPInstance.getInstance().openPage(app, "https://seller.example/growth/index.html");

        // The next started intent is waited for rather than read at once, because the page is not
        // started synchronously.
        Intent started = MainLooper.waitForValue(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(QAPActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPageOpenedWithItsNavbarAsksTheScreenToShowIt() throws Exception {
        Application app = registerGrowthPlugin("9003");

        QAPInstance.getInstance().openPageWithNavbar(app, "https://seller.example/growth/index.html", true);

        Intent started = MainLooper.waitForValue(() -> shadowOf(app).getNextStartedActivity());
        QAPAppPageRecord record = started.getParcelableExtra("qapAppPageRecord");
        // The navbar param is a JSON string, so it is parsed before its visible flag is read.
        String navbar = record.getQAPAppPageIntent().getPageParams().getString("navbar");
        assertTrue(JSON.parseObject(navbar).getBooleanValue("visible"));
    }
}
