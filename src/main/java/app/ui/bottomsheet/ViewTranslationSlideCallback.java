/*
 * Applies the computed offset as the target view's vertical translation so the view follows the
 * sheet; an offset of -300 shifts it 300 px up.
 */
package app.ui.bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ViewTranslationSlideCallback extends SlideOffsetCallback {

	public final View targetView;

	public ViewTranslationSlideCallback(@NonNull final BottomSheetBehavior<?> behavior, @NonNull View targetView) {
		super(behavior);

		this.targetView = targetView;
	}

	@Override
	public void applyOffset(float offset) {
		targetView.setTranslationY(offset);
	}
}
