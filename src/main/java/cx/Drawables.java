package cx;

import res.R;

/** The clearable edit text's clear icon. */
public final class Drawables {

    private Drawables() {
    }

    public static final int clearIcon = R.drawable.login_ic_clear;
}
