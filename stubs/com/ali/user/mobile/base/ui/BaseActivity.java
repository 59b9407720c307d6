/*
 * Stand-in for the sign-in SDK's page base (a sign-in service, not rebuilt): an AppCompat page with
 * the receiver of the SDK's login broadcasts, none registered here.
 */
package com.ali.user.mobile.base.ui;

import android.content.BroadcastReceiver;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    private BroadcastReceiver mLoginReceiver;
}
