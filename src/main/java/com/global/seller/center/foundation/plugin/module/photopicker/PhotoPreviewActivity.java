/*
 * Shows one or more images full screen in a swipeable pager and can offer delete, save and edit
 * actions in the title bar. Callers build the launch intent with the createIntent overloads, which
 * carry the path list and three feature flags. initPager reads these back, installs
 * PhotoPagerAdapter and tracks the visible page in currentIndex. Delete and save both act on that
 * page: delete returns its path to the caller as a result, and save downloads a remote image on a
 * background task. Dragging the container back to its reset state closes the screen.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.felin.core.pager.ViewPagerFixed;

import com.global.seller.center.foundation.plugin.module.xpopup.photoview.PhotoView;
import com.global.seller.center.foundation.plugin.module.xpopup.widget.PhotoViewContainer;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.DrawableAction;
import com.taobao.qui.component.titlebar.TextAction;

import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.visibility.ForegroundAware;
import app.download.DownloadCallback;
import app.download.ImageDownloader;
import app.image3.ImageLoader;
import app.listener.FrameListener;
import app.router.RouterCore;
import app.tasks.TaskRunner;
import app.tracking.UtTrackUtils;
import app.toast.ToastHelper;
import app.utils.FileUtils;
import app.util3.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPreviewActivity extends AbsBaseActivity {
    
    private ViewPagerFixed pager;
    
    private ArrayList<String> photoPaths = new ArrayList<>();
    
    /**
     * Index of the page on screen. The page-change listener updates it, and the delete and save
     * actions read it.
     */
    private int currentIndex = 0;
    
    private PhotoViewContainer photoViewContainer;
    
    private CoTitleBar titleBar;
    
    public static Intent createIntent(Context context, ArrayList<String> photoPaths, boolean supportDelete, boolean supportModify, boolean supportDownload) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("k_paths", photoPaths);
        intent.putExtra("k_support_delete", supportDelete);
        intent.putExtra("k_support_modify", supportModify);
        intent.putExtra("k_support_save", supportDownload);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    
    /** The preview of one picture. */
    public static Intent createIntent(Context context, String photoPath, boolean supportDelete, boolean supportModify, boolean supportDownload) {
        ArrayList<String> photoPaths = new ArrayList<>();
        photoPaths.add(photoPath);
        return createIntent(context, photoPaths, supportDelete, supportModify, supportDownload);
    }

    /** The other version's name of the preview of one picture. */
    public static Intent buildIntent(Context context, String photoPath, boolean supportDelete, boolean supportModify, boolean supportDownload) {
        return createIntent(context, photoPath, supportDelete, supportModify, supportDownload);
    }

    /** Opens the preview of one picture. */
    public static void startPreview(Activity activity, String photoPath, boolean supportDelete, boolean supportModify, boolean supportDownload) {
        // Uses startActivity rather than startActivityForResult, so the delete action's result is
        // not delivered back to the launching activity.
        activity.startActivity(createIntent(activity, photoPath, supportDelete, supportModify, supportDownload));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.photoPreview);
        
        setTransparentStatusBar();
        
        titleBar = findViewById(ViewIds.titleBar);
        
        initPager();
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Paired with pageAppear2 in onResume so the tracker records when the preview page leaves
        // the screen.
        UtTrackUtils.pageDisappear(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        UtTrackUtils.pageAppear2(this, "Page_preview");
    }
    
    private void initPager() {
        pager = findViewById(ViewIds.pager);
        ImageView imageView = findViewById(ViewIds.imageView);
        // A "k_paths" list takes priority, with its start index read from "k_paths_index" (default
        // 0). createIntent never sets that index, so intents it builds open on the first page.
        // Without a list, the single path under "k_path" is used.
        if (getIntent().getStringArrayListExtra("k_paths") != null) {
            photoPaths = getIntent().getStringArrayListExtra(
                "k_paths");
            currentIndex = getIntent()
                .getIntExtra("k_paths_index", 0);
        } else {
            photoPaths.add(getIntent().getStringExtra("k_path"));
        }
        // The offscreen limit equals the number of paths, so every page's view is created and kept
        // rather than destroyed when it scrolls away.
        pager.setOffscreenPageLimit(photoPaths.size());
        pager.setAdapter(new PhotoPagerAdapter());
        // Set after the adapter is attached, because the pager needs its pages before it can move
        // to the start index.
        pager.setCurrentItem(currentIndex);
        
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
        
        photoViewContainer = findViewById(ViewIds.photoViewContainer);
        // Drag mode is turned off on the container. Its reset callback finishes the activity, and
        // movement updates are ignored.
        photoViewContainer.setDragMode(false);
        photoViewContainer.setOnDragChangeListener(new FrameListener() {
            @Override
            public void onReset() {
                // finish
                finish();
            }
            
            @Override
            public void onMove(int alpha, float absoluteX, float absoluteY) {
            
            }
        });
        
        if (getIntent().getBooleanExtra("k_support_delete", false)) {
            titleBar.addRightAction(new DrawableAction(DrawableIds.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The path on the current page is returned under "k_unselected_path" with
                    // RESULT_OK. PhotoPickerActivity's request code 2 handler then removes it from
                    // its selection.
                    intent.putExtra("k_unselected_path", photoPaths.get(currentIndex));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }));
        }
        
        // Decided once at creation from the starting page. The save button appears only if that
        // page is a remote URL; it then saves the current page only if that page is remote too.
        if (getIntent().getBooleanExtra("k_support_save", false) && isRemotePath(photoPaths.get(currentIndex))) {
            titleBar.addRightAction(new TextAction(getString(StringIds.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = photoPaths.get(currentIndex);
                    if (isRemotePath(path)) {
                        savePhoto(path);
                    } else {
                        ToastHelper.showToastMessage(PhotoPreviewActivity.this, StringIds.saveFailed);
                    }
                }
            }));
        }
        
        if (getIntent().getBooleanExtra("k_support_modify", false)) {
            ImageView imageEditView = findViewById(ViewIds.modifyButton);
            ForegroundAware foreground = RouterCore.getInstance().getService(ForegroundAware.class);
            // The edit button shows only when the ForegroundAware service is registered and
            // reports the app in the foreground; without the service it stays hidden.
            boolean isForeground = foreground == null ? false : foreground.isForeground();
            if (isForeground) {
                imageEditView.setVisibility(View.VISIBLE);
            } else {
                imageEditView.setVisibility(View.GONE);
            }
            imageEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts a new picker with max count 2 through pickWithPermission(2), then
                    // closes this preview.
                    PhotoPicker.create(PhotoPreviewActivity.this).setMaxCount(2).pickWithPermission(2);
                    finish();
                }
            });
        }
    }
    
    /**
     * True for any path beginning with "http", which also covers "https" URLs. Local file paths
     * return false.
     */
    private boolean isRemotePath(String path) {
        return StringUtils.startsWith(path, "http")
            || StringUtils.startsWith(path, "https");
    }
    
    private void savePhoto(final String photoUrl) {
        
        // The progress dialog shown here is dismissed on every outcome below: file already
        // present, download success or failure, no target file, or an IOException.
        showProgressDialog();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The target file is named by FileUtils.getFileName from the URL under a fixed
                    // subfolder of external storage. Saving the same URL twice therefore finds the
                    // existing file and reports success without downloading again.
                    File file = FileUtils.getExternalFile("/lazada/photo/", FileUtils.getFileName(photoUrl));
                    if (file != null) {
                        if (file.exists()) {
                            dismissProgressDialog();
                            ToastHelper.showToastMessage(PhotoPreviewActivity.this, StringIds.saveSuccess);
                        } else {
                            // ImageDownloader writes into the target path. Start and progress
                            // callbacks are ignored; only success or failure closes the dialog and
                            // shows a toast.
                            ImageDownloader.download(photoUrl, file.getAbsolutePath(), new DownloadCallback() {
                                @Override
                                public void onStart() {
                                    
                                }
                                
                                @Override
                                public void onProgress(String url, long progress, long total) {
                                
                                }
                                
                                @Override
                                public void onSuccess(String url, String key, long size, String filePath) {
                                    dismissProgressDialog();
                                    ToastHelper.showToastMessage(PhotoPreviewActivity.this, StringIds.saveSuccess);
                                }
                                
                                @Override
                                public void onFailure(String url, String errorMessage) {
                                    dismissProgressDialog();
                                    ToastHelper.showToastMessage(PhotoPreviewActivity.this, StringIds.saveFailed);
                                }
                            });
                        }
                    } else {
                        dismissProgressDialog();
                        ToastHelper.showToastMessage(PhotoPreviewActivity.this, StringIds.saveFailed);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLog.logDebug("PhotoPreviewActivity", e.getMessage());
                    dismissProgressDialog();
                    ToastHelper.showToastMessage(PhotoPreviewActivity.this, StringIds.saveFailed);
                }
            }
        }, "save_photo");
    }
    
    /**
     * Builds one PhotoView per page straight from photoPaths. The page object handed to the pager
     * is the view itself, which is why isViewFromObject compares by identity and destroyItem
     * removes it directly.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Loads the page's local path or remote URL into the new view through
            // ImageLoader.load2.
            ImageLoader.load2(photoView, photoPaths.get(position), 1.0f);
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
            return photoView;
        }
        
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }
        
        @Override
        public int getCount() {
            // The page count follows photoPaths, which is replaced only in initPager, before the
            // adapter is attached.
            return photoPaths.size();
        }
        
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return object == view;
        }
        
    }
}
