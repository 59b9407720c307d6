/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.permission;

import android.app.Activity;

import com.zalnotra.android.share.utils.lazadapermissions.LazadaPermissions;
import com.zalnotra.android.share.utils.lazadapermissions.OnPermission;

import java.util.List;

/**
 * Asks for the permissions that a picker page needs, then runs the task for granted (all of them)
 * or denied. The request goes through the app's LazadaPermissions page; the rationale is shown by
 * the caller's denied task.
 */
public class PermissionGainer {

    private final Activity mActivity;
    private final String[] mPermissions;
    private String mRationalStr;
    private Runnable mGranted;
    private Runnable mDenied;

    private PermissionGainer(Activity activity, String[] permissions) {
        mActivity = activity;
        mPermissions = permissions;
    }

    public static PermissionGainer buildPermissionTask(Activity activity, String[] permissions) {
        return new PermissionGainer(activity, permissions);
    }

    public PermissionGainer setRationalStr(String rationalStr) {
        mRationalStr = rationalStr;
        return this;
    }

    public PermissionGainer setTaskOnPermissionGranted(Runnable task) {
        mGranted = task;
        return this;
    }

    public PermissionGainer setTaskOnPermissionDenied(Runnable task) {
        mDenied = task;
        return this;
    }

    public void execute() {
        LazadaPermissions.with(mActivity).permission(mPermissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                Runnable task = isAll ? mGranted : mDenied;
                if (task != null) {
                    task.run();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                if (mDenied != null) {
                    mDenied.run();
                }
            }
        });
    }
}
