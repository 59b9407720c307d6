/*
 * Checks that AccsStateReceiver is the receiver the manifest resolves for the package's
 * ACCS_CONNECT_INFO action. It also checks that onReceive forwards the ConnectInfo extra to
 * listeners registered through PushManager.getMessageListeners(). Two broadcasts are delivered:
 * one without the connect_info extra and one carrying a disconnected ConnectInfo. Only the second
 * may reach the listener.
 */
package com.global.seller.center.middleware.agoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.global.seller.center.middleware.push.PushManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.platform.init.IMAccsDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The push channel's connection broadcast reaches the message SDK's connection listeners; one without its info is dropped. */
@RunWith(RobolectricTestRunner.class)
public class AccsStateReceiverTest {

    @Test
    public void connectionChangeReachesTheConnectionListeners() {
        Application app = RuntimeEnvironment.getApplication();
        List<TaoBaseService.ConnectInfo> received = new ArrayList<>();
        // The test expects the forwarded info in onConnected even though its connected flag is
        // false, so only that method records.
        PushManager.getMessageListeners().addListener(new IMAccsDataListener() {
            @Override
            public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                received.add(connectInfo);
            }

            @Override
            public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
            }
        });
        // Host and connected are checked after delivery; errorCode is set but not asserted.
        TaoBaseService.ConnectInfo lost = new TaoBaseService.ConnectInfo();
        lost.host = "accs.example";
        lost.connected = false;
        lost.errorCode = -1;

        // The manifest hands the channel's connection broadcast to the receiver.
        Intent broadcast = new Intent(app.getPackageName() + ".intent.action.ACCS_CONNECT_INFO").setPackage(app.getPackageName());
        // queryBroadcastReceivers reads the manifest, so this confirms the receiver is registered
        // for the package-based action, not only callable directly.
        assertEquals(AccsStateReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name);
        // Without the connect_info extra the receiver must forward nothing, which the size of 1
        // below confirms.
        new AccsStateReceiver().onReceive(app, new Intent(broadcast));
        new AccsStateReceiver().onReceive(app, new Intent(broadcast).putExtra("connect_info", lost));

        assertEquals(1, received.size());
        assertEquals("accs.example", received.get(0).host);
        assertFalse(received.get(0).connected);
    }
}
