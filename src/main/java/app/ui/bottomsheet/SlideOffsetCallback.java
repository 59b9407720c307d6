/*
 * Converts bottom-sheet slide progress into a pixel offset for subclasses. At or beyond full
 * expansion it passes 0; for slide offsets from 0 up to 1 it passes the expanded offset minus the
 * sheet's current top. Negative slide offsets produce no call.
 */
package app.ui.bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.a_2;

/**
 * 	真实的记录滑动偏移量。
 */

public abstract class SlideOffsetCallback extends a_2 {
	public SlideOffsetCallback(@NonNull BottomSheetBehavior<?> behavior) {
		super(behavior);
	}

	@Override
	public final void e(@NonNull View bottomSheet, @NonNull final BottomSheetBehavior<?> behavior, float slideOffset, int newState) {
		if (slideOffset >= 1.0F) {
			//expand
			applyOffset(0);

		} else if (slideOffset >= 0.0F) {
			int baseline = behavior.getExpandedOffset();
			int top = bottomSheet.getTop();
			// For example, an expanded offset of 100 and a top of 400 give -300.
			applyOffset(baseline - top);
		}
	}

	public abstract void applyOffset(float offset);
}
