/*
 * Holds picker settings in setters that return the same instance, then launches
 * PhotoPickerActivity for a result with itself packed into the launch Intent. The settings cross
 * to that activity by Parcel, so writeToParcel and the Parcel constructor must keep the same field
 * order and widths, and the Activity reference is not carried. pickWithPermission puts a runtime
 * media or storage permission request in front of startPicker. It picks the permission set by SDK
 * level, and on level 34 and above it adds a filter that rewrites the grant result when only one
 * of the two media permissions is held.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import ids.ErrorCodes;
import app.toast.ToastHelper;
import app.permission.PermissionFilter;
import app.permission.PermissionHelper;
import app.permission.PermissionResult;
import app.permission.PermissionResultHolder;
import app.permission.PermissionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Configure a config of picker to pick photo(s).
 */
public class PhotoPicker implements Parcelable {

    public Activity activity;
    /**
     * The defaults 1, 1, true and 3 apply whenever a setter is not called; the builder aliases
     * below write into these same fields.
     */
    public int spanCount = 1;
    public int maxCount = 1;
    public boolean showCamera = true;
    public int gridColumns = 3;
    /**
     * This stays null unless setSelected is called; writeStringList and createStringArrayList
     * carry a null list as null, so the receiving side may see null.
     */
    public ArrayList<String> selectedPaths;
    public boolean originalPhoto;
    /** Leaves animated GIFs out of the grid (the chat sends photos as JPEG). */
    public boolean filterGif = true;


    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPicker create(Activity activity) {
        return new PhotoPicker(activity);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public PhotoPicker setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PhotoPicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public PhotoPicker setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
        return this;
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * The whole config travels under "k_picker_config", so PhotoPickerActivity must read that same
     * key. Nothing starts when activity is null.
     */
    // The other version's names of the same settings: its pick mode is maxCount here, its most
    // pictures (maxCount there) the limit spanCount, its rows the grid's columns.
    public static PhotoPicker from(Activity activity) {
        return create(activity);
    }

    public PhotoPicker pickMode(int mode) {
        return setMaxCount(mode);
    }

    /**
     * Despite its name, this method writes spanCount and leaves maxCount as it is:
     * from(a).maxCount(9) ends with spanCount 9 and maxCount 1.
     */
    public PhotoPicker maxCount(int limit) {
        return setSpanCount(limit);
    }

    public PhotoPicker rowCount(int rows) {
        return setGridColumns(rows);
    }

    public PhotoPicker needCamera(boolean needCamera) {
        return setShowCamera(needCamera);
    }

    /**
     * The caller's list reference is stored as is, so changes the caller makes to that list before
     * startPicker are what get written to the Parcel.
     */
    public PhotoPicker setSelected(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
        return this;
    }

    /**
     * This launches without any permission check; use pickWithPermission when storage or media
     * access may not be granted yet.
     */
    public void startForResult(int requestCode) {
        startPicker(requestCode);
    }

    public final void startPicker(int rcode) {
        Intent intent = new Intent();
        intent.putExtra("k_picker_config", this);
        if (activity != null) {
            intent.setClass(activity, PhotoPickerActivity.class);
            // The result comes back to this activity's onActivityResult under rcode.
            activity.startActivityForResult(intent, rcode);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order and widths here must match the Parcel constructor: int, int, byte, int,
        // string list, then int.
        dest.writeInt(this.spanCount);
        dest.writeInt(this.maxCount);
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.gridColumns);
        dest.writeStringList(this.selectedPaths);
        // activity and filterGif are not written, so a copy rebuilt from a Parcel has a null
        // activity and filterGif at its initializer value, true.
        dest.writeInt(this.originalPhoto ? 1 : 0);
    }

    public PhotoPicker(Parcel in) {
        this.spanCount = in.readInt();
        this.maxCount = in.readInt();
        // showCamera arrives as a byte while originalPhoto below arrives as an int, so each read
        // must use the matching width or every later value shifts.
        this.showCamera = in.readByte() != 0;
        this.gridColumns = in.readInt();
        this.selectedPaths = in.createStringArrayList();
        this.originalPhoto = in.readInt() == 1;
    }

    public static final Parcelable.Creator<PhotoPicker> CREATOR = new Parcelable.Creator<PhotoPicker>() {
        @Override
        public PhotoPicker createFromParcel(Parcel source) {
            return new PhotoPicker(source);
        }

        @Override
        public PhotoPicker[] newArray(int size) {
            return new PhotoPicker[size];
        }
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface PickMode {

    }

    public void pickWithPermission(final int requestCode) {
        // Holding either permission counts as access: WRITE_EXTERNAL_STORAGE on older levels,
        // READ_MEDIA_IMAGES on level 33 and above. Holding only READ_MEDIA_VISUAL_USER_SELECTED
        // does not pass this check, so in that case the request runs again.
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !PermissionUtils.hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
            String[] permissions;
            // This stays null below level 34, so only the level-34 branch installs a filter.
            PermissionFilter filter = null;
            /*
             * SDK       PERMISSION
             * 34+       READ_MEDIA_IMAGES, READ_MEDIA_VISUAL_USER_SELECTED
             * 33        READ_MEDIA_IMAGES
             * below     WRITE_EXTERNAL_STORAGE
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
                filter = new PermissionFilter() {

                    @Nullable
                    @Override
                    public PermissionResultHolder<PermissionResult> filter(String[] permissions, int[] grantResults) {
                        // Malformed or mismatched callback arrays produce no rewritten result.
                        if (permissions == null || permissions.length == 0
                                || grantResults == null || grantResults.length == 0
                                || permissions.length != grantResults.length) {
                            return null;
                        }

                        // Both checks read the current grant state through PermissionUtils rather
                        // than the grantResults array.
                        if (!PermissionUtils.hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) && !PermissionUtils.hasPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                            // both READ_MEDIA_IMAGES, READ_MEDIA_VISUAL_USER_SELECTED were denied.
                            return null;
                        }

                        List<String> permissionList = new ArrayList<>(permissions.length);
                        List<Integer> grantResultList = new ArrayList<>(grantResults.length);

                        boolean shouldDeny = false;
                        // The loop drops each media permission that is not held and keeps every
                        // other entry with its own grant result. For example, [READ_MEDIA_IMAGES,
                        // READ_MEDIA_VISUAL_USER_SELECTED] after the user allows only selected
                        // photos leaves one entry, READ_MEDIA_VISUAL_USER_SELECTED, and sets
                        // shouldDeny.
                        for (int i = 0; i < permissions.length; i++) {
                            if ((Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[i]) && !PermissionUtils.hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES))
                                    || (Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED.equals(permissions[i]) && !PermissionUtils.hasPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))) {
                                // Either READ_MEDIA_IMAGES or READ_MEDIA_VISUAL_USER_SELECTED has been denied.
                                shouldDeny = true;
                            } else {
                                permissionList.add(permissions[i]);
                                grantResultList.add(grantResults[i]);
                            }
                        }

                        // A rewritten result is returned only when something was dropped. With
                        // both media permissions held, the loop drops nothing and the method falls
                        // through to null.
                        if (shouldDeny) {
                            String[] filteredPermissions = permissionList.toArray(new String[permissionList.size()]);
                            int[] filteredGrantResults = toIntArray(grantResultList);
                            return new PermissionResultHolder<>(new PermissionResult(filteredPermissions, filteredGrantResults));
                        }

                        return null;
                    }

                    // Unboxes the collected Integer results into the int[] that PermissionResult
                    // takes.
                    public final int[] toIntArray(List<Integer> list) {
                        int[] array = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            array[i] = list.get(i);
                        }

                        return array;
                    }
                };
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                } else {
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
            }

            // The callbacks capture requestCode, so a grant launches the picker with the code the
            // caller passed.
            PermissionHelper.requestPermissions(activity, permissions)
                    .setRationale("You need permission to access album")
                    .onGranted(new Runnable() {
                        @Override
                        public void run() {
                            startPicker(requestCode);
                        }
                    })
                    .onDenied(new Runnable() {
                        @Override
                        public void run() {
                            // A denial only shows a toast, and the picker is not started.
                            ToastHelper.showToast(activity, ErrorCodes.permissionDenied);
                        }
                    })
                    .setFilter(filter)
                    .start();
        } else {
            // Access is already held, so the picker launches with no prompt.
            startPicker(requestCode);
        }
    }
}
