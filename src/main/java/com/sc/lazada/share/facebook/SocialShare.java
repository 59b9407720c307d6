/*
 * Shows a sheet of social platforms and shares the link or photo from the params JSON to Facebook,
 * Instagram or Line. showShareSheet builds the dialog and grid, and a tap (or a single configured
 * platform) goes through sharePlatform to one per-platform method. Each path ends in
 * handleShareResult, which notifies the ShareCallback. Photos are cached under SHARE_DIR, and a
 * missing photo is downloaded on a background task while a loading dialog shows. For Facebook, the
 * host must forward activity results to handleActivityResult.
 */
package com.sc.lazada.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.foundation.android.app.framework.common.lang.StringUtil;
import base.foundation.android.app.framework.log.FbLog;
import base.foundation.android.app.framework.storage.download.Downloader;
import base.foundation.android.app.framework.storage.file.FileUtil;
import base.foundation.android.app.framework.task.TaskRunner;
import base.foundation.android.app.framework.ui.toast.DebugToast;
import base.module.app.feature.R;
import base.support.overlay.dialog.CommonDialog;
import base.support.overlay.dialog.LoadingDialog;

import com.alibaba.fastjson.JSONObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.global.seller.center.middleware.core.download.DownloadListener;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialShare {
    public static final String TAG = "SocialShare";
    /**
     * Directory for cached share photos; the file name is derived from the photo URL, so a later
     * share of the same URL finds the file and skips the download.
     */
    public static final String SHARE_DIR = "/acme/share/";

    public Context context;
    /**
     * Null until the first Facebook share, which creates it; handleActivityResult reads it.
     */
    public CallbackManager callbackManager;
    /**
     * The platform sheet, null until showShareSheet builds it, which dismissShareDialog tolerates.
     */
    public CommonDialog shareDialog;
    /**
     * Created lazily by showProgress and reused for every later download.
     */
    public LoadingDialog progressDialog;

    public ShareCallback callback;

    /**
     * params may be null, in which case showShareSheet does nothing; callback may also be null.
     */
    public SocialShare(Context context, JSONObject params, ShareCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    /**
     * 1.图片sharePhoto： string 非必须参数。
     * 2.链接shareLink： string 非必须参数 。
     * 3.需要分享到社交媒体平台sharePlatforms：string类型，非必须参数。平台用逗号分割 例：Facebook,Line,Instagram;
     */
    public JSONObject params;

    public static void closeShareDialog(SocialShare share) {
        share.dismissShareDialog();
    }

    public static JSONObject getParams(SocialShare share) {
        return share.params;
    }

    public static Context getContext(SocialShare share) {
        return share.context;
    }

    public static void shareTo(SocialShare share, String platformName) {
        share.sharePlatform(platformName);
    }

    public static void finishShare(SocialShare share, boolean success) {
        share.handleShareResult(success);
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * A link wins over a photo: shareLink goes out as link content; otherwise sharePhoto is shown
     * from the cache or downloaded first; otherwise the share fails. The Facebook callback reports
     * the real outcome, including cancel, through handleShareResult.
     */
    private void shareToFacebook() {
        // Each share gets a new manager that replaces the previous one, so handleActivityResult
        // reaches only the latest dialog's callback.
        callbackManager = CallbackManager.Factory.create();
        // The context must be an Activity for the Facebook ShareDialog; this cast sits outside the
        // try, so a failed cast is not turned into a share result.
        ShareDialog shareDialog = new ShareDialog((Activity) context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.e(TAG, "onSuccess: " + result.toString());
                handleShareResult(true);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: ");
                handleShareResult(false);
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "onError: " + error.toString());
                handleShareResult(false);
            }
        });

        try {
            if (StringUtil.isNotEmpty(params.getString("shareLink"))) {
                ShareContent shareContent =
                        new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(params.getString("shareLink")))
                                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#Acme Seller").build())
                                .build();
                shareDialog.show(shareContent);
            } else if (StringUtil.isNotEmpty(params.getString("sharePhoto"))) {
                // The cache path is SHARE_DIR plus the name FileUtil derives from the URL, the
                // same as for Instagram, so both platforms reuse the same files; a null result
                // from getFile counts as a failed share.
                File file = FileUtil.getFile(SHARE_DIR, FileUtil.getFileName(params.getString("sharePhoto")));
                if (file == null) {
                    handleShareResult(false);
                    return;
                }
                if (file.exists()) {
                    SharePhoto sharePhoto = new SharePhoto.Builder()
                            .setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .setShareHashtag(new ShareHashtag.Builder().setHashtag("#双十二大卖").build())
                            .addPhoto(sharePhoto)
                            .build();
                    shareDialog.show(content);
                } else {
                    //网络图片
                    showProgress();
                    // The download runs as a task named download_share, and the progress dialog
                    // stays up until onFinish or the IOException branch dismisses it.
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Downloader.download(params.getString("sharePhoto"),
                                        file.getAbsolutePath(), new DownloadListener() {
                                            @Override
                                            public void onDownloading(String productId, long totalSize, long completeSize) {
                                            }

                                            @Override
                                            public void onFinish(String productId, String filePath, long totalSize, String md5) {
                                                SharePhoto sharePhoto = new SharePhoto.Builder()
                                                        .setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))
                                                        .build();
                                                SharePhotoContent content = new SharePhotoContent.Builder()
                                                        .setShareHashtag(new ShareHashtag.Builder().setHashtag("#双十二大卖").build())
                                                        .addPhoto(sharePhoto)
                                                        .build();
                                                dismissProgress();
                                                shareDialog.show(content);
                                            }

                                            @Override
                                            public void onDownloadStart(String productId, String filePath) {
                                            }

                                            @Override
                                            public void onSupportPartialDownload() {
                                            }

                                        });
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Posted to the main looper because this catch runs on the
                                // background task and touches dialogs and a toast.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        handleShareResult(false);
                                    }
                                });
                            }
                        }
                    }, "download_share");
                }
            } else handleShareResult(false);
        } catch (Exception ex) {
            // Any runtime error while building the content or showing the dialog ends as a failed
            // share instead of propagating.
            FbLog.log(TAG, "share to facebook failed..." + ex.getMessage());
            handleShareResult(false);
        }

    }

    /**
     * Instagram takes only a photo, so without sharePhoto the share fails. Success is reported as
     * soon as the Instagram activity starts, not when a post is made.
     */
    private void shareToInstagram() {
        try {
            if (StringUtil.isNotEmpty(params.getString("sharePhoto"))) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.instagram.android");
                intent.setType("image/*");
                File file = FileUtil.getFile(SHARE_DIR, FileUtil.getFileName(params.getString("sharePhoto")));
                if (file == null) {
                    handleShareResult(false);
                    return;
                }
                if (file.exists()) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    // startActivity throws ActivityNotFoundException when no matching app is
                    // installed, and the catch below turns that into a failure.
                    context.startActivity(intent);
                    handleShareResult(true);
                } else {
                    showProgress();
                    // The missing file is downloaded by InstagramDownloadTask, whose listener
                    // attaches the stream and starts the intent.
                    TaskRunner.execute(new InstagramDownloadTask(this, file, intent), "download_share");
                }
            } else handleShareResult(false);
        } catch (Exception ex) {
            FbLog.log(TAG, "share to instagram failed..." + ex.getMessage());
            handleShareResult(false);
        }
    }

    /**
     * Line takes shareLink as plain text. If only sharePhoto is set, it sends a logo drawable
     * bundled with the app by resource URI, not the photo itself. With neither, the share fails.
     * Success is reported once the Line activity starts.
     */
    private void shareToLine() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (StringUtil.isNotEmpty(params.getString("shareLink"))) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, params.getString("shareLink"));
            } else if (StringUtil.isNotEmpty(params.getString("sharePhoto"))) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://com.sc.lazada/" + R.drawable.ic_lazada_logo));
            } else {
                handleShareResult(false);
                return;
            }
            // The package is set after either branch fills the content; if Line is not installed,
            // startActivity throws into the catch.
            intent.setPackage("jp.naver.line.android");
            context.startActivity(intent);
            handleShareResult(true);
        } catch (Exception ex) {
            FbLog.log(TAG, "share to line failed..." + ex.getMessage());
            handleShareResult(false);
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so both the download
     * success and failure paths can call it.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        // The early return stops a second showProgress, for example a tap on another platform
        // during a download, from showing the dialog again.
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    /**
     * Builds a cancelable dialog around the share layout and fills it through setupPlatformGrid.
     * It returns silently, with no callback, when params is null or the inflater service is
     * unavailable.
     */
    public void showShareSheet() {
        if (params == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        View view = inflater.inflate(R.layout.lyt_share, null);
        shareDialog = CommonDialog.builder().setCancelable(true).setContentView(view).build(context);
        setupPlatformGrid(view);
    }

    private void setupPlatformGrid(View view) {
        // Split on commas without trimming, so entries must equal the localized platform strings
        // exactly: "Facebook,Line" gives two matching entries, while "Facebook, Line" gives "
        // Line", which sharePlatform ignores.
        String sharePlatforms = params.getString("sharePlatforms");
        List<String> shareData = new ArrayList<>(5);
        if (StringUtil.isNotEmpty(sharePlatforms)) {
            shareData.addAll(Arrays.asList(sharePlatforms.split(",")));
        } else {
            // Without sharePlatforms, all three platforms are offered, using the same string
            // resources that sharePlatform compares against.
            shareData.add(context.getString(R.string.lazada_share_facebook));
            shareData.add(context.getString(R.string.lazada_share_instagram));
            shareData.add(context.getString(R.string.lazada_share_line));
        }
        // With exactly one platform the grid is skipped and that platform is shared at once, so
        // shareDialog is built but never shown. For example, sharePlatforms "Instagram" splits
        // into one entry and goes straight to sharePlatform.
        if (shareData.size() == 1) {
            sharePlatform(shareData.get(0));
            return;
        }
        RecyclerView gridShare = view.findViewById(R.id.grid_share);
        // Closing the sheet this way does not notify the callback.
        view.findViewById(R.id.ic_close_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareDialog();
            }
        });
        gridShare.setLayoutManager(new GridLayoutManager(context, 3));
        BaseRecyclerAdapter<String> recyclerAdapter = new SharePlatformGridAdapter(context, shareData);
        gridShare.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, String item, int position) {
                if (item == null) {
                    return;
                }
                sharePlatform(item);
            }
        });
        shareDialog.show();
    }

    /**
     * Compares the name against the localized resource strings. A name that matches none of them
     * does nothing, so no result or callback follows.
     */
    private void sharePlatform(String platformName) {
        if (StringUtil.equals(platformName, context.getString(R.string.lazada_share_facebook))) {
            shareToFacebook();
        } else if (StringUtil.equals(platformName, context.getString(R.string.lazada_share_instagram))) {
            shareToInstagram();
        } else if (StringUtil.equals(platformName,context.getString(R.string.lazada_share_line))) {
            shareToLine();
        }
    }

    /**
     * Success closes the share sheet. Failure leaves it open and shows a debug toast. The
     * callback, when set, is told the result either way.
     */
    private void handleShareResult(boolean success) {
        if (success) dismissShareDialog();
        else {
            DebugToast.show(context, context.getString(R.string.lazada_share_failed));
        }
        if (callback != null) {
            callback.onShareResult(success);
        }
    }

    /**
     * The host Activity must forward its onActivityResult here, because the Facebook ShareDialog
     * delivers success, cancel and error through the CallbackManager.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // the callback manager only exists once a Facebook share has been started
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives every outcome from handleShareResult: true once a share activity starts or Facebook
     * confirms, false on any failure or Facebook cancel. It can fire more than once while one
     * sheet is open.
     */
    public interface ShareCallback {
        void onShareResult(boolean success);
    }

}
