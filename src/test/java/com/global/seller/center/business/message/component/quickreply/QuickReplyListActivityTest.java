/*
 * Opens QuickReplyListActivity after the gateway rule signs in and starts messaging, then waits
 * for a reply the gateway serves. It then checks the intent behind the title bar's settings icon,
 * the list rebuilt from a posted save event with its placeholders dropped, and the result set when
 * a row is clicked.
 */
package com.global.seller.center.business.message.component.quickreply;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.sc.lazada.me.im.IMSettingDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import eventbus.EventBusManager;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;
import lib.seller.center.common.business.message.R;

/**
 * The other version's full quick reply list: the seller's quick replies less the placeholders, its
 * title bar's way to the quick reply settings, and a reply picked handed back as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyListActivityTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Test
    public void theListLeavesOutPlaceholdersAndHandsBackTheReplyPicked() throws Exception {
        // The sign-in and messaging start must come before the activity is built, since the list
        // loads from the gateway.
        gateway.signInAndStartMessages();
        QuickReplyListActivity list = Robolectric.buildActivity(QuickReplyListActivity.class).setup().get();
        RecyclerView replies = list.findViewById(R.id.rv_quick_reply);
        waitFor(() -> ViewTree.text(replies, "The tracking number is on the order page.") != null);

        ViewTree.image(list.getWindow().getDecorView(), R.drawable.ic_quick_reply_settings).performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();
        // resolveActivity gives the activity the intent would start, however the intent names its
        // target.
        assertEquals(IMSettingDetailActivity.class.getName(),
                list.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
        assertEquals("setting_im_q", settings.getStringExtra("k_im_settings"));

        // The settings' save hands the replies on as event 6, padded with placeholders.
        String placeholder = list.getString(R.string.lazada_me_message);
        LocalMessage saved = new LocalMessage(6);
        saved.items = new ArrayList<>(Arrays.asList(placeholder, "We ship on weekdays.", placeholder));
        EventBusManager.getInstance().post(saved);
        waitFor(() -> ViewTree.text(replies, "We ship on weekdays.") != null);
        // Of the three posted items only the one that is not a placeholder is kept, and it
        // replaces the gateway's replies.
        assertEquals(1, replies.getAdapter().getItemCount());

        ViewTree.row(ViewTree.text(replies, "We ship on weekdays.")).performClick();
        Intent picked = shadowOf(list).getResultIntent();
        // The list has one row, yet the index is 1: the reply's position in the posted items, with
        // the leading placeholder counted.
        assertEquals(1, picked.getIntExtra("k_quick_reply_index", -1));
        assertEquals("We ship on weekdays.", picked.getStringExtra("k_quick_reply_result"));
    }
}
