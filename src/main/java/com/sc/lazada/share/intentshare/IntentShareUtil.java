/*
 * Downloads a remote image to external storage and then offers it for sharing through a bottom
 * dialog that holds a grid of share targets. downloadAndShare shows a loading dialog and downloads
 * on a background task. When the downloader reports onFinish, it dismisses the loader and opens
 * showShareDialog with the saved path, both posted to the UI thread. showShareDialog builds a
 * full-width dialog anchored to the bottom, and setupShareGrid fills its GridView with four fixed
 * ShareAppItem types. Tapping a cell hands the local file to that item and records a click event
 * tagged with pageName and spmCode.
 */
package com.sc.lazada.share.intentshare;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.middleware.framework.common.util.log.FbLog;
import app.middleware.framework.common.util.network.download.FileDownloader;
import app.middleware.framework.common.util.thread.TaskExecutor;
import app.middleware.framework.common.util.track.EventTracker;
import app.share.core.module.R;
import app.share.core.module.channel.items.FirstShareAppItem;
import app.share.core.module.channel.items.FourthShareAppItem;
import app.share.core.module.channel.items.SecondShareAppItem;
import app.share.core.module.channel.items.ShareAppItem;
import app.share.core.module.channel.items.ThirdShareAppItem;
import app.ui.widget.dialog.LoadingDialog;

