/*
 * Checks plug-in registration after the start task has set up the platform. A registered plug-in's
 * qap.json gives it its app key, version and pages. The platform then finds the plug-in by one of
 * its page urls or by a url under one of its jump links, but only within its own space, and its
 * default page keeps its launch mode. Registration throws RegisterAppException for a plug-in with
 * no id, no qap.json, an empty page list, a singleTop page or a WEEX type, and the test checks the
 * exception's type for each case.
 */
package com.taobao.qianniu.qap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The plug-in platform as the start sets it up: a registered plug-in's pages (from its qap.json)
 * are kept in the platform's store, and a page, or a link that the plug-in names, finds it again.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPStoreTest {

    @Test
    public void registeredPluginServesItsPagesAndLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new InitQAPLegacyPhase2Task().onExcute(app, null);
        // Space-1 is cleared first so that pages left from an earlier run cannot match.
        QAPRepository.getInstance().deleteSpace("space-1");

        QAPApp plugin = new QAPApp();
        plugin.setId("7001");
        plugin.setSpaceId("space-1");
        plugin.setAppType("QAP");
        plugin.setJumpLink(Collections.singletonList("https://seller.example/tools/"));
        plugin.setQAPJson("{\"appKey\":\"orders_tools\",\"version\":\"1.2.0\",\"pages\":["
            + "{\"url\":\"qap:///list.js\"},"
            + "{\"url\":\"qap:///home.js\",\"default\":true,\"launchMode\":\"singleTask\"}]}");
        // Registration reads the app key, version and pages from the qap.json set above.
        QAP.getInstance().registerApp(plugin);

        // A page url with a query string still matches the stored page, which has no query.
        QAPApp byPage = QAP.getInstance().getMatchedApp("space-1", "qap:///list.js?tab=2");
        assertEquals("7001", byPage.getId());
        assertEquals("orders_tools", byPage.getAppKey());
        assertEquals("1.2.0", byPage.getVersionName());
        // A url that starts with the plug-in's jump link finds it, even though no page has that
        // url.
        assertEquals("7001", QAP.getInstance().getMatchedApp("space-1", "https://seller.example/tools/stock").getId());
        // Neither a page the plug-in does not list nor the right page in another space finds
        // anything.
        assertNull(QAP.getInstance().getMatchedApp("space-1", "qap:///other.js"));
        assertNull(QAP.getInstance().getMatchedApp("space-2", "qap:///list.js"));

        // The page returned is the one marked default, not the first one listed.
        QAPPageEntity home = QAPRepository.getInstance().queryDefaultAppPage("space-1", "7001");
        assertEquals("qap:///home.js", home.getPageValue());
        assertEquals("singleTask", home.getLaunchMode());
    }

    @Test
    public void pluginThatCannotServeAPageIsRefused() {
        new InitQAPLegacyPhase2Task().onExcute(RuntimeEnvironment.getApplication(), null);
        // Expected types: 2 for no id, 6 for no qap.json, 4 for an empty page list, and 1 for both
        // the singleTop page and the WEEX type.
        assertRefused(plugin(null, "QAP", "{\"pages\":[{\"url\":\"qap:///a.js\"}]}"), 2);
        assertRefused(plugin("7101", "QAP", null), 6);
        assertRefused(plugin("7102", "QAP", "{\"pages\":[]}"), 4);
        assertRefused(plugin("7103", "QAP", "{\"pages\":[{\"url\":\"qap:///a.js\",\"launchMode\":\"singleTop\"}]}"), 1);
        assertRefused(plugin("7104", "WEEX", null), 1);
        // None of the refused plug-ins was kept in space-3.
        assertNull(QAP.getInstance().getMatchedApp("space-3", "qap:///a.js"));
    }

    private static QAPApp plugin(String id, String type, String qapJson) {
        QAPApp plugin = new QAPApp();
        plugin.setId(id);
        plugin.setSpaceId("space-3");
        plugin.setAppType(type);
        plugin.setQAPJson(qapJson);
        return plugin;
    }

    /**
     * The test passes only if registration throws RegisterAppException with the given type; if
     * registration succeeds, fail ends the test.
     */
    private static void assertRefused(QAPApp plugin, int type) {
        try {
            QAP.getInstance().registerApp(plugin);
            fail("registered " + plugin);
        } catch (RegisterAppException e) {
            assertEquals(type, e.getType());
        }
    }
}
