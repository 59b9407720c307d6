// Stand-in for a bottom-sheet callback of the maker's build of Material (under the name its callers use):
// hands each slide of the sheet on with the sheet's behavior and its last settled state.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class a_2 extends BottomSheetBehavior.BottomSheetCallback {
    private final BottomSheetBehavior<?> behavior;
    private int state;

    public a_2(@NonNull BottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
        this.state = behavior.getState();
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        state = newState;
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        e(bottomSheet, behavior, slideOffset, state);
    }

    /** The sheet moved: its view, behavior, offset (1 expanded, 0 collapsed) and last settled state. */
    public abstract void e(@NonNull View bottomSheet, @NonNull BottomSheetBehavior<?> behavior, float slideOffset, int newState);
}
