/*
 * Displays a bitmap by passing it straight to the target's setBitmap; the load source is ignored.
 */
package app.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import app.image.BitmapTarget;

public final class SimpleBitmapDisplayer implements DisplayCallback {
	@Override
	public void display(Bitmap bitmap, BitmapTarget targetView, LoadedFrom loadedFrom) {
		targetView.setBitmap(bitmap);
	}
}
