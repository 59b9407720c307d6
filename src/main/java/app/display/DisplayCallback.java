/*
 * Contract for showing a loaded bitmap on a target, given the source that supplied it.
 */
package app.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import app.image.BitmapTarget;

public interface DisplayCallback {
	public void display(Bitmap bitmap, BitmapTarget pic, LoadedFrom loadedFrom);

}
