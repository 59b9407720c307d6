/*
 * Checks that asking the plug-in service for offline packages ends with the "lsms_tools" plug-in
 * registered at version 1.0.3 in the default space and its package unpacked on disk. The test
 * signs in against the LocalGateway rule and runs InitQAPLegacyPhase2Task. It then empties the
 * default space and triggers the load. Finally it polls through MainLooper until both the
 * registration and the deployed file appear.
 */
package com.global.seller.center.foundation.plugin.offline;

import static org.junit.Assert.assertEquals;

import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPSpace;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.module.ServiceLocator;
import gatewayserver.LocalGateway;
import gatewayserver.MainLooper;

/**
 * The plug-in service's refresh of the plug-ins (IPluginService.loadOfflinePackage, as the app's
 * service locator hands it out): the gateway's package list registers each plug-in in the session's
 * space, and its package is downloaded, checked and unzipped.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageManagerTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void loadOfflinePackageRegistersAndDeploysTheSellersPlugins() throws Exception {
        gateway.startSignedIn();
        new InitQAPLegacyPhase2Task().onExcute(RuntimeEnvironment.getApplication(), null);
        String space = QAPSpace.DEFAULT.getSpaceId();
        // Deleting the space first means the plug-in found below must come from this load, not
        // from data left by an earlier run.
        QAPRepository.getInstance().deleteSpace(space);

        ServiceLocator.getInstance().getOrCreate(IPluginService.class).loadOfflinePackage();

        // Registration happens after loadOfflinePackage returns, so the query is polled with
        // MainLooper.waitForValue rather than run once.
        QAPApp plugin = MainLooper.waitForValue(() -> QAPAppManager.getInstance().queryPluginByAppKey(space, "lsms_tools"));
        assertEquals("1.0.3", plugin.getVersionName());
        MainLooper.waitFor(() -> {
            // The installed package is looked up by the MD5 recorded on the plug-in, so a package
            // deployed under another digest would not match. A pages/index.js file inside it shows
            // the archive was unzipped.
            File deployed = QAPPackageManager.getInstance().getInstalledPackage(space, "lsms_tools", plugin.getPackageMD5());
            return deployed != null && new File(deployed, "pages/index.js").isFile();
        });
    }
}