import com.global.seller.center.middleware.core.download.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntentShareUtil {

    /**
     * The activity is used to create dialogs, inflate views and post work via runOnUiThread;
     * pageName and spmCode are only passed to EventTracker.
     */
    public Activity activity;
    public String pageName;
    public String spmCode;

    public IntentShareUtil(Activity activity, String pageName, String spmCode) {
        this.activity = activity;
        this.pageName = pageName;
        this.spmCode = spmCode;
    }

    /**
     * Builds and shows Dialog views, so it has to run on the UI thread; downloadAndShare reaches
     * it through runOnUiThread.
     */
    public void showShareDialog(String localImagePath) {
        final Dialog dialogbuilder = new Dialog(activity, R.style.ShareDialog);
        View myContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_share, null);
        dialogbuilder.setContentView(myContentView);

        GridView gridview = (GridView) myContentView.findViewById(R.id.gridview);
        setupShareGrid(activity, gridview, localImagePath);

        ViewGroup.LayoutParams layoutParams = myContentView.getLayoutParams();
        // Forces the content to the full display width in pixels so the sheet spans the screen.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        myContentView.setLayoutParams(layoutParams);


        // Bottom gravity together with the animation style makes the dialog appear as a bottom
        // sheet.
        dialogbuilder.getWindow().setGravity(Gravity.BOTTOM);
        dialogbuilder.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialogbuilder.show();
    }

    /**
     * download & share final image
     */
    public String LOG_TAG = "IntentShare";

    /**
     * If external storage is not mounted, it logs a warning and returns before any dialog is
     * shown.
     */
    public void downloadAndShare(final String imageUrl) {
        try {
            FbLog.debug(LOG_TAG, "shareImage, " + imageUrl);
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FbLog.warn(LOG_TAG, "sdcard not mounted");
                return;
            }

            final LoadingDialog progressDialog = new LoadingDialog(IntentShareUtil.this.activity);
            progressDialog.show();

            // The name is the current time in milliseconds followed by ".share.jpg", for example
            // "<millis>.share.jpg". Two calls in the same millisecond would target the same file.
            final File imgFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".share.jpg");

            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The whole download call runs on the "download_share" task, so the
                        // caller's thread is never blocked.
                        FileDownloader.download(imageUrl, imgFile.getAbsolutePath(), new DownloadListener() {
                            @Override
                            public void onSupportPartialDownload() {
                            }

                            @Override
                            public void onDownloadStart(String url, final String savePath) {
                                FbLog.debug(LOG_TAG, "onDownloadStart, " + savePath);
                            }

                            @Override
                            public void onDownloading(String url, long current, long total) {
                            }

                            @Override
                            public void onFinish(String url, final String savePath, long totalSize, String errCode) {
                                // The share dialog opens with savePath on every onFinish call,
                                // because errCode is passed in but never read. Both dismissal and
                                // the dialog are posted with runOnUiThread, so the downloader can
                                // call this from any thread.
                                FbLog.debug(LOG_TAG, "onFinish, sizde: " + totalSize + ", " + savePath);
                                try {
                                    dismissDialog(activity, progressDialog);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                IntentShareUtil.this.showShareDialog(savePath);
                                            } catch (Exception e) {
                                                FbLog.error(LOG_TAG, e);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    FbLog.error(LOG_TAG, e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        FbLog.error(LOG_TAG, e);
                        // If download throws, the loader is still dismissed so the spinner does
                        // not stay on screen.
                        dismissDialog(activity, progressDialog);
                    }
                }
            }, "download_share");

        } catch (Exception e) {
            FbLog.error(LOG_TAG, e);
        }
    }

    /**
     * Posts the dismissal to the UI thread, so it can be called from the background task; failures
     * are only logged.
     */
    private void dismissDialog(Activity activity, final LoadingDialog dialog) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        FbLog.error(LOG_TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FbLog.error(LOG_TAG, e);
        }
    }

    /**
     * Posts a short toast through runOnUiThread, which lets it be called from any thread.
     */
    private void showToast(final Activity activity, final String message) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        FbLog.error(LOG_TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            FbLog.error(LOG_TAG, e);
        }
    }

    private void setupShareGrid(Activity activity, GridView gridview, String localImagePath) {
        // The order of the adds sets the grid order. The capacity of 5 only sizes the list; four
        // items are added.
        List<ShareAppItem> listitem = new ArrayList<>(5);

        listitem.add(new FirstShareAppItem());
        listitem.add(new SecondShareAppItem());
        listitem.add(new ThirdShareAppItem());
        listitem.add(new FourthShareAppItem());
        gridview.setAdapter(new GridViewAdapter(activity, listitem, localImagePath));
    }

    /**
     * An inner (non-static) class, so its click handler can read the enclosing instance's pageName
     * and spmCode.
     */
    public class GridViewAdapter extends BaseAdapter {
        public Activity act;
        public List<ShareAppItem> listitem;
        public String localImagePath;

        public GridViewAdapter(Activity act, List<ShareAppItem> listitems, String localImagePath) {
            this.act = act;
            this.listitem = listitems;
            this.localImagePath = localImagePath;
        }

        @Override
        public int getCount() {
            return listitem.size();
        }

        @Override
        public Object getItem(int position) {
            return listitem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is supplied. Every child, visibility and
            // listener is then rebound, because a recycled view still holds the previous item's
            // state.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.act).inflate(R
                        .layout.dialog_bottom_share_item, null);
            }

            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            final ShareAppItem item = listitem.get(position);
            Drawable icon = item.getAppIcon(act);

            // When the icon is null, the old drawable of a recycled view remains, but the
            // visibility line below hides it.
            if (icon != null) {
                iv_icon.setImageDrawable(icon);
            }

            String label = item.getAppLabel(act);
            // The concatenation turns a null label into the text "null", but
            // TextUtils.isEmpty(null) is true, so that view is hidden anyway.
            tv_title.setText("" + label);
            iv_icon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
            tv_title.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sharing runs first; the click is then tracked with the item's package name
                    // as "shareChannel".
                    item.shareLocalImageFile(act, localImagePath);

                    HashMap<String, String> params = new HashMap<String, String>(1);
                    params.put("shareChannel", item.getAppPackageName());
                    EventTracker.trackClick(IntentShareUtil.this.pageName,
                            IntentShareUtil.this.spmCode,
                            params);
                }
            });

            return convertView;
        }
    }
}
