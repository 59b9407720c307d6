/*
 * Service contract for creating remote-image views from inflation parameters and for receiving
 * intents, stored under this interface in ServiceRegistry.
 */
package app.theme2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import app.ui3.RemoteImage;

public interface ImageViewFactory2 extends ServiceApi {

    void handleIntent(Intent intent);

    RemoteImage createImageView(Context context, AttributeSet attrs, int defStyleAttr);
}
