package com.sc.lazada.me.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The feedback photo grid offers its add-photo cell while there is room for more photos. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPhotoGridAdapterTest {

    @Test
    public void photosBelowTheLimitGetTheAddCellFromTheStart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPhotoGridAdapter.Callback callback = new FeedbackPhotoGridAdapter.Callback() {
            @Override public void previewPicture(String path) { }
            @Override public void appendPicture() { }
        };
        FeedbackPhotoGridAdapter adapter = new FeedbackPhotoGridAdapter(host, callback,
                new ArrayList<>(Collections.singletonList("/storage/DCIM/Camera/a.jpg")), 3);

        // One photo of three: the photo and the add cell after it.
        assertEquals(2, adapter.getItemCount());
        assertEquals("/storage/DCIM/Camera/a.jpg", adapter.getData().get(0));
    }
}
