package com.global.seller.center.foundation.login;

/** Told when a field of the registration form changes. */
public interface OnChangeListener {
    void onChanged();
}
