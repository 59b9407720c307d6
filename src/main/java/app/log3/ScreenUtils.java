/*
 * Reads the default display's metrics into static fields so that other code can read the pixel
 * size, density and dp size, and can convert dp to pixels. initScreenMetrics must run first,
 * because density stays 0 until then and dpToPx would return 0.
 */
package app.log3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

public class ScreenUtils {
	
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	
	public static int widthDp;
	public static int heightDp;
	
	public static void initScreenMetrics(Context context) throws Throwable {
		if(context == null)
			return;
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		android.view.Display display = wm.getDefaultDisplay();
		Display.getMetrics(display, dm);
		
		screenWidth = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
		screenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
		density = dm.density;
		
		// Dividing pixels by density gives dp, truncated by the cast: 1080 px at density 3.0 gives
		// 360.
		widthDp = (int) (screenWidth / density);
		heightDp = (int) (screenHeight / density);
	}
	
	public static int dpToPx(float dp) {
		// Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dp * density + 0.5f);
	}
}
