/*
 * Checks the chat's camera flow. A `SystemCameraPicker` with request code 2 is started by
 * `CameraSendHandler`, which is expected to launch an image capture intent with that code. A JPEG
 * is written where the picker expects it and an OK result is fed back. The handler must then pass
 * exactly one message of data type 3 to its sender, pointing at a file that exists. The sender is
 * `sent::addAll`, so messages collect in a list that `MainLooper.waitFor` polls.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;


import com.bralelix.android.seller.message.im.opensdk.media.image.imp.SystemCameraPicker;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import gatewayserver.MainLooper;

/** The chat's camera: a photo taken goes to the chat's sender as one image message of the saved file. */
@RunWith(RobolectricTestRunner.class)
public class CameraSendHandlerTest {

    @Before
    public void useThisTestsApplication() throws Exception {
        // Env keeps the first application it found; another test's is gone by now.
        Field field = Env.class.getDeclaredField("sApplication");
        // `setAccessible` lets the reflective write through whatever access the field has.
        // `set(null, …)` means `sApplication` is static.
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void photoTakenIsSentAsImageMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the CAMERA grant the handler would not reach the capture intent checked below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 2 is the request code the capture intent must carry and `onActivityResult` must
        // match.
        SystemCameraPicker picker = new SystemCameraPicker(activity, 2);
        List<MessageDO> sent = new ArrayList<>();
        // The 3 here is expected back as the sent message's `messageDataType`.
        CameraSendHandler handler = new CameraSendHandler(activity, picker, 3, sent::addAll);

        // A null argument is enough for `handle` to start the capture and report true.
        assertTrue(handler.handle(null));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(2, capture.requestCode);

        // The camera writes its photo where the picker asked, then answers OK.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // `image.jpg` in the disk cache dir is where the photo is expected; a 40×30 bitmap
        // compressed at quality 90 gives a readable JPEG.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getDiskCacheDir(app, "image.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        picker.onActivityResult(2, Activity.RESULT_OK, new Intent());
        // The message is built off this call, so the test waits on the main looper until the
        // sender has received something.
        MainLooper.waitFor(() -> !sent.isEmpty());

        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).messageDataType);
        // `localUrl` must name a real file, so the handler has to save the photo, not just pass on
        // a path.
        String localUrl = String.valueOf(sent.get(0).localData.get("localUrl"));
        assertTrue(new File(localUrl).isFile());
    }
}
