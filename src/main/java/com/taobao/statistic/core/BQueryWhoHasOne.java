/*
 * Answers a broadcast query with this app's stored device identity. onReceive reads the saved
 * device, and only if its checksum is non-zero and matches the recomputed value does it stop the
 * incoming broadcast and send the device out as an ordered TBS.FoundIT broadcast with encrypted
 * extras. A stored device that is missing or fails the check gets no answer.
 */
package com.taobao.statistic.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.garnevio.android.utils.CryptoUtils;
import org.garnevio.android.utils.StringUtils;

public class BQueryWhoHasOne extends BroadcastReceiver
{

    public BQueryWhoHasOne()
    {
    }

    static void broadcastDevice(Context context, Device device)
    {
        if(context == null || device == null)
            return;
        // Encryption and sending run under DeviceInfo.LOCK.
        synchronized(DeviceInfo.LOCK)
        {
            Intent intent = new Intent();
            intent.setAction("TBS.FoundIT");
            try
            {
                String e = CryptoUtils.encrypt(DeviceInfo.KEY, device.getImei());
                String s = CryptoUtils.encrypt(DeviceInfo.KEY, device.getImsi());
                String d = CryptoUtils.encrypt(DeviceInfo.KEY, device.getDeviceId());
                String u = CryptoUtils.encrypt(DeviceInfo.KEY, device.getUtdid());
                // If any field encrypts to an empty string, nothing is sent.
                if(StringUtils.isEmpty(e) || StringUtils.isEmpty(s) || StringUtils.isEmpty(d) || StringUtils.isEmpty(u))
                    return;
                intent.putExtra("e", e);
                intent.putExtra("s", s);
                intent.putExtra("d", d);
                intent.putExtra("u", u);
                intent.putExtra("t", device.getCreateTimestamp());
                intent.putExtra("S", device.getCheckSum());
                // Only receivers holding the named permission get the broadcast.
                context.sendOrderedBroadcast(intent, "com.taobao.statistic.permission.DEVICE_STATE");
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void onReceive(Context context, Intent intent)
    {
        if(context == null)
            return;
        Device device = DeviceInfo.readDevice(context);
        if(device == null || device.getCheckSum() == 0L || device.getCheckSum() != DeviceInfo.computeCheckSum(device))
        {
            return;
        } else
        {
            // abortBroadcast stops an ordered query from reaching lower-priority receivers before
            // this one answers.
            abortBroadcast();
            broadcastDevice(context, device);
            return;
        }
    }
}
