package com.weltetor.alvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weltetor.alvinia.accs.AmdcPushHandlerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** A network-diagnosis push: its sampling switch and pushed addresses reach the diagnosis. */
@RunWith(RobolectricTestRunner.class)
public class AmdcPushTest {

    private static void push(String json) {
        new AmdcPushHandlerService().onData("amdc", "data-1", "user", json.getBytes(StandardCharsets.UTF_8), null);
    }

    @Test
    public void pushedSamplingAndAddressesReachTheDiagnosis() {
        push("{\"utAllowSampling\":\"0.5\",\"amdcData\":\"{\\\"api.example\\\":[\\\"10.0.0.9\\\",\\\"10.0.0.8\\\"]}\"}");

        AlviNiaManager manager = AlviNiaManager.getInstance();
        assertEquals("0.5", manager.utAllowSampling);
        assertEquals("10.0.0.9", manager.scheduler.pickResolvedIp("api.example"));

        // A later push for a known host keeps the first list; a malformed push changes nothing.
        push("{\"amdcData\":\"{\\\"api.example\\\":[\\\"10.0.0.7\\\"]}\"}");
        push("not json");
        assertEquals("10.0.0.9", manager.scheduler.pickResolvedIp("api.example"));
        assertNull(manager.scheduler.pickResolvedIp("other.example"));
    }
}
