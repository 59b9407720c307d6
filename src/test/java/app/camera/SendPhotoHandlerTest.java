/*
 * Checks the chat's album flow. `SendPhotoHandler.handle` must start `PhotoPickerActivity`. The
 * test writes a 40×30 JPEG and returns its path under `k_photo_list` with the request code the
 * picker was started with. The handler must then send exactly one image message of data type 3.
 * Its `localUrl` must be the picked path, and its template data must carry the width read from the
 * image. `@Before` resets the static application in `Env` and initialises `RuntimeManager`,
 * because the tracking reads the runtime settings.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPickerActivity;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.config7.RuntimeConfigProvider;
import env.RuntimeManager;
import gatewayserver.MainLooper;

/** The chat's album: the photos picked come back from the picker and go to the sender as image messages. */
@RunWith(RobolectricTestRunner.class)
public class SendPhotoHandlerTest {

    @Before
    public void useThisTestsApplication() throws Exception {
        // Env keeps the first application it found; another test's is gone by now.
        Field field = Env.class.getDeclaredField("sApplication");
        // `setAccessible` allows the write regardless of the field's modifiers, and the null
        // target means the field is static.
        field.setAccessible(true);
        field.set(null, RuntimeEnvironment.getApplication());
        // What the app's start does: its runtime with the settings provider (the tracking reads it).
        RuntimeManager.getInstance().init(RuntimeEnvironment.getApplication(), new RuntimeConfigProvider());
    }

    @Test
    public void photoPickedIsSentAsImageMessage() throws Exception {
        // The READ_MEDIA_IMAGES grant lets `handle` go on to open the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<MessageDO> sent = new ArrayList<>();
        SendPhotoHandler handler = new SendPhotoHandler(activity, 1, sent::addAll);

        assertTrue(handler.handle(null));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is found by its component class name, not by an action.
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // The image is written with the JVM's `ImageIO` so it is a real 40×30 JPEG that the
        // handler can measure.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The request code is taken from the started intent, so the test does not depend on which
        // code the handler chose.
        handler.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra("k_photo_list", picked));
        MainLooper.waitFor(() -> !sent.isEmpty());

        assertEquals(1, sent.size());
        MessageDO message = sent.get(0);
        assertEquals(3, message.messageDataType);
        // The path is sent as picked, without copying the file elsewhere.
        assertEquals(photo.getAbsolutePath(), String.valueOf(message.localData.get("localUrl")));
        // A width of 40 shows that the size came from the file itself. The template data is the
        // failure message so a mismatch prints it.
        assertTrue(message.templateData, message.templateData.contains("\"width\":40"));
    }
}
