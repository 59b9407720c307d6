/*
 * Runs a permission request inside its own activity: the static starter packs the permission list
 * and request mode into an Intent, and onCreate passes them to a PermissionFragment. Results go to
 * the callback held in the static LazadaPermissions.call, which must be set before starting this
 * activity, and which is cleared before the activity finishes.
 */
package com.zalnotra.android.share.utils.lazadapermissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {

    public static final String PERMISSION_GROUP = "permission_group";//组
    public static final String REQUEST_CONSTANT = "request_constant";//个人还是组 单个或多个

    /**
     * Clears the shared callback so a later request cannot reach this request's listener, then
     * closes the activity.
     */
    private void release(){
        LazadaPermissions.call = null;
        finish();
    }

    /**
     * Apply permissions
     *
     * @param context             context
     * @param permissions         Permission list   A group
     * @param requestMode Permission request mode
     */
    public static void startPermission(Context context, ArrayList<String> permissions, boolean requestMode) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PERMISSION_GROUP, permissions);
        intent.putExtra(REQUEST_CONSTANT, requestMode);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent there is nothing to ask for, so the callback gets a denial with a null
        // list and quick set to false.
        if (intent == null){
            OnPermission call = LazadaPermissions.call;
            if (call != null) {
                call.noPermission (null,false);
            }
            release();
            return;
        }

        ArrayList<String> permissionGroup = intent.getStringArrayListExtra(PERMISSION_GROUP);
        // A missing mode extra defaults to false.
        boolean requestMode = intent.getBooleanExtra(REQUEST_CONSTANT,false);

        // Both callback branches forward the answer and then call release, so the activity ends
        // once the fragment reports.
        PermissionFragment.newInstance(new ArrayList<String>(permissionGroup), requestMode)
                .prepareRequest(this, new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The static field is read when the result arrives, and forwarding is
                        // skipped if it is already null.
                        OnPermission call = LazadaPermissions.call;
                        if (call != null) {
                            call.hasPermission(granted, all);
                        }
                        release();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        OnPermission call = LazadaPermissions.call;
                        if (call != null) {
                            call.noPermission(denied, quick);
                        }
                        release();
                    }
                });


    }
}
