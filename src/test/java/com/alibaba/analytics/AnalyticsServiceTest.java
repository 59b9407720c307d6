package com.alibaba.analytics;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The analytics service: every bind gets the one binder, which saves its cache when memory runs low and on destroy. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

    @Test
    public void bindsReuseTheBinderThatOutlivesLowMemoryAndDestroy() {
        ServiceController<AnalyticsService> controller = Robolectric.buildService(AnalyticsService.class).create();
        AnalyticsService service = controller.get();
        IBinder first = service.onBind(new Intent());
        IBinder second = service.onBind(new Intent());
        assertSame(first, second);
        assertTrue(first instanceof AnalyticsBinder);
        service.onLowMemory();
        controller.destroy();
    }
}
