/*
 * Lists the device's images in a grid grouped by folder, lets the user pick some or take a new
 * photo, and returns the chosen paths to the caller as an activity result. The presenter from
 * createPresenter starts a media loader in initViews. That loader hands a Cursor to onCursor,
 * which groups the rows into folders on a worker thread. showFolders then fills the adapter and
 * the folder menu on the UI thread. Camera shots and preview results return through
 * onActivityResult under request codes 1 and 2, and the camera file path survives recreation in
 * saved state.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.track.LzdTrackMeasure;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import app.ids.ColorIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.media.CursorListener;
import app.media.MediaLoaderCallbacks;
import app.popup.ActionPopupMenu;
import app.runtime.global.AppGlobals;
import app.tracking.TrackDimensionList;
import app.tracking.UtTrackUtils;
import app.toast.ToastHelper;
import app.utils.FileUtils;
import app.utils.LogUtils;
import app.permission.PermissionHelper;
import app.permission.PermissionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoPickerActivity extends MVPBaseActivity<MediaLoaderCallbacks> implements CursorListener, PhotoGridAdapter.PhotoSelectListener {
    
    private TextView folderNameView, countView, previewButton, doneButton;
    private PhotoGridAdapter photoAdapter;
    /**
     * Resolved once when the activity object is built. It is both the visible title and the map
     * key of the combined list holding every photo, so onCursor and showFolders must use this same
     * value.
     */
    private final String allPhotosLabel = AppGlobals.getContext().getString(StringIds.allPhotos);
    /**
     * Set when the instance is constructed, so the loadTime reported in showFolders covers
     * everything from construction until the first folder list is shown, in elapsedRealtime
     * milliseconds.
     */
    private long loadStartTime = SystemClock.elapsedRealtime();
    private LinearLayout bottomBar;
    private ActionPopupMenu bottomBarHelper;
    /**
     * Taken from the launching intent or assembled from its plain extras in initViews. Its max
     * count decides whether the folder bar shows, what previewOrReturn does and how a camera shot
     * is handled.
     */
    private PhotoPicker pickerConfig;
    /**
     * Absolute path of the file the camera app is told to write to. It is set before launching and
     * read back in onActivityResult once the camera returns.
     */
    private String cameraImagePath;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file path. The activity can be recreated while the camera
        // app is in front, and the camera result would otherwise have no file to point at.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("k_camera_image_path");
        }
        
        setContentView(LayoutIds.photoPicker);
        
        initTitleBar();
        
        initViews();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("k_camera_image_path", cameraImagePath);
    }
    
    @Override
    public MediaLoaderCallbacks createPresenter() {
        // This activity is passed as both context and cursor listener, so loaded media comes back
        // through onCursor.
        return new MediaLoaderCallbacks(this, this,
            getSupportLoaderManager());
    }
    
    @Override
    public void finish() {
        super.finish();
        
        presenter.startLoading();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        presenter.startLoading();
    }
    
    @Override
    public void openCamera() {
        // The file is generated under the app's external cache directory with a .jpg suffix. Its
        // path is stored before any permission prompt, so the granted callback and the later
        // result use the same file.
        final File imageFile = FileUtils.generateFile(getExternalCacheDir().getAbsolutePath(), ".jpg");
        if (null != imageFile) {
            this.cameraImagePath = imageFile.getAbsolutePath();
        }
        
        // The camera launches at once only when CAMERA and either storage permission are held.
        // Otherwise the request asks for READ_MEDIA_IMAGES on Android 13 (TIRAMISU) and newer, or
        // WRITE_EXTERNAL_STORAGE on older versions, each together with CAMERA.
        if ((PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || PermissionUtils
            .hasPermission(this, Manifest.permission.READ_MEDIA_IMAGES))
            && PermissionUtils
            .hasPermission(this, Manifest.permission.CAMERA)) {
            launchCamera(imageFile);
        } else {
            PermissionHelper.requestPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[] {
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA
            } : new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            }).setRationale(
                "You need permission to access album").onGranted(new Runnable() {
                @Override
                public void run() {
                    launchCamera(imageFile);
                }
            }).onDenied(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(PhotoPickerActivity.this, StringIds.permissionDenied);
                }
            }).start();
        }
    }
    
    /**
     * Returns an empty string for null or empty input; otherwise it cuts to maxLength characters
     * and appends "...". For example, "Screenshots2024" with maxLength 10 becomes "Screenshot...",
     * while a 10-character name comes back unchanged.
     */
    protected String ellipsize(String source, int maxLength) {
        if (TextUtils.isEmpty(source))
            return "";
        if (source.length() > maxLength)
            return source.substring(0, maxLength) + "...";
        else
            return source;
    }
    
    /**
     * Returns the name of the folder directly holding the file, i.e. the text between the last two
     * separators. Example: "/storage/emulated/0/DCIM/Camera/a.jpg" cuts to
     * "/storage/emulated/0/DCIM/Camera" and yields "Camera", and "dir/a.jpg" yields "dir". Null or
     * empty input is returned as is, as is a path with no separator or only a leading one such as
     * "/a.jpg".
     */
    protected String getParentDirName(String source) {
        if (TextUtils.isEmpty(source))
            return source;
        String fs = File.separator;
        int flc = source.lastIndexOf(fs);
        if (flc <= 0) {
            return source;
        }
        // secondPart is one past the separator in front of the folder name, or 0 when the folder
        // part holds no separator.
        int secondPart = source.substring(0, flc)
            .lastIndexOf(fs) + 1;
        if (secondPart >= 0 && secondPart < source.substring(0, flc).length())
            return source.substring(0, flc)
                .substring(source.substring(0, flc)
                    .lastIndexOf(File.separator) + 1);
        else
            return source.substring(0, flc);
    }
    
    private void initTitleBar() {
        setTransparentStatusBar();
        
        TitleBar titleBar = findViewById(ViewIds.titleBar);
        titleBar.addRightAction(new TextAction(StringIds.cancel, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        }));
    }
    
    private void initViews() {
        folderNameView = findViewById(ViewIds.folderNameView);
        countView = findViewById(ViewIds.countView);
        bottomBar = findViewById(ViewIds.bottomBar);
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        // A parcelled PhotoPicker under "k_picker_config" takes priority. Only when it is absent
        // is a config built from separate extras: "limit" goes to setSpanCount, "rowCount"
        // (default 3) to setGridColumns and "pickMode" (default 1) to setMaxCount.
        pickerConfig = getIntent().getParcelableExtra("k_picker_config");
        if (pickerConfig == null) {
            int spanCount = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
            int rowCount = getIntent().getIntExtra("rowCount", 3);
            int pickMode = getIntent().getIntExtra("pickMode", 1);
            pickerConfig = PhotoPicker.create(this);
            pickerConfig.setSpanCount(spanCount);
            pickerConfig.setGridColumns(rowCount);
            pickerConfig.setMaxCount(pickMode);
            
        }
        
        recyclerView.setLayoutManager(new GridLayoutManager(this, pickerConfig.getGridColumns()));
        // The adapter starts with no photos; showFolders supplies the list once loading finishes.
        photoAdapter = new PhotoGridAdapter(this, this, null, pickerConfig);
        recyclerView.setAdapter(photoAdapter);
        
        previewButton = findViewById(ViewIds.previewButton);
        previewButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (null != photoAdapter.getSelectedPaths()) {
                    previewOrReturn(photoAdapter.getSelectedPaths());
                }
            }
        });
        
        doneButton = findViewById(ViewIds.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The done button does nothing until at least one photo is selected, whereas the
                // preview button above only needs a non-null selection list.
                if (null != photoAdapter.getSelectedPaths() && photoAdapter.getSelectedPaths().size() != 0) {
                    returnResult(photoAdapter.getSelectedPaths());
                }
            }
        });
        // The progress dialog stays up until showFolders dismisses it on the UI thread, after the
        // cursor has been grouped.
        showProgressDialog();
        
        presenter.startLoader();
        
        // The folder chooser bar is shown only when the max count is 1.
        findViewById(ViewIds.bottomBarContainer).setVisibility(pickerConfig.getMaxCount() == 1 ? View.VISIBLE : View.GONE);
        
        bottomBar.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (null != bottomBarHelper) {
                    bottomBarHelper.show();
                }
            }
        });
        // The menu is created after the bar's click listener is attached, which is why that
        // listener checks for null.
        bottomBarHelper = new ActionPopupMenu(this, bottomBar);
        
    }
    
    @Override
    public void onSelectionChanged(List<String> selectedPaths) {
        updatePreviewButton();
        updateDoneText();
    }
    
    @Override
    public void onPhotoClick(String path) {
        // A single tapped photo goes down the same path as the preview button, wrapped in a
        // one-element list.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        previewOrReturn(paths);
    }
    
    /**
     * Empty hook that subclasses can override. It receives the first path from previewOrReturn
     * when the max count is not 1, and the camera file path in that same case.
     */
    protected void onPhotoSelected(String photoSelected) {
        
    }
    
    @SuppressLint("SetTextI18n")
    private void updateDoneText() {
        if (doneButton == null) {
            return;
        }
        // Example: with 2 photos selected and a limit of 9, the button reads the localized done
        // string followed by "(2/9)".
        doneButton.setText(getString(StringIds.done) + "(" + photoAdapter.getSelectedCount() + "/" + photoAdapter.getMaxSelectable() + ")");
    }
    
    // 根据选择结果更新预览按钮状态
    private void updatePreviewButton() {
        if (previewButton == null) {
            return;
        }
        // The button is enabled as soon as one path is selected, and its text color switches
        // between the enabled and disabled color resources to match.
        boolean enable = photoAdapter.getSelectedPaths() != null && photoAdapter.getSelectedPaths().size() >= 1;
        previewButton.setEnabled(enable);
        previewButton.setTextColor(enable ? getResources().getColor(ColorIds.colorEnabled) : getResources().getColor(ColorIds.colorDisabled));
    }
    
    private void returnResult(ArrayList<String> selectedPaths) {
        Intent intent = new Intent();
        // The caller reads the chosen paths under "k_photo_list"; RESULT_OK is set before finish
        // so the result is delivered.
        intent.putStringArrayListExtra("k_photo_list", selectedPaths);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private void previewOrReturn(final ArrayList<String> selectedPaths) {
        // With a max count of 1, the paths open in PhotoPreviewActivity under request code 2 with
        // delete, modify and save all off. For any other max count, only the first path is passed
        // to the onPhotoSelected hook.
        if (pickerConfig.getMaxCount() == 1) {
            startActivityForResult(PhotoPreviewActivity.createIntent(
                    PhotoPickerActivity.this, selectedPaths, false, false, false), 2);
        } else {
            onPhotoSelected(selectedPaths.get(0));
        }
    }
    
    private void onCancelClick(View v) {
        finish();
    }
    
    @Override
    public void onCursor(final Cursor data) {
        // Grouping runs on a new background thread so that walking a large media table does not
        // block the UI. showFolders switches back to the UI thread afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (data == null)
                    return;
                // A LinkedHashMap keeps insertion order and the all-photos entry goes in first, so
                // it heads the folder menu. Folders follow in the order their first image appears
                // in the cursor.
                Map<String, ArrayList<String>> imageFolders = new LinkedHashMap<>();// 所有照片
                imageFolders.put(allPhotosLabel, new ArrayList<String>());
                
                if (data.isClosed()) {
                    return;
                }
                
                if (data.moveToFirst()) {
                    do {
                        // Reads the file path stored in the MediaStore.Images.Media.DATA column of
                        // the current row.
                        String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                        
                        // 过滤GIF图片
                        if (path.endsWith(".gif") && pickerConfig.filterGif) {
                            continue;
                        }
                        
                        // 获取照片文件夹名称
                        String folderName = getParentDirName(path);
                        // A folder's list is created with its first image. Each path is also
                        // appended to the all-photos list, so 3 images in Camera and 2 in
                        // Screenshots give lists of 3, 2 and 5.
                        ArrayList<String> imageList = imageFolders.get(folderName);
                        if (imageList == null) {
                            imageList = new ArrayList<>();
                            imageList.add(path);
                            imageFolders.put(folderName, imageList);
                        } else {
                            imageList.add(path);
                        }
                        
                        imageFolders.get(allPhotosLabel).add(path);
                    } while (data.moveToNext());
                    
                } else {
                    // When moveToFirst fails, as on an empty cursor, the map still holds an empty
                    // all-photos list and showFolders displays a count of (0).
                    AppLog.logDebug("PhotoPickerActivity",
                        "moveToPosition return fails, maybe table not created!!!");
                }
                
                showFolders(imageFolders);
            }
        }).start();
        
    }
    
    private void showFolders(final Map<String, ArrayList<String>> imageFolders) {
        
        AppLog.logInfo("PhotoPickerActivity", "refreshAllData");
        
        PhotoPickerActivity.this.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                dismissProgressDialog();
                // Every load resets the grid to the all-photos list and rebuilds the menu from
                // scratch after clearing it.
                photoAdapter.setPhotos(imageFolders.get(allPhotosLabel));
                folderNameView.setText(allPhotosLabel);
                countView.setText("(" + imageFolders.get(allPhotosLabel).size() + ")");
                
                bottomBarHelper.clear();
                
                for (String folderName : imageFolders.keySet()) {
                    // Empty folder names get no menu entry, though their photos stay in the
                    // all-photos list.
                    if (TextUtils.isEmpty(folderName)) {
                        continue;
                    }
                    
                    if (folderName.equals(allPhotosLabel)) {
                        // Marks the all-photos entry as selected, matching the list just placed in
                        // the adapter.
                        bottomBarHelper.setSelectedKey(folderName);
                    }
                    
                    // Each menu item shows the folder's photo count. Tapping it swaps the grid to
                    // that folder, shortens the title to 10 characters plus "..." and refreshes
                    // both buttons.
                    bottomBarHelper.addItem(folderName, "" + imageFolders.get(folderName)
                        .size(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoAdapter.setPhotos(imageFolders.get(folderName));
                            folderNameView.setText(ellipsize(folderName, 10));
                            countView.setText("(" + imageFolders.get(folderName).size() + ")");
                            updatePreviewButton();
                            updateDoneText();
                        }
                    });
                }
                
                updatePreviewButton();
                updateDoneText();
                
                List<LzdTrackMeasure> measureList = new ArrayList<>();
                measureList.add(new LzdTrackMeasure("loadTime"));
                UtTrackUtils.sendMeasureDimensionEvent("Page_PhotoPicker", "PageLoad", measureList,
                    new TrackDimensionList());
                
                HashMap<String, String> dimensions = new HashMap<>();
                Map<String, Double> values = new HashMap<>();
                // The reported loadTime is the milliseconds from activity construction to this
                // point.
                values.put("loadTime", (double)(SystemClock.elapsedRealtime() - loadStartTime));
                UtTrackUtils.sendMonitorValues("Page_PhotoPicker", "PageLoad", dimensions, values);
            }
        });
    }
    
    private void launchCamera(File imageFile) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String authority = getPackageName() + ".fileprovider";
                Uri photoURI = FileProvider.getUriForFile(this, authority, imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(imageFile)); // set the image file name
            }
            intent.putExtra("mime_type", "image/jpeg");
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 1 is matched in onActivityResult as the camera result.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any failure while building or starting the intent is only logged, so the user sees
            // nothing happen.
            AppLog.logInfo("PhotoPickerActivity", "launch camera error: " + e.getMessage());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either request are ignored.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 1) {
            if (TextUtils.isEmpty(cameraImagePath)) {
                return;
            }
            // With max count 1, the new photo is appended to the current selection and the picker
            // returns at once. Otherwise the photo goes to the onPhotoSelected hook.
            if (pickerConfig.getMaxCount() == 1) {
                ArrayList<String> pathsList = photoAdapter.getSelectedPaths();
                if (pathsList == null) {
                    pathsList = new ArrayList<>();
                }
                pathsList.add(cameraImagePath);
                returnResult(pathsList);
            } else {
                onPhotoSelected(cameraImagePath);
            }
            LogUtils.logInfo("PhotoPickerActivity", "photo- Media.insertImage: " + cameraImagePath);
            // The file is then registered with the MediaStore so it shows in the gallery. This
            // still runs after returnResult has called finish, and a missing file is only logged.
            try {
                if (null != cameraImagePath && cameraImagePath.length() > 0) {
                    MediaStore.Images.Media.insertImage(getContentResolver(), cameraImagePath, null, null);
                }
            } catch (FileNotFoundException e) {
                LogUtils.logInfo("PhotoPickerActivity",
                    "photo- Media.insertImage error: " + e.getMessage());
            } 
        } else if (requestCode == 2) {
            if (data == null)
                return;
            // Request code 2 comes back from PhotoPreviewActivity, whose delete action puts the
            // shown path under "k_unselected_path". That path is removed from the adapter.
            String unSelectedPath = data.getStringExtra("k_unselected_path");
            photoAdapter.removePath(unSelectedPath);
        }
    }
}
