/*
 * Shares to the Instagram app with Android send intents, aiming at its feed, story or direct share
 * screen when one is found. On construction it asks the package manager which Instagram activities
 * accept a wildcard ACTION_SEND and records the recognised ones in subChannels, ordered by
 * sub-channel priority. share copies the operation text to the clipboard, then sends either text
 * through the inherited shareText or an image through shareImgUri. shareImgUri targets the
 * activity mapped to selectSubChannel when there is one and otherwise leaves the choice to the
 * system. getSubChannel exposes the discovered keys in that same priority order.
 */
package com.zalnotra.android.share.platform.instagram;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class InstagramSharePlatform extends AbsSchemeSharePlatform {
    public static final String KEY = "KEY_INSTAGRAM";
    public static final String PACKAGE = "com.instagram.android";
    public static final String INS_FEED_CLASS_NAME = "com.instagram.share.handleractivity.ShareHandlerActivity";//分享到ins feed
    public static final String INS_STORY_CLASS_NAME = "com.instagram.share.handleractivity.StoryShareHandlerActivity";//分享到ins story
    public static final String INS_DIRECT_CLASS_NAME = "com.instagram.direct.share.handler.DirectExternalPhotoShareActivity";//分享到ins direct
    public static final String INS_DIRECT_TEXT_CLASS_NAME = "com.instagram.direct.share.handler.DirectShareHandlerActivity";//分享文本到ins direct
    /**
     * Ordered by ascending priority. Two sub-channels with equal priority compare as equal, so the
     * second put would replace the first key's value instead of adding an entry.
     */
    public TreeMap<PlatformSubChannel, String> subChannels = new TreeMap<>(new Comparator<PlatformSubChannel>() {
        @Override
        public int compare(PlatformSubChannel o1, PlatformSubChannel o2) {
            return o1.priority - o2.priority;
        }
    });

    public InstagramSharePlatform() {
        // Discovery happens only here, so the map reflects what was installed when this instance
        // was built.
        queryInsShareInfo();
    }

    private  Intent getIntentByImageType(String imageType){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE);
        intent.setType(imageType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
    
    private void queryInsShareInfo(){
        // Wildcard type so handlers for any MIME type are listed, not just image ones.
        Intent intentTemp = getIntentByImageType("*/*");
        Context ctx= ShareInitializer.getInstance().getApplication();
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> intentActivities = pm.queryIntentActivities(intentTemp, 0);
    
        for (ResolveInfo resolveInfo : intentActivities) {
            try {
                // A substring match on the lower-cased package name, so any package name
                // containing the Instagram package string also passes.
                boolean installed = resolveInfo.activityInfo.packageName.toLowerCase().contains(PACKAGE);
                if (installed) {
                    ActivityInfo info = resolveInfo.activityInfo;
                    Log.d("SHARE_SDK.AbsScheme", "queryInsShareInfo: intent name :"+info.name);
                    if(StringUtil.equals(INS_FEED_CLASS_NAME, info.name)) {
                        subChannels.put(PlatformSubChannel.INS_FEED, info.name);
                    } else if(StringUtil.equals(INS_STORY_CLASS_NAME, info.name)) {
                        subChannels.put(PlatformSubChannel.INS_STORY, info.name);
                    } else if(StringUtil.equals(INS_DIRECT_CLASS_NAME, info.name)) {
                        // The image direct handler always wins this key: it overwrites a text
                        // handler stored earlier, and the check below stops a later text handler
                        // from replacing it.
                        subChannels.put(PlatformSubChannel.INS_DIRECT, info.name);
                    } else if (StringUtil.equals(INS_DIRECT_TEXT_CLASS_NAME, info.name)){
                        //优先分享图片到directAPI
                        if (subChannels.get(PlatformSubChannel.INS_DIRECT) == null){
                            subChannels.put(PlatformSubChannel.INS_DIRECT, info.name);
                        }
                    }
                }
            } catch (Exception e) {
                // Caught per entry, so one unreadable ResolveInfo skips only that activity and the
                // loop goes on.
                e.printStackTrace();
            }
        }
    
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_instagram;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_instagram;
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        try {
            // Copied before branching so the caption can be pasted even if Instagram ignores
            // EXTRA_TEXT.
            ClipboardUtils.copyText(getOperationText(shareInfo));
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            MediaImage image = shareInfo.getImage();
            boolean emptyImage = image == null || !image.isValidImage();
            //如果DIRECT选项，但是非图片类型 走 文本流程
            if (emptyImage || (selectSubChannel != null && selectSubChannel == PlatformSubChannel.INS_DIRECT && mediaType != AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE)) {
                Log.d("SHARE_SDK.AbsScheme", "shareText: selectSubChannel ："+ (selectSubChannel != null ? selectSubChannel.name():""));
                shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                if (listener != null){
                    // Success is reported once the start call returns; no result from Instagram is
                    // awaited.
                    listener.onSuccess(getPlatformType());
                }

                return;
            }
            Log.d("SHARE_SDK.AbsScheme", "shareImgUri: selectSubChannel ："+ (selectSubChannel != null ? selectSubChannel.name():""));
            shareImgUri(context, getOperationText(shareInfo), image.getLocalImageUri(), getPlatformPackage());
            // Copied a second time after the image intent has been launched.
            ClipboardUtils.copyText(getOperationText(shareInfo));//拷贝内容ok，就可以直接粘贴，但是没有配图
            if (listener != null){
                listener.onSuccess(getPlatformType());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reached by any exception from the text or image path, which is reported to analytics
            // and passed to the listener as a new Throwable.
            ShareAnalytics.lazada_share_sdk_node_error(getPlatformType().getValue() + "", "PLATFORM_PROCESS", e.getMessage());
            if (listener != null) {
                listener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public void shareImgUri(Context context, String operationText, Uri getLocalImageUri, String packageName) {
        Intent intent = getIntentByImageType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, getLocalImageUri);
        intent.putExtra(Intent.EXTRA_TEXT, operationText);
        // With no selection or no discovered sub-channels, the intent stays bound only to the
        // package and the system resolves Instagram's handler.
        if (selectSubChannel !=null && !subChannels.isEmpty()) {
            String intentName = subChannels.get(selectSubChannel);
            Log.d("SHARE_SDK.AbsScheme", "start share to ins : intent name : " +intentName);
            // A selected sub-channel missing from the map also leaves the intent without a class
            // name.
            if (intentName != null) {
                intent.setClassName(PACKAGE,  intentName);
            }
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.INSTAGRAM;
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        if (subChannels.isEmpty()) {
            // Callers get null, not an empty array, when discovery found nothing.
            return null;
        }
        // Keys come out in comparator order, lowest priority value first.
        return subChannels.keySet().toArray(new PlatformSubChannel[subChannels.size()]);
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        // Text is not listed, though share falls back to the text flow when the image is missing.
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB,
        };
    }
}
