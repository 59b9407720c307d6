package com.welteria.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.extra.uc.UCCallbackRegistry;
import android.taobao.windvane.extra.uc.UCWebviewInitializer;

import com.welteria.module.webview.service.IModuleWebViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import features.FeatureGate;
import launch.BaseService;
import launch.LaunchEngine;

/** The web view service that the locator hands out: the default web page, and the browser kernel's start (no kernel is rebuilt, so none loads). */
@RunWith(RobolectricTestRunner.class)
public class ModuleWebViewServiceImplTest {

    @Test
    public void initUcRunsTheKernelsStartWhichLoadsNoKernelHere() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        FeatureGate.setEnabled(false);
        UCWebviewInitializer.initStartTime = null;
        UCCallbackRegistry.instance = null;

        IModuleWebViewService service = BaseService.getServiceInstance(IModuleWebViewService.class);
        assertEquals(SimpleWebViewActivity.class, service.getDefaultWebViewActivity());

        service.initUC();

        assertNotNull(UCWebviewInitializer.initStartTime);
        assertTrue(UCCallbackRegistry.getInstance().initCallbacks.contains(UCWebviewInitializer.initCallback));
        // No kernel key or library here: the start is not left taken.
        assertFalse(UCWebviewInitializer.initStarted.get());
    }
}
