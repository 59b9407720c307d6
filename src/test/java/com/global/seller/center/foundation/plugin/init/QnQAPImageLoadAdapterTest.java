package com.global.seller.center.foundation.plugin.init;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.taobao.qianniu.qap.QAPSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;

/**
 * A plug-in page's title icon font (the navigator bar's iconName) through the platform's image
 * loader: the glyph comes back as a drawable of the icon's size.
 */
@RunWith(RobolectricTestRunner.class)
public class QnQAPImageLoadAdapterTest {

    @Test
    public void titleIconFontComesBackAsADrawable() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        Drawable[] icon = new Drawable[1];
        QAPSDKManager.getInstance().getImageLoaderAdapter().loadIconFont("&#xe600;", (url, drawable) -> icon[0] = drawable);
        assertNotNull(icon[0]);
        assertTrue(icon[0].getIntrinsicHeight() > 0);
    }
}
