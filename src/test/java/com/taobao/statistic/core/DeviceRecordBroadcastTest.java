/*
 * Saves a device record with its checksum and registers a latch with BFoundIt. It then sends the
 * ordered query broadcast under the statistic permission and checks the record BFoundIt holds once
 * the main looper has run the receivers. PastAgreement.apply is called first, before anything is
 * saved.
 */
package com.taobao.statistic.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import start.PastAgreement;

/** Statistics: a query for the device record is answered, ciphered, by the manifest's receivers, and the answer is taken in whole. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRecordBroadcastTest {

    @Test
    public void queryIsAnsweredWithTheSavedRecord() {
        Context context = RuntimeEnvironment.getApplication();
        PastAgreement.apply();
        Device device = new Device();
        device.setImei("imei-1");
        device.setImsi("imsi-1");
        device.setDeviceId("device-1");
        device.setUtdid("utdid-1");
        device.setCreateTimestamp(1234L);
        // The checksum is set after every other field, so it is computed over their final values.
        device.setCheckSum(DeviceInfo.computeCheckSum(device));
        DeviceInfo.saveDevice(device, context);
        CountDownLatch answered = new CountDownLatch(1);
        // The latch is counted down when an answer arrives; a count of 0 after idling shows the
        // query was answered.
        BFoundIt.registerLatch(answered);

        context.sendOrderedBroadcast(new Intent("TBS.QueryWhoHasOne"), "com.taobao.statistic.permission.DEVICE_STATE");
        // In Robolectric, broadcasts are delivered through the main looper, so the receivers run
        // only during this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, answered.getCount());
        assertEquals("utdid-1", BFoundIt.getDevice().getUtdid());
        assertEquals("imei-1", BFoundIt.getDevice().getImei());
        // The timestamp comes back along with the strings, showing the whole record is read and
        // not only the utdid.
        assertEquals(1234L, BFoundIt.getDevice().getCreateTimestamp());
    }
}
