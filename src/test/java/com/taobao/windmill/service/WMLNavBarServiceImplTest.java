package com.taobao.windmill.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gatewayserver.ViewTree;

/**
 * The page fragments' title bar, from the runtime's service lookup: a platform app's page shows
 * its window's title in the bar, a title that the page's bridge sets replaces it, and a left button
 * is refused while its opt-in switch is unset.
 */
@RunWith(RobolectricTestRunner.class)
public class WMLNavBarServiceImplTest {

    @Test
    public void aPagesBarShowsItsTitleAndTheBridgeRenamesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, WMLActivity.class.getName())
                .putExtra("mini_original_url", "https://bundle.example/3000000001/index.html?_wml_code=abc");
        WMLActivity screen = Robolectric.buildActivity(WMLActivity.class, intent).create().get();
        IWMLNavBarService service = WMLServiceManager.getService(IWMLNavBarService.class);
        AppConfigModel.WindowModel window = new AppConfigModel.WindowModel();
        window.defaultTitle = "Shop";

        INavBarBridge bar = service.getNavBar(screen, screen, window, null, new View(screen));
        service.onPageShown(bar, screen);
        assertNotNull(ViewTree.text(bar.getContentView(), "Shop"));

        service.setType(2);
        assertTrue(service.setTitle(bar, "Orders"));
        assertNotNull(ViewTree.text(bar.getContentView(), "Orders"));
        assertFalse(service.addLeftButton(bar, screen, "Go", null));
    }
}
