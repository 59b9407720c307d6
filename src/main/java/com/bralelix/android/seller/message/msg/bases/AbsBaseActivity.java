package com.bralelix.android.seller.message.msg.bases;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralelix.framework.AlgBaseActivity;

/**
 * The base of the message pages (the chat's pages and the quick and auto reply settings): a
 * tracked app page with the status bar styles that these pages ask for.
 */
public class AbsBaseActivity extends AlgBaseActivity {

    /**
     * Draws the status bar white with dark icons, above the page's own title bar.
     */
    public void refreshWindowStyle() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Lays the page out under a transparent status bar with dark icons; the page pads its top by
     * getStatusBarHeight().
     */
    public void initImmersiveMode() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * The same immersive status bar, for pages whose title bar pads itself.
     */
    public void initStatusBar() {
        initImmersiveMode();
    }

    /**
     * The status bar's height in pixels, 0 when the platform names no such dimension.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
