/*
 * A screen that asks for the runtime permissions named in its "permissions" extra and reports the
 * outcome through PermissionHelper.dispatchResult before closing. onCreate either starts the
 * system request with code 0 or, for a lone SYSTEM_ALERT_WINDOW, opens the overlay settings screen
 * with code 123. onRequestPermissionsResult then dispatches if all were granted. Otherwise it
 * shows a rationale dialog that can ask again, or a settings dialog when a rationale cannot be
 * shown for every permission. The permissions, explain and grantResults fields carry this state
 * between callbacks, and all key events are swallowed, so only the dialogs or a result close the
 * screen.
 */
package com.global.seller.center.middleware.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import permissionres.ResourceIds;
import permissionres.LayoutResources;

import app.permission.PermissionHelper;
import app.permission.PermissionResult;
import app.permission.PermissionResultHolder;
import app.permission.PermissionUtils;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Both dialogs are kept in fields so onDestroy can dismiss whichever one is still showing.
     */
    public Dialog permissionDialog;
    public Dialog settingDialog;
    public String explain;
    /**
     * Holds the permissions from the launch intent; they are used again when onActivityResult
     * rechecks them and when an interrupted request must be reported.
     */
    public String[] permissions;
    /**
     * Holds the latest filtered grant results stored by onRequestPermissionsResult;
     * onActivityResult hands them to the settings dialog.
     */
    public int[] grantResults;

    /**
     * Shows the explanation text with two buttons. OK asks again with request code 0, which brings
     * the answer back to onRequestPermissionsResult. With a null or empty array, OK just closes
     * without dispatching anything. NO dispatches the given results and closes.
     */
    public final void showPermissionDialog(final String[] permissions, String explain, final int[] grantResults) {
        View inflate = LayoutInflater.from(this).inflate(LayoutResources.dialogPermission, null);
        ((TextView) inflate.findViewById(ResourceIds.tvExplain)).setText(explain);

        // Not cancelable, and together with the swallowed keys this forces the user to pick a
        // button.
        this.permissionDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(inflate)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        if (permissions != null && permissions.length > 0) {
                            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 0);
                            dialogInterface.dismiss();
                        } else {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        PermissionHelper.dispatchResult(0, permissions, grantResults);
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create();
        this.permissionDialog.show();
    }

    /**
     * Both buttons dispatch the current, not fully granted, results before closing. SETTING also
     * opens this app's details page in system settings so the user can grant permissions there.
     */
    public final void showSettingDialog(final String[] permissions, String explain, final int[] grantResults) {
        View inflate = LayoutInflater.from(this).inflate(LayoutResources.dialogSetting, null);
        Dialog create = new AlertDialog.Builder(this)
                .setView(inflate).setCancelable(false)
                .setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        PermissionHelper.dispatchResult(0, permissions, grantResults);
                        dialogInterface.dismiss();
                        // finish only schedules the close, so the settings intent can still be
                        // started from this activity right after it.
                        finish();
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addCategory("android.intent.category.DEFAULT");
                        startActivity(intent);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        PermissionHelper.dispatchResult(0, permissions, grantResults);
                        dialogInterface.dismiss();
                        finish();
                    }
                }).create();
        this.settingDialog = create;
        create.show();
    }

    /**
     * Returns true only when the system says a rationale should be shown for every permission. A
     * single false, as after "don't ask again", makes the caller pick the settings dialog instead.
     * An empty array gives true.
     */
    public final boolean allGrantedCompat(String[] strArr) {
        for (String str : strArr) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, str)) {
                return false;
            }
        }
        return true;
    }

    public void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Code 123 is the overlay settings screen started in onCreate; its result is passed on to
        // PermissionHelper unexamined. Other request codes leave the activity open.
        if (i2 == 123) {
            PermissionHelper.dispatchActivityResult(i2, i3, intent);
            finish();
        } else if (i2 == 1) {
            // Rechecks the current grant state. If everything is granted, it dispatches an array
            // of zeros (0 is PERMISSION_GRANTED); for example, two granted permissions give {0,
            // 0}. Otherwise it falls back to the settings dialog.
            if (allGranted(this.permissions)) {
                int[] iArr = new int[this.permissions.length];
                int i4 = 0;
                while (true) {
                    String[] strArr = this.permissions;
                    if (i4 < strArr.length) {
                        iArr[i4] = 0;
                        i4++;
                    } else {
                        PermissionHelper.dispatchResult(0, strArr, iArr);
                        finish();
                        return;
                    }
                }
            } else {
                showSettingDialog(this.permissions, this.explain, this.grantResults);
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutResources.activityPermission);
        String[] stringArrayExtra = getIntent().getStringArrayExtra("permissions");
        String stringExtra = getIntent().getStringExtra("explain");
        this.permissions = stringArrayExtra;
        this.explain = stringExtra;
        // With no permissions requested, the activity closes without dispatching any result.
        if (stringArrayExtra != null && stringArrayExtra.length > 0) {
            // SYSTEM_ALERT_WINDOW cannot be granted through the runtime dialog, so when it is the
            // only one requested, the overlay settings screen is opened instead. Mixed with other
            // permissions, it goes through requestPermissions like the rest.
            if (stringArrayExtra.length == 1 && stringArrayExtra[0].equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 123);
            } else ActivityCompat.requestPermissions(this, stringArrayExtra, 0);
        } else {
            finish();
        }
    }

    /**
     * Dismissing the dialogs here keeps their windows from outliving the activity.
     */
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.permissionDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Dialog dialog2 = this.settingDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    /**
     * Request code 0 is the only one this activity passes to requestPermissions, so any other
     * code, or a null array, closes without dispatching.
     */
    public void onRequestPermissionsResult(int i2, String[] strArr, int[] iArr) {
        if (i2 != 0 || strArr == null) {
            finish();
            return;
        }
        if (strArr.length > 0) {
            // PermissionHelper.filterResults may replace both arrays; if the holder or its value
            // is null, the raw arrays from the system are used.
            PermissionResultHolder<PermissionResult> holder = PermissionHelper.filterResults(strArr, iArr);
            if (!(holder == null || holder.get() == null)) {
                PermissionResult result = holder.get();
                strArr = result.permissions;
                iArr = result.grantResults;
            }
            this.grantResults = iArr;
            // The checks run in order: everything granted dispatches at once; otherwise, if a
            // rationale is available for every permission, the explanation dialog can ask again;
            // if not, the settings dialog is the only way left.
            if (PermissionHelper.isAllGranted(iArr)) {
                PermissionHelper.dispatchResult(0, strArr, iArr);
                finish();
            } else if (allGrantedCompat(strArr)) {
                showPermissionDialog(strArr, this.explain, iArr);
            } else showSettingDialog(strArr, this.explain, iArr);
        } else {
            // An interrupted request is reported as denied for every requested permission.
            int[] denied = new int[this.permissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            PermissionHelper.dispatchResult(0, this.permissions, denied);
            finish();
        }
    }

    /**
     * Both key handlers consume every key, Back included, so the user cannot leave while a request
     * or dialog is pending.
     */
    public boolean onKeyDown(int i2, KeyEvent keyEvent) {
        return true;
    }

    public boolean onKeyUp(int i2, KeyEvent keyEvent) {
        return true;
    }

    /**
     * True only if PermissionUtils.hasPermission reports every entry as held; an empty array gives
     * true.
     */
    public final boolean allGranted(String[] strArr) {
        for (String str : strArr) {
            if (!PermissionUtils.hasPermission(this, str)) {
                return false;
            }
        }
        return true;
    }
}
