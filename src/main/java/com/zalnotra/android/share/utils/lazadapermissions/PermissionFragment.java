/*
 * newInstance puts the names and a mode in the arguments, prepareRequest keeps the callback and
 * adds the fragment, and onCreate asks the system for those names. The result is reported once,
 * and the fragment then removes itself.
 */
package com.zalnotra.android.share.utils.lazadapermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A view-less fragment that asks for the permissions and answers the callback.
 */
public class PermissionFragment extends Fragment {

    private static final String PERMISSION_GROUP = "permission_group";
    private static final String REQUEST_CONSTANT = "request_constant";
    /**
     * The code that onRequestPermissionsResult matches, so results of other requests are ignored.
     */
    private static final int REQUEST_CODE = 0x3a;

    private OnPermission callback;

    public static PermissionFragment newInstance(ArrayList<String> permissions, boolean requestMode) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(PERMISSION_GROUP, permissions);
        args.putBoolean(REQUEST_CONSTANT, requestMode);
        fragment.setArguments(args);
        return fragment;
    }

    public void prepareRequest(Activity activity, OnPermission callback) {
        // The callback lives only in this object and not in the arguments, so a fragment added
        // without this call has none and ignores its result.
        this.callback = callback;
        activity.getFragmentManager().beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getArguments().getStringArrayList(PERMISSION_GROUP);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // quick becomes true when any denied permission no longer shows a rationale, as
                // after the user chose not to be asked again.
                quick |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
        } else {
            // When any permission is denied, only noPermission runs, with the denied names; the
            // granted ones are not reported.
            callback.noPermission(denied, quick);
        }
        // Clearing the callback makes any later result call return early.
        callback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
