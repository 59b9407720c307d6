/*
 * Default ImageViewFactory2 that ServiceRegistry creates on first lookup: each call yields a new
 * UrlImageView built with the given context, attributes and style, and any intent passed in is
 * ignored.
 */
package app.theme2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bralelix.android.seller.message.msg.view.viewwraper.UrlImageView;

import app.ui3.RemoteImage;

public class ImageViewFactory implements ImageViewFactory2 {

    @Override
    public RemoteImage createImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        return new UrlImageView(context, attrs, defStyleAttr);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

}
