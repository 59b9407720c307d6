/*
 * Subclasses JSInvokeContext with a Recorder that keeps the map each callback receives. It calls
 * failed with PARAM_ERR and checks that only the failure callback ran, carrying the status text
 * under "status".
 */
package com.taobao.windmill.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Map;

/**
 * A bridge call's context: a failure reaches the caller's failure callback, with its status.
 */
public class JSInvokeContextTest {

    @Test
    public void aFailureReachesTheFailureCallback() {
        Recorder context = new Recorder();

        context.failed(Status.PARAM_ERR);

        assertNull(context.succeeded);
        assertEquals(Status.PARAM_ERR.statusText(), context.failedWith.get("status"));
    }

    /**
     * Both fields stay null until their callback runs, so a null succeeded shows the success path
     * was not taken.
     */
    private static class Recorder extends JSInvokeContext<Object> {
        Map<String, Object> succeeded;
        Map<String, Object> failedWith;

        Recorder() {
            // Passes null to the parent constructor, as the other bridge tests do.
            super(null);
        }

        @Override
        public void callbackSuccess(Map<String, Object> data) {
            succeeded = data;
        }

        @Override
        public void callbackFailed(Map<String, Object> data) {
            failedWith = data;
        }
    }
}
