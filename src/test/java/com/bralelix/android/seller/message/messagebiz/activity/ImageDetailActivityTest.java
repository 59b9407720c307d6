package com.bralelix.android.seller.message.messagebiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.image.ImageContent;
import com.bralelix.android.seller.message.msg.fragment.ImageDetailFragment;
import com.bralelix.android.seller.message.msg.view.MultiTransformImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.ResourceIds;

/** An image message opens the picture page, which shows the picture, zoomable, in its fragment. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    public void imageMessageOpensPicturePage() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessageVO<ImageContent> message = new MessageVO<>();
        message.content = new ImageContent("http://localhost:1/picture.jpg", 40, 30);
        message.content.webImgUrl = "http://localhost:1/picture.jpg";
        ImageDetailActivity.start(chat, message);

        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());
        ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(page.fragment);
        MultiTransformImageView picture = (MultiTransformImageView) page.fragment.getImageView();
        assertNotNull(picture);
        assertEquals(1f, picture.getZoomScale(), 0.001f);
        assertTrue(picture.getMaxZoomScale() > picture.getZoomScale());
    }

    @Test
    public void thePicturePageTurnedShowsOnePicture() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessageVO<ImageContent> message = new MessageVO<>();
        message.content = new ImageContent("http://localhost:1/picture.jpg", 40, 30);
        ImageDetailActivity.start(chat, message);

        ActivityController<ImageDetailActivity> page = Robolectric.buildActivity(ImageDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ImageDetailActivity turned = page.get();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageDetailFragment).count());
        assertSame(turned.fragment, turned.getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer));
    }
}
