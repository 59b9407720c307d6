/*
 * Builds and launches one share. A fluent builder gathers content into ShareInfo, panel text and
 * banner into SharePanelConfig, optional include and exclude platform lists, a source id with its
 * numeric biz code, and a listener. The Context is held only through a WeakReference. Each request
 * owns its own SharePresenter, and share, shareToPlatform, getAvailablePlatformList and
 * preparedLoadImage delegate to it. Web URLs are rewritten by appendDowngradeParams whenever a web
 * target and downgrade extras are both present, whichever of withWeb or withDowngradeParams is
 * called first.
 */
package com.zalnotra.android.share.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.api.vo.SharePanelConfig;
import com.zalnotra.android.share.core.SharePresenter;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.fbpage.IFBPagePanel;
import com.zalnotra.android.share.ui.ISharePanel;
import com.zalnotra.android.share.utils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ShareRequest {

    /**
     * Weak reference: the request does not stop the Context from being collected, so getContext
     * may later return null.
     */
    public WeakReference<Context> mContextWeakRef;
    public ShareInfo shareInfo;
    public SHARE_SOURCE_ID shareSourceId;
    /**
     * Replaced by a fresh instance in init and by withPanelConfig. The title, subtitle and banner
     * setters write into whichever object is current at the time.
     */
    public SharePanelConfig panelConfig = new SharePanelConfig();
    public IShareListener shareListener;
    /**
     * Both lists stay null until set. Each is a fixed-size list view of the varargs array passed
     * to withPlatformList or withExcludedPlatformList.
     */
    public List<SHARE_PLATFORM> customPlatformList;
    public List<SHARE_PLATFORM> excludedPlatformList;
    public String activityId;
    /**
     * Set directly by withBizCode or copied from a SHARE_SOURCE_ID code, e.g. PDP gives 100. It
     * stays 0 when neither is used.
     */
    public int bizCode;

    // support custom share panel UI
    public ISharePanel sharePanel;



    public SharePresenter sharePresenter;

    public ShareRequest(Context context) {
        init(context);
    }

    /**
     * Each constant carries a numeric code that withSourceId and the two-argument constructor copy
     * into bizCode. The codes are not contiguous, and CAMPAIGN (1000) and Campaign (2700) are
     * separate constants.
     */
    public enum SHARE_SOURCE_ID  {
        PDP(100),
        STORE(200),
        COLLECTION(300),
        SHOP_STREET(400),
        GROUP_BY(500),
        INTERACTION(600),
        SLASH_IT(700),
        LIVE(800),
        FACE_TIME(900),
        CAMPAIGN(1000),
        VIDEO(1100),
        SEARCH(1200),
        Member(1300),
        Product(1600),
        Store(1700),
        BeShopOwner(1900),
        BeFollower(2000),
        Campaign(2700),
        TEST(1);

        public int mValue;

        SHARE_SOURCE_ID(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        @Override
        public String toString() {
            // Appends the code to the constant name, e.g. STORE prints as "STORE value: 200".
            return super.toString() + " value: " + getValue();
        }
    }

    /**
     * The request's platform lists hold these constants themselves, and getValue exposes each
     * one's numeric code.
     */
    public enum SHARE_PLATFORM {
        UNDEFINED(0),
        FACEBOOK(1),
        LINE(2),
        WHATSAPP(3),
        INSTAGRAM(4),
        MESSENGER(5),
        TWITTER(7),
        WECHAT(8),
        TELEGRAM(9),
        ZALO(10),
        VIBER(11),
        GOOGLE(12),
        PINTEREST(13),
        TUMBLR(14),
        FACEBOOK_LITE(15),
        FACEBOOK_GROUP(16),
        FACEBOOK_MARKETPLACE(17),
        FACEBOOK_PAGE(18),
        /**
         * Below are platforms defined by the app itself
         */
        COPY_LINK(100),
        SMS(101),
        BIG_PICTURE(102),
        COPY_INFO(103),
        DOWNLOAD(104),
        SYSTEM(200);

        public int mValue;

        SHARE_PLATFORM(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Resets context, presenter, share info and panel config but leaves shareSourceId and bizCode
     * untouched. Constructors therefore set those first, so the request handed to
     * ShareAnalytics.recordRequest already carries them. With the one-argument constructor they
     * are still null and 0 at that point.
     */
    private void init(Context context) {
        mContextWeakRef = new WeakReference<>(context);
        sharePresenter = new SharePresenter();
        shareInfo = new ShareInfo();
        panelConfig = new SharePanelConfig();
        ShareAnalytics.recordRequest(this);
        Log.d("tttttt","init: ");
    }

    public ShareRequest addExtra(@Nullable String key, @Nullable Object value) {
        shareInfo.addExtra(key, value);
        return this;
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * get available platform list.
     * Note: depends on {@link #withExcludedPlatformList(SHARE_PLATFORM...)}
     * @return
     */
    public List<ISharePlatform> getAvailablePlatformList() {
        return sharePresenter.getPlatformList(ShareRequest.this);
    }

    public int getBizCode() {
        return bizCode;
    }

    public Context getContext() {
        // Null both when no reference was stored and when the referenced Context has been
        // collected.
        if (mContextWeakRef != null) {
            return mContextWeakRef.get();
        }
        return null;
    }

    public List<SHARE_PLATFORM> getCustomPlatformList() {
        return customPlatformList;
    }

    public List<SHARE_PLATFORM> getExcludedPlatformList() {
        return excludedPlatformList;
    }

    public File getLocalImageFile() {
        // Returns null when ShareInfo has no image; otherwise the image object supplies the file.
        MediaImage image = shareInfo.getImage();
        if (image != null) {
            return image.getLocalImageFile();
        }
        return null;
    }

    public SharePanelConfig getPanelConfig() {
        return panelConfig;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public IShareListener getShareListener() {
        return shareListener;
    }

    public SHARE_SOURCE_ID getShareSourceId() {
        return shareSourceId;
    }

    public void preparedLoadImage() {
        sharePresenter.preparedLoadImage();
    }

    public ShareRequest setBizData(String bizData) {
        shareInfo.addExtra("bizData", bizData);
        return this;
    }

    public ShareRequest setExtra(Map<String, Object> extra) {
        shareInfo.setExtra(extra);
        return this;
    }

    public ShareRequest setShareListener(IShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }


    public boolean share() {
        // Hands the whole request to the presenter. ShareHelper treats a false result as failure
        // to open the panel.
        return sharePresenter.share(ShareRequest.this);
    }

    /**
     * share to specific platform
     */
    public boolean shareToPlatform(ISharePlatform platform) {
        return sharePresenter.checkAndShareToPlatform(ShareRequest.this, platform);
    }

    @Override
    public String toString() {
        // Starts from Object.toString (class name and hash) and leaves a trailing ", ". Platform
        // lists and bizCode are not included.
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("Context[").append(getContext()).append("], ");
        builder.append("SHARE_SOURCE_ID[").append(shareSourceId).append("], ");
        builder.append("ShareInfo[").append(shareInfo).append("], ");
        builder.append("PanelConfig[").append(panelConfig).append("], ");
        builder.append("ShareListener[").append(shareListener).append("], ");
        return builder.toString();
    }

    public ShareRequest withActivityId(String activityId) {
        // Null or empty becomes "". Otherwise every underscore turns into a hyphen, e.g.
        // "flash_sale_1" becomes "flash-sale-1".
        this.activityId = TextUtils.isEmpty(activityId) ? "" : activityId.replaceAll("_", "-");
        return this;
    }

    public ShareRequest withBannerInfo(ShareBannerInfo bannerInfo) {
        if (bannerInfo != null && panelConfig != null) {
            panelConfig.bannerInfo = bannerInfo;
        }
        return this;
    }

    public ShareRequest withBizCode(int bizCode) {
        this.bizCode = bizCode;
        return this;
    }

    public ShareRequest withDowngradeParams(String androidMinVersion, String iosMinVersion, String defaultUrl) {
        // The three values are stored as extras first. The URL is rewritten now only if a web
        // target exists; otherwise a later withWeb call applies them.
        shareInfo.addExtra("aMinVersion", androidMinVersion);
        shareInfo.addExtra("iMinVersion", iosMinVersion);
        shareInfo.addExtra("defaultUrl", defaultUrl);
        if (shareInfo.web != null) {
            appendDowngradeParams();
        }
        return this;
    }

    /**
     * if you don't want to show some platform on share panel, you can set the excludedPlatformList for ShareRequest to
     * exclude the platform which you don't want to show on share panel.
     * eg:
     * you can use like this:
     * <code>
     *    ShareRequest request = ShareRequest.build(activity);
     *    request.withExcludedPlatformList(ShareRequest.SHARE_PLATFORM.FACEBOOK, ShareRequest.SHARE_PLATFORM.LINE, ....));
     *    request.share();
     *   <code/>
     *
     * @param excludedPlatform (all platform is @see{@link com.zalnotra.android.share.api.ShareRequest.SHARE_PLATFORM})
     * @return ShareRequest object.
     */
    public ShareRequest withExcludedPlatformList(SHARE_PLATFORM... excludedPlatform) {
        // A later call replaces the earlier list rather than adding to it. When StringUtil.isNull
        // reports the array as absent, the previous list is kept.
        if (!StringUtil.isNull(excludedPlatform)) {
            excludedPlatformList = Arrays.asList(excludedPlatform);
        }
        return this;
    }

    public ShareRequest withFBPagesPanel(IFBPagePanel fbPagePanel) {
        shareInfo.fbPagePanel = fbPagePanel;
        return this;
    }

    /**
     * Each withImage overload replaces the single image field. withImages writes the media list
     * through a separate setter instead.
     */
    public ShareRequest withImage(String imagePath) {
        shareInfo.image = new MediaImage(imagePath);
        return this;
    }

    public ShareRequest withImage(int resId) {
        shareInfo.image = new MediaImage(resId);
        return this;

    }

    public ShareRequest withImage(MediaImage image) {
        shareInfo.image = image;
        return this;
    }

    public ShareRequest withImage(byte[] bytes) {
        shareInfo.image = new MediaImage(bytes);
        return this;
    }

    public ShareRequest withImage(Bitmap bitmap) {
        shareInfo.image = new MediaImage(bitmap);
        return this;
    }

    public ShareRequest withImage(File file) {
        shareInfo.image = new MediaImage(file);
        return this;
    }

    public ShareRequest withImages(String[] images) {
        // Wraps each path in its own MediaImage, in array order, and replaces ShareInfo's media
        // list. An array that StringUtil.isNull rejects leaves the list unchanged.
        if (!StringUtil.isNull(images)) {
            List<AbsMedia> mediaList = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                mediaList.add(new MediaImage(images[i]));
            }
            shareInfo.setMediaList(mediaList);
        }
        return this;
    }

    public ShareRequest withMediaType(AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        shareInfo.setMediaType(mediaType);
        return this;
    }

    public ShareRequest withPanelConfig(SharePanelConfig config) {
        // Swaps in the whole object, so a title, subtitle or banner set earlier on the old config
        // is lost. Call this before withPanelTitle, withPanelSubTitle and withBannerInfo. Null is
        // ignored.
        if (config != null) {
            panelConfig = config;
        }
        return this;
    }

    public ShareRequest withPanelSubTitle(String subTitle) {
        panelConfig.panelSubTitle = subTitle;
        return this;
    }

    public ShareRequest withPanelTitle(String title) {
        panelConfig.panelTitle = title;
        return this;
    }

    /**
     * if you want to set special platform to share panel, you can set the customPlatformList for ShareRequest.
     * eg:
     * you can use like this:
     * <code>
     *    ShareRequest request = ShareRequest.build(activity);
     *    request.withPlatformList(ShareRequest.SHARE_PLATFORM.FACEBOOK, ShareRequest.SHARE_PLATFORM.LINE, ....));
     *    request.share();
     * <code/>
     *
     * @param platform (all platform is @see{@link com.zalnotra.android.share.api.ShareRequest.SHARE_PLATFORM})
     * @return ShareRequest object.
     */
    public ShareRequest withPlatformList(SHARE_PLATFORM... platform) {
        if (!StringUtil.isNull(platform)) {
            customPlatformList = Arrays.asList(platform);
        }
        return this;
    }

    public ShareRequest withSPM(String spm) {
        shareInfo.addExtra("fromSPM", spm);
        return this;
    }

    public ShareRequest withSharePanel(ISharePanel panel) {
        sharePanel = panel;
        return this;
    }

    public ShareRequest withSourceId(SHARE_SOURCE_ID source) {
        // Needs a non-null source because getValue is called on it. The source's code overwrites
        // any earlier bizCode, e.g. LIVE sets 800.
        shareSourceId = source;
        withBizCode(source.getValue());
        return this;
    }

    public ShareRequest withSubject(String subject) {
        shareInfo.mSubject = subject;
        return this;
    }

    public ShareRequest withTitle(String title) {
        shareInfo.mTitle = title;
        return this;
    }

    public ShareRequest withWeb(MediaWeb mediaWeb) {
        // The new web target is immediately rewritten with any downgrade extras already stored.
        shareInfo.web = mediaWeb;
        appendDowngradeParams();
        return this;
    }

    public ShareRequest withWeb(String url) {
        // setUrl replaces the URL, and then any downgrade extras already stored are appended to
        // it.
        shareInfo.setUrl(url);
        appendDowngradeParams();
        return this;
    }

    public ShareRequest withWebThumbsUrl(String thumbsUrl) {
        shareInfo.setWebThumbsUrl(thumbsUrl);
        return this;

    }

    /**
     * These static entry points match the constructors. The Activity overloads reach the same
     * Context constructors.
     */
    public static ShareRequest build(@Nullable Context context) {
        return new ShareRequest(context);
    }

    public static ShareRequest build(@Nullable Activity activity) {
        return new ShareRequest(activity);
    }

    public static ShareRequest build(@Nullable Context context, @Nullable  SHARE_SOURCE_ID sourceId) {
        return new ShareRequest(context, sourceId);
    }

    public static ShareRequest build(@Nullable Activity activity, @Nullable SHARE_SOURCE_ID sourceId) {
        return new ShareRequest(activity, sourceId);
    }

    public ShareRequest(Context context, SHARE_SOURCE_ID source) {
        // Source and biz code are set before init so they are already present when the request is
        // recorded. A null source leaves bizCode at 0.
        shareSourceId = source;
        if (source != null) {
            withBizCode(source.getValue());
        }
        init(context);
    }

    public ShareRequest(Context context, int bizCode) {
        // Sets a raw biz code with no SHARE_SOURCE_ID, so shareSourceId stays null.
        withBizCode(bizCode);
        init(context);
    }

    /**
     * append the downgrade params from extra to the web url
     */
    private void appendDowngradeParams() {
        // Without a web target or an extras map there is nothing to append.
        if (shareInfo.web == null || shareInfo.getExtra() == null) {
            return;
        }

        try {
            // Starts from the current URL, or from "" when that URL is null or empty.
            StringBuffer urlBuffer = new StringBuffer(TextUtils.isEmpty(shareInfo.web.mUrl) ? "" : shareInfo.web.mUrl);
            if (shareInfo.getExtra().containsKey("aMinVersion")) {
                // The separator is "?" only while the buffer has no "?" yet. For URL "item" with
                // all three extras, the result is
                // "item?aMinVersion=...&iMinVersion=...&defaultUrl=...". Values are turned into
                // strings with "" + and URL-encoded as UTF-8, so a defaultUrl of "a/b" becomes
                // "a%2Fb".
                urlBuffer.append((urlBuffer.indexOf("?") < 0 ? "?" : "&") + "aMinVersion=" + URLEncoder.encode("" + shareInfo.getExtra().get("aMinVersion"), "utf-8"));
            }

            if (shareInfo.getExtra().containsKey("iMinVersion")) {
                urlBuffer.append((urlBuffer.indexOf("?") < 0 ? "?" : "&") + "iMinVersion=" + URLEncoder.encode("" + shareInfo.getExtra().get("iMinVersion"), "utf-8"));
            }

            if (shareInfo.getExtra().containsKey("defaultUrl")) {
                urlBuffer.append((urlBuffer.indexOf("?") < 0 ? "?" : "&") + "defaultUrl=" + URLEncoder.encode("" + shareInfo.getExtra().get("defaultUrl"), "utf-8"));
            }
            // Reached only if every append succeeded. On an exception the stored URL stays as it
            // was.
            shareInfo.setUrl(urlBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
