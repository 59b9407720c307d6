/*
 * Robolectric test that prepares the IM channel, builds its service and registers that service's
 * binder for the service component. It then adds a listener that records callbacks and binds
 * locally, running the main looper. It checks the recorded callbacks, the bound state, and that
 * asking twice for the same account returns one object.
 */
package com.alibaba.mobileim.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.mobileim.channel.constant.DeviceType;
import com.alibaba.mobileim.channel.constant.DomainType;
import com.alibaba.mobileim.channel.listener.ServiceConnectListener;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.mobileim.channel.service.IInetIO;
import com.alibaba.mobileim.channel.service.InetIOService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The IM channel binds its own service: the service lets the app in, the app's listeners hear that
 * it is connected, and each account is held once by the service.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChannelTest {

    @Test
    public void localServiceIsBoundAndHoldsEachAccountOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The last argument to prepare is 2, the same value later passed to getAccount.
        IMChannel.prepare(app, DomainType.online, DeviceType.phone, 2);
        InetIOService service = Robolectric.buildService(InetIOService.class).create().get();
        // With the service's binder registered for its component, a bindService call from the
        // channel is answered by this service instance rather than left pending.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InetIOService.class),
                service.onBind(new Intent(app, InetIOService.class)));
        // Callbacks are recorded in the order they arrive, so the assertion below rules out both
        // an unavailable callback and a repeated connect.
        List<String> heard = new ArrayList<>();
        IMChannel.addServiceConnectListener(new ServiceConnectListener() {
            @Override
            public void onServiceConnect() {
                heard.add("connected");
            }

            @Override
            public void onUnavailable(int code) {
                heard.add("unavailable " + code);
            }
        });

        IMChannel.getInstance().bindInetService(IMChannel.BIND_LOCAL);
        // The bind callbacks are posted to the main looper, and idling runs them before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("connected"), heard);
        assertTrue(IMChannel.isBoundSuccess());
        IInetIO inetIO = IMChannel.getIInetIO();
        IEgoAccount account = inetIO.getEgoAccount("enaliintseller");
        // assertSame checks identity, not just equality: the second lookup hands back the object
        // the first one created.
        assertSame(account, inetIO.getEgoAccount("enaliintseller"));
        // Asked for with the value 2, the account returns the id it was requested under.
        assertEquals("enaliintseller", account.getAccount(2));
    }
}
