/*
 * Caches the default display, its metrics and the screen size in static fields, looked up lazily
 * from the application context. Metrics are rebuilt when the display orientation changes, while
 * the width and height are read once and kept.
 */
package app.util3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.runtime.global.AppGlobals;

public class DisplayUtils {

    public static DisplayMetrics metrics ;
    public static Display display;
    public static int orientation ;

    public static int screenHeight ;
    public static int screenWidth ;

    public static DisplayMetrics getDisplayMetrics(){
        if(display == null){
            WindowManager windowManager = (WindowManager)AppGlobals.getApplication().getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        int current_orientation = display.getOrientation();
        // Comparing with the last seen orientation rebuilds the metrics after a rotation instead
        // of returning stale values.
        if(metrics == null || orientation != current_orientation){
            // recreate metrics when missing or orientation changed
            orientation = current_orientation;
            metrics = new DisplayMetrics();
            com.alibaba.wireless.security.aopsdk.replace.android.view.Display.getMetrics(display, metrics);
        }

        return metrics;
    }

    public static int getScreenWidth() {
        initScreenSize();
        return screenWidth;
    }

    public static void initScreenSize() {
        // A zero in either size triggers a fresh read; once both are set they are not refreshed.
        if (screenHeight == 0 || screenWidth == 0) {
            Context application = AppGlobals.getApplication();
            WindowManager window = (WindowManager) application.getSystemService("window");
            display = window.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    public static int dpToPx(int dp){
        float px = dp * DisplayUtils.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28
        // px.
        return (int)(px+0.5f);
    }
}
