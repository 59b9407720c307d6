/*
 * Exercises the feedback page under Robolectric with the local gateway. Sending typed text shows
 * the success toast, even when Back has closed and destroyed the page before the answer comes. A
 * photo returned by the picker fills the first slot of the photo grid. Back with unsent text opens
 * a dialog instead of finishing. waitForValue polls the main looper for the toast because the
 * reply arrives later.
 */
package com.alibaba.aliexpress.seller.view.feedback;

import static gatewayserver.MainLooper.waitForValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import account.session.NoOpCallback;
import app.image.track.ImageLoader;
import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;
import gatewayserver.ViewTree;

/** The other version's feedback page: its form sends a feedback, gets the picked photos, and Back asks before text is lost. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    /**
     * Runs before each test, so every page here is built with a signed-in session.
     */
    @Before
    public void start() throws Exception {
        gateway.startSignedIn();
    }

    @Test
    public void theFormItHostsSendsAFeedback() {
        // visible() attaches the window, so clicks and toasts act as they do on a shown page.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        ((EditText) page.findViewById(R.id.et_feedback_content)).setText("The list is slow");
        page.findViewById(R.id.btn_feedback_submit).performClick();
        // waitForValue keeps running the looper until the latest toast text is non-null, then it
        // is compared with the string resource.
        assertEquals(page.getString(R.string.feedback_submit_success), waitForValue(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void aReplyThatComesAfterBackClosedThePageStillShowsItsToast() {
        // What the app's start gives the pages' bases to hear of a page that ends.
        AppGlobals.setEventListener(new NoOpCallback());
        // The controller is kept so the page can be paused, stopped and destroyed after Back.
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup().visible();
        FeedbackActivity page = controller.get();
        ((EditText) page.findViewById(R.id.et_feedback_content)).setText("The list is slow");
        page.findViewById(R.id.btn_feedback_submit).performClick();
        // Once it is sent, Back closes the page at once, before the gateway answers.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Finishing right after the key shows that Back did not stop for a confirm dialog once the
        // text was sent.
        assertTrue(page.isFinishing());
        // Takes the page through to destroy before the reply is handled, so the toast below cannot
        // rely on a live page.
        controller.pause().stop().destroy();
        assertEquals(page.getString(R.string.feedback_submit_success), waitForValue(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void aPickedPhotoFillsTheFirstFreeSlot() {
        // The picture loader that the app's start sets up.
        ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        RecyclerView photos = page.findViewById(R.id.recycler_view);
        // The first cell of the grid is an empty slot; clicking its photo view starts the picker
        // for a result.
        photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        // The picker's intent is kept so the result can be sent back against that same request.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;

        // The result carries the chosen paths as a string list under k_photo_list; one path fills
        // one slot.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("k_photo_list", new ArrayList<>(Collections.singletonList("/sdcard/shot.jpg"))));
        // Lays out the RecyclerView so its children show the adapter's new data before they are
        // read.
        ViewTree.layOut(photos);
        // A filled slot shows its close button: slot 0 now holds the photo and slot 1 stays empty.
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, photos.getChildAt(1).findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void backWithTextTypedAsksBeforeLeaving() {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().visible().get();
        ((EditText) page.findViewById(R.id.et_feedback_content)).setText("The list is slow");
        // true means the key was consumed; with text typed the page stays open and a dialog asks
        // first.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
