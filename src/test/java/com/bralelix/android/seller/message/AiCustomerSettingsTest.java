package com.bralelix.android.seller.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bralelix.android.seller.message.messagebiz.views.aihead.AiHeadManager;
import com.bralelix.android.seller.message.service.aicustomer.AiCustomer;
import com.bralelix.android.seller.message.service.aicustomer.TimeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import appcontext.AppContextHolder;

/**
 * The message tab's AI customer service shows, at the next start, the settings that the seller
 * saved: switched on, answering in one daily slot of a time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCustomerSettingsTest {

    @Test
    public void savedSettingsAreShownAfterARestart() {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        app.getSharedPreferences("ai_customer_sp", Context.MODE_PRIVATE).edit()
                .putLong("save_time", System.currentTimeMillis())
                .putBoolean("opened", true)
                .putInt("time_type", TimeType.TIME_SLOTS.ordinal())
                .putString("time_zone", "Asia/Shanghai")
                .putString("time_slots", "[{\"start\":\"09:00\",\"end\":\"18:00\"}]")
                .commit();

        // A new start makes a new holder, which reads what was saved (the process's own holder may
        // have been made by an earlier test).
        AiCustomer customer = ReflectionHelpers.callConstructor(AiHeadManager.class).getAiCustomer();

        assertTrue(customer.opened);
        assertEquals(TimeType.TIME_SLOTS, customer.timeType);
        assertEquals("Asia/Shanghai", customer.timeZone.getID());
        assertEquals(1, customer.timeSlots.size());
        assertEquals("09:00", customer.timeSlots.get(0).start);
        assertEquals("18:00", customer.timeSlots.get(0).end);
    }
}
