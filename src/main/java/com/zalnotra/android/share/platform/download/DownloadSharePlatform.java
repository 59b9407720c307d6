/*
 * Saves a share image to the device and copies its caption, as the DOWNLOAD share platform. share
 * needs a MediaImage on the ShareInfo. If the image already has a local file, handleSuccessful
 * runs at once on the calling thread. Otherwise one loader task is chosen by the image's source,
 * and its callback checks whether the image now has a local file. handleSuccessful copies the
 * caption from getShareTitle to the clipboard, broadcasts a media-scanner request for the file,
 * and then calls onSuccess. Every failure path ends in handleError.
 */
package com.zalnotra.android.share.platform.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.loader.BitmapLoaderTask;
import com.zalnotra.android.share.core.loader.LoaderListener;
import com.zalnotra.android.share.core.loader.ResourceAsyncTask;
import com.zalnotra.android.share.core.loader.UrlLoaderTask;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import java.io.File;

/**
 * Save Image
 */
public class DownloadSharePlatform implements ISharePlatform {

    public static final String TAG = "DownloadSharePlatform";

    /**
     * Reports failure with a null Throwable, so listeners must accept a missing cause. It does
     * nothing when there is no listener.
     */
    private void handleError(IShareListener shareListener){
        if (shareListener == null) {
            return;
        }
        shareListener.onError(getPlatformType(),null);
    }


    /**
     * The clipboard copy and the scan request both come before onSuccess, so the listener hears of
     * success only after both are done.
     */
    private void handleSuccessful(Context context, File file, ShareInfo shareInfo, IShareListener shareListener){
        //copy text
        ClipboardUtils.copyText(getShareTitle(shareInfo));

        //update album
        refreshAlbum(context,file);

        if (shareListener != null) {
            shareListener.onSuccess(getPlatformType());
        }
    }

    private void refreshAlbum(Context context, File file){
        // Asks the media scanner to index the file so it shows up in gallery apps. The file URI
        // comes from Uri.fromFile.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    @Override
    public int getIconRes() {
        return com.zalnotra.android.share.R.drawable.share_sdk_icon_download;
    }

    @Override
    public int getName() {
        return com.zalnotra.android.share.R.string.laz_share_platform_download;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.DOWNLOAD;
    }

    /**
     * Builds "title | url" when both are present; for example, title "Shoes" and url "u1" give
     * "Shoes | u1". When StringUtil.isNull rejects the url, the title is returned unchanged, and
     * it may be null.
     */
    public String getShareTitle(ShareInfo info){
        String title = info.getTitle();
        String url = info.getUrl();
        if(!StringUtil.isNull(url)){
            if(!StringUtil.isNull(title)){
                title = title + " | ";
            }else {
                // A missing title becomes empty so that the result is just the URL, instead of the
                // text "null" that string concatenation would produce.
                title = "";
            }
            title = title + url;
        }
        return title;
    }


    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public void share(Activity context) {
        throw new IllegalStateException("未实现的函数");
    }

    @Override
    public void share(final Context context, final ShareInfo shareInfo, final IShareListener shareListener) {
        // shareInfo must be non-null. A null one throws NullPointerException here instead of
        // reaching handleError.
        final MediaImage image = shareInfo.getImage();

        if(image == null){
            LLog.e(TAG, "DownloadSharePlatform share error ,Media image is null ");
            handleError(shareListener);
            return;
        }

        // This value chooses between the immediate path and the loading path. The callback
        // re-reads the file from the image instead of using this local.
        File file = image.getLocalImageFile();

        LoaderListener<Boolean> loaderListener = new LoaderListener<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                // Success is judged by the image now having a local file; the Boolean result is
                // not consulted.
                if(image.getLocalImageFile() != null){
                    handleSuccessful(context,image.getLocalImageFile(),shareInfo,shareListener);
                }else {
                    //error
                    handleError(shareListener);
                }
            }
        };

        // Sources are tried in a fixed order: URL, then bitmap, then a positive resource id, then
        // a non-empty byte array. Only the first match is loaded.
        if(file == null){
            // no local file yet: load it from the available source
            if(!StringUtil.isNull(image.getImageUrl())){
                new UrlLoaderTask().load(image, loaderListener);
            }else if(image.getImageBitmap() != null){
                new BitmapLoaderTask().load(image, loaderListener);
            }else if(image.getImageResource() > 0){
                new ResourceAsyncTask().load(image, loaderListener);
            }else if(image.getImageByte() != null && image.getImageByte().length > 0){
                // Byte arrays go through ResourceAsyncTask, the same task used for resource ids.
                new ResourceAsyncTask().load(image, loaderListener);
            }else {
                LLog.e(TAG, "DownloadSharePlatform share error ,Media image has no source ");
                handleError(shareListener);
            }
        }else{
            // Nothing is loaded here, and success is reported before share returns.
            handleSuccessful(context,file,shareInfo,shareListener);
        }

    }

    @Override
    public String getPlatformPackage() {
        return null;
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        return null;
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {
    }

    @Override
    public boolean isNeedInstalled() {
        return false;
    }
}
