/*
 * Receives a device identity sent as encrypted intent extras, the same e, s, d, u, t and S extras
 * that BQueryWhoHasOne sends. After decrypting and checking the checksum, it hands the device to
 * threads waiting on latches registered through registerLatch, or saves it when none are waiting.
 * Waiters read the result through getDevice after their latch opens.
 */
package com.taobao.statistic.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.garnevio.android.utils.CryptoUtils;
import org.garnevio.android.utils.StringUtils;

public class BFoundIt extends BroadcastReceiver
{

    /**
     * Vector methods lock the vector itself, so an add here waits while onReceive iterates under
     * that same lock.
     */
    private static List pendingLatches = new Vector();
    /**
     * Volatile so a thread released by its latch sees the device written before the countdown.
     */
    private volatile static Device latestDevice = null;
    public BFoundIt()
    {
    }

    public static synchronized void registerLatch(CountDownLatch latch)
    {
        if(latch != null)
            pendingLatches.add(latch);
    }

    public static Device getDevice()
    {
        return latestDevice;
    }

    public synchronized void onReceive(Context context, Intent intent)
    {
        if(context != null && intent != null)
        {
            String e = intent.getStringExtra("e");
            String s = intent.getStringExtra("s");
            String d = intent.getStringExtra("d");
            String u = intent.getStringExtra("u");
            // S defaults to 0 when the extra is missing.
            long S = intent.getLongExtra("S", 0L);
            if(!StringUtils.isEmpty(e) && !StringUtils.isEmpty(s) && !StringUtils.isEmpty(d) && !StringUtils.isEmpty(u))
            {
                // If a decrypt throws, the remaining fields keep their received values and the
                // checksum test below decides.
                try
                {
                    e = CryptoUtils.decrypt(DeviceInfo.KEY, e);
                    s = CryptoUtils.decrypt(DeviceInfo.KEY, s);
                    d = CryptoUtils.decrypt(DeviceInfo.KEY, d);
                    u = CryptoUtils.decrypt(DeviceInfo.KEY, u);
                }
                catch(Exception e1)
                {
                    e1.printStackTrace();
                }
                if(!StringUtils.isEmpty(e) && !StringUtils.isEmpty(s) && !StringUtils.isEmpty(d) && !StringUtils.isEmpty(u))
                {
                    Device device = new Device();
                    device.setImei(e);
                    device.setImsi(s);
                    device.setDeviceId(d);
                    device.setUtdid(u);
                    device.setCheckSum(S);
                    long t = intent.getLongExtra("t", 0L);
                    if(t > 0L)
                        device.setCreateTimestamp(t);
                    // Only a device whose recomputed checksum equals S is used; a mismatch is
                    // dropped silently.
                    if(DeviceInfo.computeCheckSum(device) == S)
                    synchronized(pendingLatches)
                    {
                        if(pendingLatches.size() > 0)
                        {
                            latestDevice = device;
                            CountDownLatch cd;
                            // The for loop's update clause counts down each latch after it is
                            // fetched, releasing every registered waiter once.
                            for(Iterator iterator = pendingLatches.iterator(); iterator.hasNext(); cd.countDown())
                                cd = (CountDownLatch)iterator.next();

                            // After clearing, one broadcast has released each latch; later waiters
                            // must register again.
                            pendingLatches.clear();
                        } else
                        {
                            // With nobody waiting, the received device is stored instead.
                            DeviceInfo.saveDevice(device, context);
                        }
                    }
                }
            }
        }
    }
}
