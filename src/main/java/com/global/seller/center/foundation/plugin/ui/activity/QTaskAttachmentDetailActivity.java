/*
 * Shows a swipeable full-screen gallery of attachment images. The intent supplies a list of local
 * file paths and a list of remote URLs, which the nested adapter joins into one sequence with the
 * local items first. onCreate must let initView create the adapter before it merges the intent's
 * lists and picks the start page. In delete mode a title action removes the current page, and
 * finish returns the remaining lists as the result. Otherwise a title action opens a sheet that
 * copies the current image into the picture folder on a background thread. The title shows
 * "position/count", and tapping an image hides or shows the title bar.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.plugin.widget.GalleryViewPager;
import com.global.seller.center.foundation.plugin.widget.UrlTouchImageView;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qui.component.titlebar.DrawableAction;
import com.taobao.qui.component.titlebar.TextAction;

import base.seller.app.foundation.core.env.app.AppContext;
import base.seller.app.foundation.core.env.utils.StorageUtils;
import base.seller.app.foundation.core.thread.AsyncExecutor;
import base.seller.app.foundation.ui.common.dialog.ActionSheetDialog;
import base.seller.app.foundation.ui.common.pager.adapter.BasePagerAdapter;
import base.seller.app.foundation.ui.common.pager.adapter.BasePagerAdapter.PageChangeListener;
import base.seller.app.foundation.ui.common.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class QTaskAttachmentDetailActivity extends FragmentActivity {
    public PreviewAdapter adapter;
    public GalleryViewPager viewPager;
    public TitleBar titleBar;
    public TextAction deleteAction;
    public Button saveButton;
    /**
     * When true, the title bar offers deletion and finish returns the edited lists; otherwise it
     * offers saving.
     */
    public boolean deleteMode;
    /**
     * Bound to the main looper so the background save task can post its toast on the UI thread.
     */
    public Handler handler;

    public QTaskAttachmentDetailActivity() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.item_ecloud_file_preview_layout);
        this.setTranslucentStatus();
        this.titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        this.viewPager = (GalleryViewPager) this.findViewById(R.id.viewpager);
        this.saveButton = (Button) this.findViewById(R.id.pop_save_btn);
        // Must be read before initView, which picks the title action from this flag.
        this.deleteMode = this.getIntent().getBooleanExtra("k_b_e", false);
        this.initView();
        ArrayList<String> localPaths = this.getIntent().getStringArrayListExtra("r_d_l");
        ArrayList<String> remotePaths = this.getIntent().getStringArrayListExtra("r_w_l");
        // Needs the adapter that initView creates; on a fresh adapter both fields are null, so the
        // intent's lists are taken as they are, nulls included.
        this.adapter.mergeItems(localPaths, remotePaths);
        int intExtra = this.getIntent().getIntExtra("k_i_s", 0);
        // A start index at or past the item count falls back to the first page; e.g. with 2 local
        // and 1 remote item, an index of 3 or more becomes 0.
        if(intExtra >= this.adapter.getCount()) {
            intExtra = 0;
        }

        this.viewPager.setCurrentItem(intExtra);
    }

    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sets the flag directly on the window's attribute object, and only on API 19 and
            // above, where the flag exists.
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    public final void initView() {
        if (this.deleteMode) {
            this.deleteAction = new TextAction(R.string.actionbar_delete, new View.OnClickListener() {
                public void onClick(View v) {
                    QTaskAttachmentDetailActivity.this.deleteCurrentImage();
                }
            });
            this.titleBar.addRightAction(this.deleteAction);
        } else {
            this.titleBar.addRightAction(new DrawableAction(this.getResources().getDrawable(R.drawable.icon_chat_titlebar_setting_new), new View.OnClickListener() {
                public void onClick(View v) {
                    // The sheet is offered only when the pager sits on a real item, so an empty
                    // gallery opens nothing.
                    int index = QTaskAttachmentDetailActivity.this.adapter.getCurrentPosition();
                    if (QTaskAttachmentDetailActivity.this.adapter.isValidPosition(index)) {
                        QTaskAttachmentDetailActivity.this.showSaveDialog();
                    }
                }
            }));
        }

        // Saving goes through the action sheet instead.
        this.saveButton.setVisibility(View.GONE);
        this.adapter = new PreviewAdapter(this);
        // Each page change rewrites the "position/count" title.
        this.adapter.setPageChangeListener(new PageChangeListener() {
            public void onPageSelected(int position) {
                QTaskAttachmentDetailActivity.this.refresh();
            }
        });
        this.viewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            public void onItemClick(View view, int pos) {
                QTaskAttachmentDetailActivity.this.toggleTitleBar();
            }
        });
        this.viewPager.setAdapter(this.adapter);
    }

    public final void deleteCurrentImage() {

        // Removes from whichever list backs the current position, and the adapter recounts and
        // rebuilds its pages. When the last item goes, the activity closes through finish, which
        // in delete mode hands back the shortened lists.
        this.adapter.removeItem(this.adapter.getCurrentPosition());
        if (this.adapter.getCount() == 0) {
            this.finish();
        } else {
            this.refresh();
        }

    }

    public final void showSaveDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.setItems(new int[]{R.string.attachment_detail_save_img, R.string.cancel}, new ActionSheetDialog.OnItemSelectedListener() {
            public void onItemSelected(View view, int pos) {
                // Index 0 is the save entry; index 1 (cancel) only closes the sheet.
                if (pos == 0) {
                    QTaskAttachmentDetailActivity.this.saveImage();
                }
            }
        });
        // No dialog is shown on an activity that is already closing.
        if (!this.isFinishing()) {
            actionSheetDialog.show();
        }

    }


    public final void saveImage() {
        // For a remote image the file comes from the image loader's disk cache, so there is only
        // something to save once the image has been cached; a null file ends the call at once.
        File imageFile = this.adapter.getFile(this.adapter.getCurrentPosition());
        if (imageFile == null) {
            return;
        }

        AsyncExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // The name comes from System.nanoTime(), so each save gets a new file in the
                    // picture folder; an existing file of that name is deleted first, and the copy
                    // is skipped if that delete fails.
                    File outputFile = new File(StorageUtils.getPictureDir(), System.nanoTime() + ".jpg");
                    if (!outputFile.exists() || outputFile.delete()) {
                        boolean result = FileUtils.copyFile(imageFile, outputFile);
                        // The toast reports success or failure on the main thread through the
                        // handler.
                        QTaskAttachmentDetailActivity.this.handler.post(new Runnable() {
                            public void run() {
                                ToastUtils.show(QTaskAttachmentDetailActivity.this, result ? R.string.save_image_ok : R.string.save_image_failed);
                            }
                        });
                        if (result) {
                            // A media-scan broadcast for the new file lets gallery apps list it.
                            Uri uri = Uri.fromFile(outputFile);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the task without a toast.
                    return;
                }
            }
        }, "");
    }

    /**
     * Always opens the viewer in view mode ("k_b_e" false), so the user can save but not delete;
     * this class does not read back the account id stored under "key_user_id".
     */
    public static void start(Activity activity, long accountId, ArrayList<String> localPaths, ArrayList<String> remotePaths, int startIndex) {
        Intent currentIntent = new Intent();
        currentIntent.putExtra("key_user_id", accountId);
        currentIntent.putStringArrayListExtra("r_d_l", localPaths);
        currentIntent.putStringArrayListExtra("r_w_l", remotePaths);
        currentIntent.putExtra("k_b_e", false);
        currentIntent.putExtra("k_i_s", startIndex);
        currentIntent.setClass(activity, QTaskAttachmentDetailActivity.class);
        activity.startActivity(currentIntent);
    }

    public final void toggleTitleBar() {
        if (this.titleBar.getVisibility() == View.VISIBLE) {
            this.titleBar.setVisibility(View.GONE);
        } else {
            this.titleBar.setVisibility(View.VISIBLE);
        }
    }

    public final void refresh() {
        int index = this.adapter.getCurrentPosition();
        // Positions are zero-based, so the third of five items shows "3/5".
        this.titleBar.setTitle((index + 1) + "/" + this.adapter.getCount());
    }

    @Override
    public void finish() {
        // In view mode this just closes. In delete mode it returns RESULT_OK (-1) with the lists
        // as they stand after deletions, leaving out any list that is null.
        if (!this.deleteMode) {
            super.finish();
        } else {
            Intent resultIntent = new Intent();
            if (this.adapter.localPaths != null) {
                resultIntent.putStringArrayListExtra("s_d_l", this.adapter.localPaths);
            }

            if (this.adapter.remotePaths != null) {
                resultIntent.putStringArrayListExtra("s_w_l", this.adapter.remotePaths);
            }

            this.setResult(-1, resultIntent);
            super.finish();
        }
    }

    /**
     * Pager adapter that treats localPaths and remotePaths as one list: positions 0 to
     * localCount-1 are local, and the next remoteCount positions are remote. The counts are cached
     * fields, so every change to either list has to be followed by updateCounts.
     */
    public static class PreviewAdapter extends BasePagerAdapter {
        public DisplayImageOptions localOptions;
        public DisplayImageOptions remoteOptions;
        public Context context;
        /**
         * itemCount, localCount and remoteCount are set by updateCounts and drive every position
         * check below.
         */
        public int itemCount;
        public ArrayList<String> localPaths;
        public int localCount;
        public ArrayList<String> remotePaths;
        public int remoteCount;

        public PreviewAdapter(Context context) {
            super();
            this.context = context;
            DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;

            // The remote and local option sets differ only in caching on disk. Both use the same
            // drawable while loading and on failure.
            DisplayImageOptions.Builder remoteBuilder = new DisplayImageOptions.Builder();
            remoteBuilder.cacheInMemory(false);
            remoteBuilder.cacheOnDisk(true);
            remoteBuilder.showImageOnLoading(R.drawable.jdy_widget_default_pic);
            remoteBuilder.showImageOnFail(R.drawable.jdy_widget_default_pic);
            remoteOptions = remoteBuilder.build();

            DisplayImageOptions.Builder localBuilder = new DisplayImageOptions.Builder();
            localBuilder.cacheInMemory(false);
            localBuilder.cacheOnDisk(false);
            localBuilder.showImageOnLoading(R.drawable.jdy_widget_default_pic);
            localBuilder.showImageOnFail(R.drawable.jdy_widget_default_pic);
            localOptions = localBuilder.build();
        }

        /**
         * A local item becomes a File built from its path; a remote item is looked up by URL in
         * the image loader's disk cache, which only the remote options write to.
         */
        public File getFile(int pos) {
            if (this.isLocal(pos)) {
                String path = (String) this.getItem(pos);
                return path != null ? new File(path) : null;
            } else {
                String url = this.getUrl(pos);
                if (url == null) {
                    return null;
                } else {
                    return ImageLoader.getInstance().getDiskCache().get(url);
                }
            }
        }

        @Override
        public int getCount() {
            return this.itemCount;
        }

        /**
         * Example: with 2 local and 3 remote items, position 1 gives localPaths[1], position 3
         * gives remotePaths[1], and position 5 or more gives null.
         */
        public Object getItem(int pos) {
            int localCount = this.localCount;
            if (pos < localCount) {
                return this.localPaths.get(pos);
            } else {
                int remoteCount = this.remoteCount;
                if (pos < remoteCount + localCount) {
                    return this.remotePaths.get(pos - localCount);
                } else {
                    return null;
                }
            }
        }

        @Override
        public int getItemPosition(Object obj) {
            // POSITION_NONE, so pages are rebuilt after a data change
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            UrlTouchImageView imageView;
            // For an invalid position no view is added and null is returned.
            if (this.isValidPosition(position)) {
                String url = this.getUrl(position);
                imageView = new UrlTouchImageView(this.context, this.isLocal(position) ? this.localOptions : this.remoteOptions);
                imageView.setUrl(url);
            } else {
                imageView = null;
            }

            if (imageView != null) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(imageView, 0);
                imageView.setTag(this.getItem(position));
            }

            return imageView;
        }

        public final boolean isValidPosition(int position) {
            return this.isLocal(position) || this.isRemote(position);
        }

        public final boolean isLocal(int position) {
            return position < this.localCount;
        }

        public final boolean isRemote(int position) {
            int localCount = this.localCount;
            return position < this.remoteCount + localCount && position >= localCount;
        }

        /**
         * Recounts from the current lists, treating a null list as empty, then notifies the pager,
         * which rebuilds every page because getItemPosition returns POSITION_NONE. The local
         * variable named localCount ends up holding the remote list's size.
         */
        public final void updateCounts() {
            ArrayList<String> localPaths = this.localPaths;
            int localCount = 0;
            this.localCount = localPaths == null ? 0 : localPaths.size();
            ArrayList<String> remotePaths = this.remotePaths;
            if (remotePaths != null) {
                localCount = remotePaths.size();
            }
            this.remoteCount = localCount;
            this.itemCount = this.localCount + this.remoteCount;
            this.notifyDataSetChanged();
        }

        /**
         * An index in neither range leaves both lists unchanged but still recounts.
         */
        public final void removeItem(int index) {
            if (isLocal(index)) {
                this.localPaths.remove(index);
            } else if (isRemote(index)) {
                this.remotePaths.remove(index - this.localCount);
            }
            this.updateCounts();
        }

        // if local paths and remote paths differ with adapter's resources,merge them!!
        public void mergeItems(ArrayList<String> localItems, ArrayList<String> remoteItems) {
            // When both the adapter's list and the incoming list exist, only new entries are
            // appended, in order; e.g. [a,b] merged with [b,c] gives [a,b,c]. Otherwise the
            // incoming list replaces the field outright, so a null incoming list clears it.
            if (this.localPaths != null && localItems != null) {
                for (String item : localItems) {
                    if (!this.localPaths.contains(item)) {
                        this.localPaths.add(item);
                    }
                }
            } else {
                this.localPaths = localItems;
            }
            if (this.remotePaths != null && remoteItems != null) {
                for (String item2 : remoteItems) {
                    if (!this.remotePaths.contains(item2)) {
                        this.remotePaths.add(item2);
                    }
                }
            } else {
                this.remotePaths = remoteItems;
            }

            this.updateCounts();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Publishes the shown page's image view to the pager as its currentImageView; the cast
            // relies on every page object coming from instantiateItem.
            if (this.isValidPosition(position)) {
                ((GalleryViewPager) container).currentImageView = ((UrlTouchImageView) object).getImageView();
            }
        }

        public final String getUrl(int position) {
            if (this.isLocal(position)) {
                return "file://" + this.getItem(position);
            }
            if (this.isRemote(position)) {
                return (String) this.getItem(position);
            }
            return "";
        }
    }
}
