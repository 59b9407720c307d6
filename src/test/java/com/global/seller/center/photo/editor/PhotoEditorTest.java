/*
 * Drives PhotoEditorActivity through its UI in native graphics mode, so bitmaps hold real pixels.
 * Each test writes a 400x300 PNG to the cache directory, starts the editor with input and output
 * extras, and clicks tools by their visible labels. The first test crops, turns by 90 degrees,
 * applies Inkwell, presses Done, then reads the result intent and the saved file. The second test
 * crops, changes brightness, crops and turns again, undoes once and checks the shown image. @After
 * restores the provider that was set when the test instance was created.
 */
package com.global.seller.center.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import account.session.UserInfoProvider;
import app.runtime.global.AppGlobals;
import gatewayserver.MainLooper;
import gatewayserver.ViewTree;

/** The photo editor shows the photo it is handed, and answers its caller with the edited photo's file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    /**
     * Captured when the instance is created, before start replaces it, so stop can put back
     * whatever provider was there.
     */
    private final app.runtime.global.UserInfoProvider userInfoBefore = AppGlobals.getUserInfoProvider();

    /** What the app's start sets before a signed-in page opens. */
    @Before
    public void start() {
        new AppGlobals.Builder().withApplication(RuntimeEnvironment.getApplication())
                .withContext(RuntimeEnvironment.getApplication())
                .withMainHandler(new Handler(Looper.getMainLooper())).apply();
        AppGlobals.setUserInfoProvider(new UserInfoProvider());
    }

    @After
    public void stop() {
        AppGlobals.setUserInfoProvider(userInfoBefore);
    }

    @Test
    public void croppedTurnedAndGreyedPhotoIsSavedForTheCaller() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "product.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A solid colour with clearly different channels (200, 60, 30) lets the final check tell a
        // grey result from the original.
        source.eraseColor(Color.rgb(200, 60, 30));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless and ignores the quality value, so the editor reads back exactly
            // these pixels.
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("input_image_uri", Uri.fromFile(photo).toString())
                .putExtra("output_image_path", new File(dir, "edited.jpg").getPath());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        View root = editor.findViewById(android.R.id.content);

        // The first child of gpuImageView is expected to be an ImageView holding a BitmapDrawable;
        // 400 by 300 shows the photo is shown unscaled.
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.gpuImageView.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());

        click(root, "Adjust");
        click(root, "Crop");
        // The seek bar is moved only once the crop view has its bitmap, since it loads after the
        // Crop click returns.
        MainLooper.waitFor(() -> editor.cropView.getCropImageView().getViewBitmap() != null);
        editor.seekBar.setProgress(750);
        // The angle is rounded because it can be fractional; the wait lasts until the turn set by
        // the seek bar is applied.
        MainLooper.waitFor(() -> Math.round(editor.cropView.getCropImageView().getCurrentAngle()) == 90);
        // OK commits the crop and turn before the filter step begins.
        ViewTree.text(root, "OK").performClick();
        click(root, "Filter");
        click(root, "Inkwell");
        ViewTree.text(root, "Done").performClick();
        // Done saves and finishes after the click returns, so the test waits for finishing before
        // reading the result.
        MainLooper.waitFor(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // The result must report that a crop was applied, and it names the output path that was
        // actually written.
        assertTrue(result.getBooleanExtra("output_image_has_crop", false));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(result.getStringExtra("output_image_path"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // Equal sides show the crop took effect: a turn alone makes 300x400, and a filter keeps
        // 400x300.
        assertEquals(saved.getWidth(), saved.getHeight());
        // The centre pixel's channels must lie within 4 of each other, far from the source's
        // 200/60/30. This shows Inkwell left a grey picture, and the margin allows for small
        // encoding errors.
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 4 && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 4);
    }

    @Test
    public void undoingASecondCropAfterAColourStepShowsTheFirstCrop() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "product.png");
        // No colour is set because only the shown image's shape is checked in this test.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("input_image_uri", Uri.fromFile(photo).toString())
                .putExtra("output_image_path", new File(photo.getParent(), "edited.jpg").getPath());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        View root = editor.findViewById(android.R.id.content);

        // The first crop is committed unturned, a brightness step follows, then a second crop
        // turns the image; one undo should drop only that second crop.
        click(root, "Adjust");
        click(root, "Crop");
        MainLooper.waitFor(() -> editor.cropView.getCropImageView().getViewBitmap() != null);
        ViewTree.text(root, "OK").performClick();
        click(root, "Brightness");
        editor.seekBar.setProgress(600);
        ViewTree.text(root, "OK").performClick();
        click(root, "Crop");
        editor.seekBar.setProgress(750);
        MainLooper.waitFor(() -> Math.round(editor.cropView.getCropImageView().getCurrentAngle()) == 90);
        ViewTree.text(root, "OK").performClick();
        editor.undoButton.performClick();

        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.gpuImageView.getChildAt(0)).getDrawable()).getBitmap();
        // Equal sides mean the shown image is still the first crop's result, with the second crop
        // and its turn undone.
        assertEquals(shown.getWidth(), shown.getHeight());
    }

    /**
     * ViewTree.text finds the label's view, and the click goes to its parent, since the tool items
     * are clicked through their container.
     */
    private static void click(View root, String text) {
        ((View) ViewTree.text(root, text).getParent()).performClick();
    }
}
