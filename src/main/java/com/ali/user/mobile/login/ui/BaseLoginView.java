package com.ali.user.mobile.login.ui;

import android.app.Activity;

/** A sign-in page as its presenter sees it: the activity that shows it. */
public interface BaseLoginView {
    Activity getBaseActivity();
}
