package com.taobao.android.pissarro.album;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.app.init.tasks.InitPainter;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Config;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

import app.config.endpoints.AppInitializer;
import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.Pictures;

/** The crop screen shows the picture at the path it is given, at the picker's size for pictures. */
@RunWith(RobolectricTestRunner.class)
public class ImageClipActivityTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreTheDefaultConfig() {
        Pissarro.instance().setConfig(null);
    }

    @Test
    public void aTallPictureIsShownAtThePickersWidthAndHeight() throws Exception {
        // The app's start up to its image task, which sets up the app's Glide module.
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        RuntimeManager.initialized = false;
        AppInitializer.init(app);
        new InitPainter().run(app, new HashMap<>());
        // The picker hands back pictures of at most 20 by 40 pixels; the picture is 40 by 80.
        Pissarro.instance().setConfig(new Config.Builder().setBitmapSize(new BitmapSize(20, 40)).build());
        File picture = folder.newFile("tall.png");
        ImageIO.write(new BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB), "png", picture);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageClipActivity.class)
                .putExtra("IMAGE_PATH", picture.getAbsolutePath());
        ImageClipActivity screen = Robolectric.buildActivity(ImageClipActivity.class, intent).setup().get();

        ImageView shown = ((PissarroCropView) screen.findViewById(R.id.cropview)).getCropImageView();
        Pictures.assertShows(shown, 20, 40);
    }
}
