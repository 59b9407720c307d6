/*
 * Opens the picture page from an image message and checks three things: the picture shows at scale
 * 1 with room to zoom, a recreated page keeps one fragment, and a save refused the storage
 * permission leaves the page open with a failure toast. Each test calls ImageDetailActivity.start
 * on a bare activity, takes the intent that call started from that activity's shadow and builds
 * the page from it. The main looper is then run so the fragment's queued work is done before any
 * assertion.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import static gatewayserver.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.image.ImageContent;
import com.bralelix.android.seller.message.msg.fragment.ImageDetailFragment;
import com.bralelix.android.seller.message.msg.view.MultiTransformImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.taobao.message.kit.util.Env;

import app.permission.PermissionHelper;
import app.res.ResourceIds;
import app.res.ResourceIdsSecondary;
import gatewayserver.ViewTree;

/** An image message opens the picture page, which shows the picture, zoomable, in its fragment. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    public void imageMessageOpensPicturePage() {
        // Any activity can be the caller of start; only the intent it records is used.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MessageVO<ImageContent> message = new MessageVO<>();
        message.content = new ImageContent("http://localhost:1/picture.jpg", 40, 30);
        message.content.webImgUrl = "http://localhost:1/picture.jpg";
        ImageDetailActivity.start(chat, message);

        Intent opened = shadowOf(chat).getNextStartedActivity();
        // start must target ImageDetailActivity by its class name.
        assertEquals(ImageDetailActivity.class.getName(), opened.getComponent().getClassName());
        ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(page.fragment);
        MultiTransformImageView picture = (MultiTransformImageView) page.fragment.getImageView();
        assertNotNull(picture);
        // The picture starts unzoomed, at scale 1, and its maximum scale lies above that, so it
        // can be zoomed in.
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
        // recreate takes the page through destroy and create, as a configuration change does, with
        // the fragment state saved and restored.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ImageDetailActivity turned = page.get();
        // After the recreate exactly one picture fragment exists, and the page's field points at
        // the one in the container rather than at another instance.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageDetailFragment).count());
        assertSame(turned.fragment, turned.getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer));
    }

    /** Below Android 11 the save asks for the storage permission first: denied, nothing is saved and the page stays. */
    @Test
    public void aSaveWhoseStoragePermissionIsDeniedLeavesThePageOpen() throws Exception {
        // SDK_INT is a static field that outlives the test, so its value is kept here and put back
        // in the finally block whatever the outcome.
        int sdk = Build.VERSION.SDK_INT;
        // Q is Android 10, below 11, which sends the save through the permission path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The message kit keeps the application of the process, which a test's sandbox renews.
            ReflectionHelpers.setStaticField(Env.class, "sApplication", app);
            String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Both storage permissions are denied on the application's shadow before the page
            // opens.
            shadowOf(app).denyPermissions(storage);
            Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
            MessageVO<ImageContent> message = new MessageVO<>();
            message.content = new ImageContent("http://localhost:1/picture.jpg", 40, 30);
            ImageDetailActivity.start(chat, message);
            ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((MultiTransformImageView) page.fragment.getImageView()).setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

            // The save action is found by its label text, which is read from the app's string
            // resource.
            ViewTree.text(page.getWindow().getDecorView(), page.getString(ResourceIdsSecondary.stringSave)).performClick();
            // The save's permission request shows up as a started activity; waiting for it makes
            // sure the request is pending before its result is delivered.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // The result comes back under request code 0 with a denial for each of the two
            // permissions requested.
            PermissionHelper.dispatchResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();

            // A denied save keeps the page open and shows the save-failed text as the latest
            // toast.
            assertFalse(page.isFinishing());
            assertEquals(page.getString(ResourceIdsSecondary.saveImageFailed), ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
