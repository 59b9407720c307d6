package com.taobao.windmill.rt.weex.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page instance keeps the messages sent before its renderer listens and hands them over, in the
 * order sent, once it does.
 */
@RunWith(RobolectricTestRunner.class)
public class WMLSDKInstanceTest {

    @Test
    public void messagesSentBeforeTheReceiverArriveInOrder() {
        WMLSDKInstance page = new WMLSDKInstance(RuntimeEnvironment.getApplication());
        List<Object> received = new ArrayList<>();

        page.sendMessageToRenderer("first");
        page.sendMessageToRenderer("second");
        page.sendMessageToRenderer("third");
        page.registerMessageReceiver(received::add);

        assertEquals(Arrays.asList("first", "second", "third"), received);
    }
}
