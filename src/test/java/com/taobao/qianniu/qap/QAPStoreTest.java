package com.taobao.qianniu.qap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.plugin.packages.QAPJson;
import com.taobao.qianniu.qap.plugin.packages.QAPJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plug-in platform as the start sets it up: a plug-in and the pages of its qap.json are kept
 * in the platform's store and found again by space, key and default page.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPStoreTest {

    @Test
    public void pluginAndItsPagesAreStoredAndFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new InitQAPLegacyPhase2Task().onExcute(app, null);

        QAPApp plugin = new QAPApp();
        plugin.setId("7001");
        plugin.setSpaceId("space-1");
        plugin.setAppKey("orders_tools");
        plugin.setAppType("QAP");
        plugin.setVersionName("1.2.0");
        QAPRepository store = QAPRepository.getInstance();
        store.deleteSpace("space-1");
        store.insertPlugins("space-1", Collections.singletonList(new QAPApp.Mapper().toEntity(plugin)));

        QAPJson json = new QAPJsonParser(app, "space-1", "7001").parse(
            "{\"appKey\":\"orders_tools\",\"version\":\"1.2.0\",\"pages\":["
                + "{\"url\":\"qap:///list.js\"},"
                + "{\"url\":\"qap:///home.js\",\"default\":true,\"launchMode\":\"singleTask\"}]}");
        List<QAPPageEntity> pages = new ArrayList<>();
        for (QAPAppPage page : json.getQAPAppPages()) {
            pages.add(new QAPAppPage.Mapper().toEntity(page));
        }
        store.refreshPluginPages("space-1", "7001", pages);

        QAPAppEntity found = store.queryPluginByAppKey("space-1", "orders_tools");
        assertEquals("7001", found.getPluginId());
        assertEquals("1.2.0", new QAPApp.Mapper().fromEntity(found).getVersionName());
        QAPPageEntity home = store.queryDefaultAppPage("space-1", "7001");
        assertEquals("qap:///home.js", home.getPageValue());
        assertEquals("singleTask", home.getLaunchMode());
        assertNull(store.queryPluginByAppKey("space-2", "orders_tools"));
    }
}
