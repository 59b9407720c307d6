package com.bralelix.android.seller.mine;

/** The feedback form's layout. */
public final class LayoutRes2 {
    public static final int fragment_feedback = R.layout.fragment_feedback;
}
