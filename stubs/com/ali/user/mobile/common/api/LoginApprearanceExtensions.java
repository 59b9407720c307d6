/*
 * Stand-in for the sign-in SDK's page customisation (a sign-in service, not rebuilt): the login
 * fragment class that the SDK's own page would show instead of its form.
 */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    private Class fullyCustomizeLoginFragment;

    public void setFullyCustomizeLoginFragment(Class fragment) {
        fullyCustomizeLoginFragment = fragment;
    }

    public Class getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }
}
