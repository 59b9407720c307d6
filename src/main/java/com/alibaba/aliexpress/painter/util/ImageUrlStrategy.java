/*
 * Rewrites image URLs before loading: resolveUrl picks a resized rendition from the scene's size
 * level, the network speed and the screen's shorter side, then adjustForWebp maps known CDN hosts
 * onto the configured host via rewriteHost and adds or strips the WebP suffix according to the
 * loader's support level. Hosts are fixed once by the static initializer, while the host table and
 * size map are static, shared by all instances and refilled by each constructor. The network speed
 * is copied from NetWorkUtil at construction and changes afterwards only through setNetworkSpeed.
 */
package com.alibaba.aliexpress.painter.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import app.image.track.ImageLoader;

import com.bralelix.imagestrategy.image.NetworkSpeed;
import com.bralelix.imagestrategy.util.ImageStrategyConfig2;
import com.bralelix.service.utils.Logger2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageUrlStrategy {

    /**
     * Without a usable context both sides fall back to 1080. On a 1080x2340 screen the shared
     * sizeMap gets 360 for level 0, 540 for level 1, 0 for level -1 and min(2340, 1000) = 1000 for
     * level 2.
     */
    public ImageUrlStrategy(Context context) {
        this.context = context;
        // A snapshot only; later network changes reach this instance only through setNetworkSpeed.
        setNetworkSpeed(NetWorkUtil.getNetworkSpeed());

        int min = 1080;
        int max = 1080;

        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            min = Math.min(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics), com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics));
            max = Math.max(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics), com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics));
        }

        sizeMap.put(0, min / 3);
        sizeMap.put(1, min / 2);
        sizeMap.put(-1, 0);
        sizeMap.put(2, Math.min(max, 1000));
        // Legacy hosts map to primaryHost, already set by the static initializer before any
        // constructor runs; hosts mapped to tfsHost gain its /aetfs path prefix when rewritten.
        domainMapping.put("i00.i.aliimg.com", primaryHost);
        domainMapping.put("i01.i.aliimg.com", primaryHost);
        domainMapping.put("i02.i.aliimg.com", primaryHost);
        domainMapping.put("i03.i.aliimg.com", primaryHost);
        domainMapping.put("i04.i.aliimg.com", primaryHost);
        domainMapping.put("i05.i.aliimg.com", primaryHost);
        domainMapping.put("g01.a.alicdn.com", primaryHost);
        domainMapping.put("g02.a.alicdn.com", primaryHost);
        domainMapping.put("g03.a.alicdn.com", primaryHost);
        domainMapping.put("g04.a.alicdn.com", primaryHost);
        domainMapping.put("g04.a.alicdn.com", primaryHost);
        domainMapping.put("g01.s.alicdn.com", primaryHost);
        domainMapping.put("g02.s.alicdn.com", primaryHost);
        domainMapping.put("g03.s.alicdn.com", primaryHost);
        domainMapping.put("g04.s.alicdn.com", primaryHost);

        // With the flag off, primaryHost is ae01.alicdn.com itself, so this host is left out of
        // the table.
        if (ImageStrategyConfig2.INSTANCE.getCdnNewHost()){
            domainMapping.put("ae01.alicdn.com", primaryHost);
        }
        domainMapping.put("ae02.alicdn.com", primaryHost);
        domainMapping.put("ae03.alicdn.com", primaryHost);
        domainMapping.put("ae04.alicdn.com", primaryHost);
        domainMapping.put("kfdown.s.aliimg.com", primaryHost);
        domainMapping.put("kfdown.a.aliimg.com", primaryHost);

        domainMapping.put("img.alibaba.com", primaryHost);
        domainMapping.put("img.alicdn.com", tfsHost);

        domainMapping.put("gtms01.alicdn.com", tfsHost);
        domainMapping.put("gtms02.alicdn.com", tfsHost);
        domainMapping.put("gtms03.alicdn.com", tfsHost);
        domainMapping.put("gtms04.alicdn.com", tfsHost);

        domainMapping.put("atms01.alicdn.com", tfsHost);
        domainMapping.put("atms02.alicdn.com", tfsHost);

        domainMapping.put("gw.alicdn.com", tfsHost);
    }

    /**
     * Maps a host, exactly as java.net.URL reports it, to the host (and optional path prefix) that
     * rewriteHost puts in its place.
     */
    public static final Map<String, String> domainMapping = new HashMap<String, String>();

    public static String primaryHost;
    public static String tfsHost;
    public static String cbuHost;

    static {
        // Chooses the target hosts once per class load from the CDN flag; tfsHost and cbuHost are
        // primaryHost plus a path segment, so a replacement inserts both host and path.
        if (ImageStrategyConfig2.INSTANCE.getCdnNewHost()) {
            primaryHost = "ae-pic-a1.aliexpress-media.com";
            tfsHost = "ae-pic-a1.aliexpress-media.com/aetfs";
            cbuHost = "ae-pic-a1.aliexpress-media.com/aecbu";
        } else {
            primaryHost = "ae01.alicdn.com";
            tfsHost = "ae01.alicdn.com/aetfs";
            cbuHost = "ae01.alicdn.com/aecbu";
        }
    }


    public Context context;
    /**
     * Selects the resize table in resolveUrl; null turns resizing off.
     */
    public NetworkSpeed networkSpeed = NetworkSpeed.NORMAL; //网络情况
    /**
     * 0 means not yet measured; getMinScreenSide fills it lazily.
     */
    public int cachedMinSide;


    /**
     * Pairs a scene name with a size level: 0, 1 and 2 select the small, medium and large
     * rendition in the build*ModeUrl methods. Scenes at -1 are never resized, since resolveUrl
     * resizes only the three search scenes or levels 0 and above. Scenes are compared by identity.
     */
    public static class ImageScene {
        public static final ImageScene FLOOR = new ImageScene("floor", -1);

        public static final ImageScene SEARCH_SMALL = new ImageScene("searchSmall", 0);
        public static final ImageScene SEARCH_GRID = new ImageScene("searchGrid", 1);
        public static final ImageScene SEARCH_BIG = new ImageScene("searchBig", 2);
        public static final ImageScene DETAIL = new ImageScene("detail", 2);
        public static final ImageScene WISH_LIST = new ImageScene("wishList", 0);
        public static final ImageScene QP = new ImageScene("qp", 1);
        public static final ImageScene PIC_VIEW = new ImageScene("picView", 2);

        public static final ImageScene SUPER_DEALS = new ImageScene("superDeals", 1);

        public static final ImageScene SKU_PIC_VIEW = new ImageScene("skuPicView", 2);
        public static final ImageScene SKU = new ImageScene("sku", 0);

        public static final ImageScene SHOP_CART = new ImageScene("shopCart", 0);
        public static final ImageScene CONVERSATION_LIST = new ImageScene("conversationList", 0);
        public static final ImageScene CONVERSATION_DETAIL = new ImageScene("conversationDetail", -1);
        public static final ImageScene CONVERSATION_ORDER_LIST = new ImageScene("conversationOrderList", 0);
        public static final ImageScene CONVERSATION_ORDER_DETAIL = new ImageScene("conversationOrderDetail", -1);


        public static final ImageScene FEEDBACK_AVATAR = new ImageScene("FeedbackAvatar", 0);
        public static final ImageScene FEEDBACK_SMALL = new ImageScene("FeedbackSmall", 0);
        public static final ImageScene FEEDBACK_FULL = new ImageScene("FeedbackFull", 2);

        public static final ImageScene OWNER_AVATAR = new ImageScene("OwnerAvatar", 0);

        public static final ImageScene CATEGORY_LV1_BIG = new ImageScene("categoryLv1Big", 2);

        public static final ImageScene CATEGORY_LV1_W4H3 = new ImageScene("categoryLv1w4h3", 1);

        public static final ImageScene CATEGORY_LV_N = new ImageScene("categoryLvN", 0);

        public static final ImageScene FLASH_DEALS = new ImageScene("flashDeals", 0);

        public static final ImageScene STORE_RECOMMEND = new ImageScene("storeRecommend", 2);

        public static final ImageScene SELLER_STORE_FLOOR = new ImageScene("sellerStoreFloor", -1);
        public static final ImageScene SELLER_STORE_FLOOR_TITLE = new ImageScene("sellerStoreFloorTitle", -1);

        public static final ImageScene SELLER_STORE_SIGN = new ImageScene("sellerStoreSign", -1);
        public static final ImageScene SELLER_STORE_SIGN_ALT = new ImageScene("sellerStoreSign", -1);

        public static final ImageScene DISPUTE_DETAIL_EVIDENCES = new ImageScene("disputeDetailEvidences", -1);
        public static final ImageScene DISPUTE_HISTORY_EVIDENCES = new ImageScene("disputeHistoryEvidences", -1);

        public static final ImageScene UGC = new ImageScene("ugc", -1);


        public static final ImageScene DEFAULT_SCENE = new ImageScene("default", -1);
        public String sceneName;
        public int sizeLevel;

        public ImageScene(String scene, int sizeLevel) {
            this.sceneName = scene;
            this.sizeLevel = sizeLevel;
        }

        public String getName() {
            return sceneName;
        }
    }

    /**
     * Static and keyed by size level; every constructor overwrites it with values from that
     * instance's screen.
     */
    public static SparseIntArray sizeMap = new SparseIntArray();

    /**
     * When true, every scene with a size level of 0 or more is resized, not only the three search
     * scenes.
     */
    public static boolean bypassSmall = false;
    /**
     * Forces the _.webp suffix onto every resized URL, even when the source was not WebP.
     */
    public static boolean webpEnabled = false;
    /**
     * Lets adjustForWebp append _.webp to PNG URLs on the listed hosts when the loader's support
     * level is 4 or more.
     */
    public static boolean webpForPng = true;

    /**
     * Returns null for null and leaves URLs not starting with http untouched. scene must not be
     * null, since its size level is read for any non-search scene.
     */
    public String resolveUrl(String url, ImageScene scene) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return url;
        }
        // 搜索场景，或开启开关且尺寸等级有效的场景，按网络状况选择尺寸
        if (scene == ImageScene.SEARCH_SMALL || scene == ImageScene.SEARCH_GRID || scene == ImageScene.SEARCH_BIG || (scene.sizeLevel >= 0 && bypassSmall)) {
            // A null speed, or a value other than LOW, NORMAL or GOOD, falls through to the
            // unresized URL below.
            if (networkSpeed != null) {
                switch (networkSpeed) {
                    case LOW:
                        return adjustForWebp(buildLowModeUrl(url, scene.sizeLevel));
                    case NORMAL:
                        return adjustForWebp(buildNormalModeUrl(url, scene.sizeLevel));
                    case GOOD:
                        return adjustForWebp(buildGoodModeUrl(url, scene.sizeLevel));
                    default:
                        adjustForWebp(buildNormalModeUrl(url, scene.sizeLevel));
                        break;
                }
            }
        }
        // The unresized path still goes through host rewriting and the WebP adjustment.
        return adjustForWebp(url);
    }

    public String adjustForWebp(String url) {
        int webpType = ImageLoader.requireInstance().getWebpSupportType();
        String baseUrl = rewriteHost(url);
        if (webpType < 2) {
            if (baseUrl.endsWith("_.webp")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - "_.webp".length());
            }
        } else if (webpType >= 2 && webpType < 4) {
            if (baseUrl.endsWith("_.webp") && baseUrl.contains(".png")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - "_.webp".length());
            }
        } else if (webpForPng && webpType >= 4) {
            if (baseUrl.endsWith(".png")) {
                if (baseUrl.contains("ae-pic-a1.aliexpress-media.com") || baseUrl.contains("ae01.alicdn.com") || baseUrl.contains("i00.i.aliimg.com")) {
                    baseUrl = baseUrl + "_.webp";
                }
            }
        }

        return baseUrl;
    }

    /**
     * Needs a non-null context, unlike the constructor, which tolerates a missing one. It is
     * measured once and reused; taking the shorter side keeps the value the same in both
     * orientations.
     */
    public final int getMinScreenSide() {
        if (cachedMinSide == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            cachedMinSide = Math.min(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics), com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics));
        }
        return cachedMinSide;
    }

    @NonNull
    public final String normalizeUrl(String url) {
        String result = url;
        if (url.endsWith(".jpg")) {
            result = url + "_.webp";
        }
        result = result.startsWith("https://") ? result : result.replace("http://", "https://");
        return result;
    }

    public final String rewriteHost(String url) {
        if (!ImageLoader.requireInstance().isImageDomainSharing()) {
            return url;
        }
        String result = url;
        if (url.contains(primaryHost)) {
            //命中地址无需处理Host
            result = normalizeUrl(result);
        } else {
            try {
                URL url1 = new URL(url);
                if (url1.getProtocol() != null && ("http".equals(url1.getProtocol()) || "https".equals(url1.getProtocol()))) {
                    String host = url1.getHost();
                    if (domainMapping.containsKey(host)) {
                        //需要替换Host
                        result = url.replaceFirst(host, domainMapping.get(host));
                        result = normalizeUrl(result);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    //good
    public final String buildGoodModeUrl(String url, int size) {
        Logger2.info("ImageLoader.ImageUrlStrategy", "handleGoodMode");
        ImageUrlUtils.ImageUrlInfo info = ImageUrlUtils.getUrlInfo(url);

        if (!info.hasSizeSuffix) {
            return url;
        }

        String resoleved = null;
        int min = getMinScreenSide();

        if (min <= 1080) {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._640_640.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._350_350.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
            }
        } else {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._960_960.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._350_350.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
            }
        }

        // The suffix follows the source format or the global webpEnabled switch; adjustForWebp may
        // still strip it afterwards, depending on the loader's support level.
        if (info.isWebp || webpEnabled) {
            resoleved += "_.webp";
        }

        return resoleved;
    }

    //low
    public final String buildLowModeUrl(String url, int size) {
        Logger2.info("ImageLoader.ImageUrlStrategy", "handleLowMode");
        ImageUrlUtils.ImageUrlInfo info = ImageUrlUtils.getUrlInfo(url);

        if (!info.hasSizeSuffix) {
            return url;
        }

        String resoleved = null;
        int min = getMinScreenSide();

        if (min <= 480) {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._120_120.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._120_120.getValue() + "." + info.extension;
                    break;
            }
        } else if (min <= 1080) {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._350_350.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._120_120.getValue() + "." + info.extension;
                    break;
            }
        } else {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._350_350.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._120_120.getValue() + "." + info.extension;
                    break;
            }
        }

        if (info.isWebp || webpEnabled) {
            resoleved += "_.webp";
        }

        return resoleved;
    }


    //normal
    public final String buildNormalModeUrl(String url, int size) {
        Logger2.info("ImageLoader.ImageUrlStrategy", "handleNormalMode");
        ImageUrlUtils.ImageUrlInfo info = ImageUrlUtils.getUrlInfo(url);

        if (!info.isStandardFormat()) {
            return url;
        }

        String resoleved = null;
        int min = getMinScreenSide();

        // Shorter side of 480 or less: _350_350, _220_220 and _120_120 for levels 2, 1 and 0.
        if (min <= 480) {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._350_350.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._120_120.getValue() + "." + info.extension;
                    break;
            }
        } else if (min <= 1080) {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._640_640.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
            }
        } else {
            switch (size) {
                case 2:
                    resoleved = info.path + ImageResizeEnum._640_640.getValue() + "." + info.extension;
                    break;
                case 1:
                    resoleved = info.path + ImageResizeEnum._350_350.getValue() + "." + info.extension;
                    break;
                case 0:
                    resoleved = info.path + ImageResizeEnum._220_220.getValue() + "." + info.extension;
                    break;
            }
        }

        if (info.isWebp || webpEnabled) {
            resoleved += "_.webp";
        }

        return resoleved;
    }


    /**
     * Nothing in this class refreshes the speed from NetWorkUtil after construction; null turns
     * resizing off in resolveUrl.
     */
    public void setNetworkSpeed(NetworkSpeed networkSpeed) {
        this.networkSpeed = networkSpeed;
    }


}
