/*
 * Turns image URLs into sized variants tagged for quality, chosen for the screen and the network.
 * buildImageUrl and buildImageUrlWithOptions trim a URL and keep only URLs on the listed CDN
 * hosts. They may move it onto the default host, then append a size token, quality and sharpen
 * tokens, an extension and a webp suffix ahead of the split-off query or fragment. Sizes come from
 * reqSize scaled for the current network speed and for screen density, then rounded onto ascending
 * step tables by findStepIndex or nearestStep. All tables and flags are public mutable fields,
 * filled by configure or the setters. Until initDensity runs, density stays 1 and highDensity
 * stays false.
 */
package com.bralelix.imagestrategy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bralelix.imagestrategy.image.NetworkSpeed;
import app.log4.AppLogger;
import app.log4.ImageConfigProvider;
import app.log4.ImageRequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The public fields below are written by configure and the setters and read on every build call;
 * callers normally share the single instance from getInstance.
 */
@SuppressLint("NewApi")
/**
 * 类: AEImageUrlStrategy
 * 功能: 图片URL策略工具,负责图片适配逻辑
 * 1. 支持各区区域配置
 * 2. 支持各区default配置
 * 3. 支持webp开关
 * 4. 支持网络状况自适应选档
 */
public class AEImageUrlStrategy {
    /**
     * Starts as the empty NO_SIZES table, which makes pickHeightStep fall back to steps; the field
     * holds the same array object as the constant, so writing into one changes the other.
     */
    public int[] heightSteps = NO_SIZES;
    public int[] widthSteps = FALLBACK_SIZES;
    public int[] cutSteps = STANDARD_SIZES;
    /**
     * General size table, rounded onto by findStepIndex; it must ascend for the binary search to
     * hold.
     */
    public int[] steps = FULL_SIZES;
    public int[] cutSquareSteps = DETAIL_SIZES;
    public int[] squareSteps = EMPTY_SIZES;
    /**
     * Substring matches against these and against alicdnHosts make a URL eligible for the strategy
     * and for host rewriting.
     */
    public String[] cdnSuffixes = CDN_DOMAIN_SUFFIXES;
    public String[] alicdnHosts = ALICDN_HOSTS;
    /**
     * Hosts compared for exact equality with the parsed URL host; a match makes isCdnUrl return
     * false, so the URL passes through unchanged.
     */
    public String[] whitelistHosts = ALIEXPRESS_HOSTS;
    /**
     * Copied from DEFAULT_HOST at construction, so the static block has already chosen its value
     * by then.
     */
    public String defaultHost = DEFAULT_HOST;
    /**
     * Replaces hosts from alicdnHosts in rewriteToDefaultHost; no setter or configure argument
     * changes it.
     */
    public String defaultHostPath = DEFAULT_HOST_PATH;
    /**
     * Stays null until setAreaConfigs or configure sets it; while null, no area lookup happens and
     * the method defaults apply.
     */
    public HashMap<String, AreaConfig> areaConfigs;
    public String[] excludedHosts = NO_HOSTS;
    public boolean enableAreaConfig = true;
    public boolean enableUrlRewrite = true;
    /**
     * Multiplies every scaled size before rounding onto a table; stays 1 until initDensity reads
     * the display.
     */
    public float screenDensity = 1f;
    public boolean enableWebp = true;
    /**
     * Time of the last refresh of networkSpeed in System.nanoTime units; getNetworkSpeed reuses
     * the cached speed for two seconds after it.
     */
    public long lastSpeedCheckNanos;
    public NetworkSpeed networkSpeed = NetworkSpeed.GOOD;
    /**
     * Set by initDensity when density is above 2; it lowers the fallback quality pair from q75/q90
     * to q50/q75.
     */
    public boolean highDensity = false;
    public float cropRatio = 0.15f;
    /**
     * Only read back through isAdaptiveSize and isOriginalUrlEnabled; the build methods do not
     * consult it.
     */
    public boolean adaptiveSize = true;

    public float getDensity() {
        return screenDensity;
    }

    /**
     * A plain width and height pair returned by computeSize. It is a non-static inner class, so
     * each instance is tied to the strategy that created it.
     */
    public class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 内部类: ImageSharpen
     * 功能: 锐化
     */
    public enum ImageSharpen {
        /**
         * Each constant's token is appended verbatim after the quality token, so non, whose token
         * is empty, adds nothing to the URL.
         */
        s100("s100"),
        s110("s110"),
        s120("s120"),
        s130("s130"),
        s140("s140"),
        s150("s150"),
        non("")
        ;
        String mImageSharpen;

        ImageSharpen(String imageSharpen) {
            mImageSharpen = imageSharpen;
        }

        public String getImageSharpen() {
            return mImageSharpen;
        }
    }

    /**
     * 内部类: ImageQuality
     * 功能: 图片质量
     */
    public enum ImageQuality {
        /**
         * The token is appended right after the size, for example 350x350q75; non adds nothing.
         */
        q90("q90"),
        q75("q75"),
        q60("q60"),
        q50("q50"),
        q30("q30"),
        non("")
        ;
        String mImageQuality;

        ImageQuality(String imageQuality) {
            mImageQuality = imageQuality;
        }

        public String getImageQuality() {
            return mImageQuality;
        }
    }

    /**
     * 内部类: CutType
     * 功能: 裁切类型
     */
    public enum CutType {
        /**
         * appendSize compares only against non. Any other constant, and also null, sends sizing to
         * the cut tables.
         */
        xz("xz"),
        non("")
        ;
        String mCutType;

        CutType(String cutType) {
            mCutType = cutType;
        }

        public String getCutType() {
            return mCutType;
        }
    }

    /**
     * 内部类: AreaConfig
     * 功能: 单个区域的图片配置
     */
    public static class AreaConfig{
        /**
         * Not used in lookups: buildImageUrl picks an entry by its map key, with "default" as the
         * fallback key.
         */
        public String areaName;
        public boolean useWebp = true;
        public String lowQuality = ImageQuality.q75.getImageQuality();
        public String highQuality = ImageQuality.q90.getImageQuality();
        public String lowSharpen = ImageSharpen.non.getImageSharpen();
        public String highSharpen = ImageSharpen.non.getImageSharpen();
        /**
         * Scales default to 1, unlike the 0.5, 0.7 and 1.0 the build methods use with no entry. An
         * entry that never sets them leaves reqSize unscaled at every speed.
         */
        public double lowScale = 1;
        public double normalScale = 1;
        public double highScale = 1;

        public void setAreaName(String areaName) {this.areaName = areaName;}

        public void setUseWebp(boolean useWebp) {this.useWebp = useWebp;}

        /**
         * A null or empty value resets the field to q75 instead of keeping the current one; the
         * sharpen setters behave differently and keep theirs.
         */
        public void setLowQuality(String lowQuality) {this.lowQuality = (lowQuality == null ||lowQuality.equals("")) ? ImageQuality.q75.getImageQuality():lowQuality;}

        public void setHighQuality(String highQuality) {this.highQuality = (highQuality == null ||highQuality.equals("")) ? ImageQuality.q90.getImageQuality():highQuality;}

        /**
         * An empty or null value keeps the current sharpen token, which starts out empty.
         */
        public void setLowSharpen(String lowSharpen) {this.lowSharpen = TextUtils.isEmpty(lowSharpen) ? this.lowSharpen:lowSharpen;}

        public void setHighSharpen(String highSharpen) {this.highSharpen  = TextUtils.isEmpty(highSharpen) ? this.highSharpen:highSharpen;}

        /**
         * Zero or negative values are ignored, so these setters never leave a scale at or below
         * zero.
         */
        public void setLowScale(double lowScale) {this.lowScale = (lowScale > 0) ?  lowScale :this.lowScale;}

        public void setNormalScale(double normalScale) {this.normalScale = (normalScale > 0) ?  normalScale :this.normalScale;}

        public void setHighScale(double highScale) {this.highScale = (highScale > 0) ?  highScale :this.highScale;}

        public boolean isUseWebp() {return useWebp;}

        public String getLowQuality() {return lowQuality;}

        public String getHighQuality() {return highQuality;}

        public String getLowSharpen() {return lowSharpen;}

        public String getHighSharpen() {return highSharpen;}

        public double getLowScale() {return lowScale;}

        public double getNormalScale() {return normalScale;}

        public double getHighScale() {return highScale;}

        @Override
        public String toString() {
            // Logging text only; the labels are fixed strings and do not change with the field
            // names.
            return "mAreaName =" + areaName + " mUseWebp =" + useWebp + " mLowNetQ =" + lowQuality + " mHighNetQ =" + highQuality +
                    " mLowNetSharpen =" + lowSharpen + " mHighNetSharpen =" + highSharpen + "mLowNetScale ="+ lowScale +"mNormalNetScale ="+normalScale +  " mHighNetScale =" + highScale ;
        }
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class. The public
     * constructor can still make separate instances with their own field values.
     */
    public static  class InstanceHolder {
        public static final AEImageUrlStrategy INSTANCE = new AEImageUrlStrategy();
    }
    public static AEImageUrlStrategy getInstance() {return InstanceHolder.INSTANCE;}

    public AEImageUrlStrategy() {}

    /**
     * 功能: 设置CDN域名后缀
     */
    public AEImageUrlStrategy setCdnSuffixes(String[] cdnSuffixes) {
        // Stored as given; null means isCdnUrl and rewriteToDefaultHost match only against
        // alicdnHosts.
        this.cdnSuffixes = cdnSuffixes;
        return this;
    }


    /**
     * 功能: 设置尺寸档位
     */
    public AEImageUrlStrategy setWidthSteps(int[] widthSteps) {
        // Null or empty restores the FALLBACK_SIZES table rather than keeping the previous one, so
        // every call leaves a non-empty table for pickWidthStep.
        if (widthSteps != null && widthSteps.length > 0) {
            this.widthSteps = widthSteps;
        } else {
            this.widthSteps = FALLBACK_SIZES;
        }

        return this;
    }

    /**
     * 功能: 设置尺寸档位
     */
    public AEImageUrlStrategy setHeightSteps(int[] heightSteps) {
        if (heightSteps != null && heightSteps.length > 0) {
            this.heightSteps = heightSteps;
        } else {
            // Null or empty resets to the empty table, which pickHeightStep treats as a cue to use
            // steps instead.
            this.heightSteps = NO_SIZES;
        }

        return this;
    }

    /**
     * 功能: 设置裁剪尺寸档位
     */
    public AEImageUrlStrategy setCutSteps(int[] cutSteps) {
        if (cutSteps != null && cutSteps.length > 0) {
            this.cutSteps = cutSteps;
        } else {
            // Null or empty restores STANDARD_SIZES, keeping pickCutSize's non-square branch
            // supplied with at least one entry.
            this.cutSteps = STANDARD_SIZES;
        }

        return this;
    }

    /**
     * 功能: 设置默认的Host
     */
    public AEImageUrlStrategy setDefaultHost(String defaultHost) {
        // An empty or null host restores DEFAULT_HOST, so rewriting keeps a target host after any
        // call.
        if (!TextUtils.isEmpty(defaultHost)) {
            this.defaultHost = defaultHost;
        } else {
            this.defaultHost = DEFAULT_HOST;
        }

        return this;
    }

    /**
     * 功能: 设置白名单Host
     */
    public AEImageUrlStrategy setWhitelistHosts(String[] whitelistHosts) {
        // Stored as given; null or empty turns off the whitelist check in isWhitelistedHost.
        this.whitelistHosts = whitelistHosts;
        return this;
    }

    /**
     *  功能: 设置排除Host
     */
    public AEImageUrlStrategy setExcludedHosts(String[] excludedHosts) {
        // Null or empty leaves the previous list in place, so this setter cannot clear an existing
        // exclusion list.
        if (excludedHosts != null && excludedHosts.length > 0) {
            this.excludedHosts = excludedHosts;
        }

        return this;
    }

    /**
     * 功能: 设置对称图裁剪档位
     */
    public AEImageUrlStrategy setCutSquareSteps(int[] cutSquareSteps) {
        // A table that is not strictly ascending and positive is ignored and the previous one
        // stays, unlike setCutSteps, which falls back to a default.
        if (isValidSteps(cutSquareSteps)) {
            this.cutSquareSteps = cutSquareSteps;
        }

        return this;
    }

    /**
     * 功能: 设置对称图档位
     */
    public AEImageUrlStrategy setSquareSteps(int[] squareSteps) {
        if (isValidSteps(squareSteps)) {
            this.squareSteps = squareSteps;
        }

        return this;
    }

    /**功能: 设置裁剪比例*/
    public AEImageUrlStrategy setCropRatio(String cropRatio) {
        // A null or non-numeric string throws inside parseFloat and is caught, leaving the
        // previous ratio. The range check below still runs on that kept value.
        try {
            this.cropRatio = Float.parseFloat(cropRatio);
        } catch (Exception e) {
            // 解析失败时保留原值
        }
        // Values outside 0 to 1 snap back to 0.15; for example "1.5" parses and is then replaced.
        if (this.cropRatio < 0 || this.cropRatio > 1) {
            this.cropRatio = 0.15f;
        }
        return this;
    }

    /**功能: 设置各个区域的配置*/
    public AEImageUrlStrategy setAreaConfigs(HashMap<String, AreaConfig> areaConfigs) {
        // Stored as given; null switches area lookup off in both build methods.
        this.areaConfigs = areaConfigs;
        return this;
    }

    /**
     * 功能: 设置是否需要精准适配
     * @param isAdaptiveSize 是否需要精准适配
     */
    public void setAdaptiveSize(boolean isAdaptiveSize) {
        this.adaptiveSize = isAdaptiveSize;
    }

    /**
     * 功能: 设置尺寸档位
     */
    public AEImageUrlStrategy setSteps(int[] steps) {
        // Null or empty restores FULL_SIZES, so pickSteppedSize always has an entry to index.
        if (steps != null && steps.length > 0) {
            this.steps = steps;
        } else {
            this.steps = FULL_SIZES;
        }

        return this;
    }

    /**
     * 功能: 通过档位获取最接近档位的index
     */
    public final int findStepIndex(int[] mSteps, int requestSize, boolean upper) {
        // Binary search over an ascending table. On an exact hit it returns that index; otherwise
        // maxIndex ends at the largest entry below the request. With FULL_SIZES and request 300,
        // maxIndex ends at 7 (250): upper returns 8 (350) and lower returns 7.
        int minIndex = 0;
        int maxIndex = mSteps.length - 1;
        int middleIndex = 0;
        while (minIndex <= maxIndex) {
            middleIndex = (minIndex + maxIndex) / 2;
            if (requestSize == mSteps[middleIndex]) {
                return middleIndex;
            } else if (requestSize < mSteps[middleIndex]) {
                maxIndex = middleIndex - 1;
            } else {
                minIndex = middleIndex + 1;
            }
        }
        // A request below the first entry returns index 0 whether upper is set or not, so small
        // sizes round up to the smallest step.
        if (maxIndex < 0) {
            return 0;
        }
        if (upper) {
            // Rounding up past the last entry is clamped: a request of 1000 against FULL_SIZES
            // returns index 10, which holds 960.
            return (maxIndex + 1) > mSteps.length - 1 ? maxIndex : (maxIndex + 1);
        }
        return maxIndex;
    }


    /**
     * For square requests nearestStep searches squareSteps outward from its middle entry for the
     * closest value. Otherwise steps is rounded up when isFetch is set and down when it is not. An
     * empty squareSteps cannot be searched, and appendSize only passes square when the table is
     * non-empty.
     */
    public int pickSteppedSize(int loadSize, boolean isFetch, boolean isSquare) {
        if (isSquare) {
            return nearestStep(squareSteps, squareSteps.length / 2, loadSize);
        } else {
            return steps[findStepIndex(steps, loadSize, isFetch)];
        }
    }

    /**
     * Rounds loadSize onto widthSteps, up when isFetch is set; computeSize uses it for the width
     * when the height is 10000.
     */
    public int pickWidthStep(int loadSize, boolean isFetch) {
        int stepIndex = findStepIndex(widthSteps, loadSize, isFetch);
        return widthSteps[stepIndex];
    }

    /**
     * heightSteps starts empty and is reset to empty by a null or empty setHeightSteps; while it is
     * empty the size is rounded into steps, as pickSteppedSize does without a square table.
     */
    public int pickHeightStep(int loadSize, boolean isFetch) {
        int[] heights = heightSteps.length > 0 ? heightSteps : steps;
        int stepIndex = findStepIndex(heights, loadSize, isFetch);
        return heights[stepIndex];
    }

    /**
     * 图片裁剪缩放接口
     */
    public int pickCutSize(int loadSize, boolean isFetch, boolean isSquare) {
        // Square requests take the entry nearest to loadSize in cutSquareSteps; others round onto
        // cutSteps, up when isFetch is set. With DETAIL_SIZES, 300 starts at 480, walks down past
        // 350 to 220, then picks 350 because 300 is above their midpoint 285.
        if (isSquare) {
            return nearestStep(cutSquareSteps, cutSquareSteps.length / 2, loadSize);
        } else {
            return cutSteps[findStepIndex(cutSteps, loadSize, isFetch)];
        }
    }

    /*
    * url去掉后面多余的字符
    * */
    public final String trimUrl(String url) {
        // Text from the first '|' on is dropped, then every space is removed. "a.jpg|x y" becomes
        // "a.jpg"; a '|' in the first position is not cut.
        if(url == null) return null;
        int endIndex = url.indexOf('|');
        if(endIndex > 0) {
            url = url.substring(0,endIndex);
        }
        return url.replace(" ","");
    }

    /**
     * 功能: 是否启用基于区域的图片策略配置
     */
    public boolean isConfigEnabled() {
        // Asks the config provider, and treats an absent provider as enabled.
        if(ImageConfigProvider.getInstance() != null) {
            return ImageConfigProvider.getInstance().getConfig().isConfigEnabled();
        }else {
            return true;
        }
    }

    /**
     * 功能: 重写到默认Host
     */
    public String rewriteToDefaultHost(String url) {
        // Nothing is rewritten without a target host or a URL.
        if (TextUtils.isEmpty(defaultHost)) {
            return url;
        }

        if (url == null) {
            return url;
        }

        int numExcluded = (excludedHosts != null) ? excludedHosts.length : 0;
        int num = (cdnSuffixes != null) ? cdnSuffixes.length : 0;
        int numAlicdn = (alicdnHosts != null) ? alicdnHosts.length : 0;

        // Any excluded string found anywhere in the URL keeps it unchanged, and this check runs
        // before both rewrite lists.
        for (int i = 0; i < numExcluded; i++) {
            if (excludedHosts != null) {
                String excludedHost = excludedHosts[i];
                if (excludedHost != null && url.indexOf(excludedHost) >= 0) {
                    return url;
                }
            }
        }

        for (int i = 0; i < num; i++) {
            if (cdnSuffixes != null) {
                String cdnDomain = cdnSuffixes[i];
                if (cdnDomain != null) {
                    int index = url.indexOf(cdnDomain);
                    if (index >= 0) {
                        int separatorIndex = url.lastIndexOf("/", index);
                        StringBuilder builder = new StringBuilder(url.length() + 10);
                        String fullPrefix = (separatorIndex >= 0) ? url.substring(0, separatorIndex + 1) : "";
                        String suffix = url.substring(index + cdnSuffixes[i].length());
                        return builder.append(fullPrefix).append(defaultHost).append(suffix).toString();
                    }
                }
            }
        }

        // Reached only when no cdnSuffixes entry matched. The host is replaced the same way, but
        // by defaultHostPath, which may also carry a path segment ahead of the original path.
        for (int i = 0; i < numAlicdn; i++) {
            if (alicdnHosts != null) {
                String alicdnDomain = alicdnHosts[i];
                if (alicdnDomain != null) {
                    int index = url.indexOf(alicdnDomain);
                    if (index >= 0) {
                        int pathStart = url.lastIndexOf("/", index);
                        StringBuilder builder = new StringBuilder(url.length() + 10);
                        String fullPrefix = (pathStart >= 0) ? url.substring(0, pathStart + 1) : "";
                        String suffix = url.substring(index + alicdnHosts[i].length());
                        return builder.append(fullPrefix).append(defaultHostPath).append(suffix).toString();
                    }
                }
            }
        }
        return url;
    }

    public boolean isCdnUrl(String url) {
        // Empty URLs and whitelisted hosts are never treated as CDN URLs. After that, any
        // substring match in either list counts.
        if (TextUtils.isEmpty(url) || isWhitelistedHost(url)) {
            return false;
        }
        if (cdnSuffixes != null && cdnSuffixes.length > 0) {
            for (int i = 0; i < cdnSuffixes.length; i++) {
                String domains = cdnSuffixes[i];
                if (domains != null && url.indexOf(domains) >= 0) {
                    return true;
                }
            }
        }
        if (alicdnHosts != null && alicdnHosts.length > 0) {
            for (int i = 0; i < alicdnHosts.length; i++) {
                String domains = alicdnHosts[i];
                if (domains != null && url.indexOf(domains) >= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 功能: 是否是白名单
     */
    public boolean isWhitelistedHost(String url) {
        // A null URL counts as whitelisted; comparison is exact equality with Uri.getHost(), so a
        // subdomain of a listed host does not match.
        if (url == null) {
            return true;
        }
        int num = (whitelistHosts != null) ? whitelistHosts.length : 0;
        if (num > 0) {
            Uri uri = Uri.parse(url);
            for (int i = 0; i < num; i++) {
                String host = whitelistHosts[i];
                if (host != null && host.equals(uri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 功能: 智能添加区域配置和忽略区域配置
     */
    public String buildImageUrl(String originUrl,
                                 int reqSize,
                                 String areaName,
                                 CutType cutType,
                                 int imageWidth,
                                 int imageHeight,
                                 boolean appWebp,
                                 boolean wantQuality,
                                 boolean isConfig) {
        // Trimming and the CDN check both come before rewriting; a URL outside the CDN lists
        // returns trimmed but otherwise unchanged.
        if (originUrl == null) {
            AppLogger.info("STRATEGY.ALL", "origin url is null");
            return null;
        }
        originUrl = trimUrl(originUrl);
        if (!isCdnUrl(originUrl)) {
            AppLogger.warn("STRATEGY.ALL", "origin not cdn url:%s", originUrl);
            return originUrl;
        }
        // The rewrite runs on the full URL, query and fragment included. rewrittenUrl is kept only
        // for the log line at the end.
        String decideUrl = this.enableUrlRewrite ? rewriteToDefaultHost(originUrl) : originUrl;
        final String rewrittenUrl = decideUrl;
        boolean isSuffix = false;
        String prefix = "";
        // A '#' is looked for first, and only without one is '?' used; a mark at position 0 is not
        // split. The split-off tail is re-appended after every token at the end.
        int index = decideUrl.indexOf("#");
        if (index > 0) {
            prefix = decideUrl.substring(index);
            decideUrl = decideUrl.substring(0, index);
        } else {
            index = decideUrl.indexOf("?");
            if (index > 0) {
                prefix = decideUrl.substring(index);
                decideUrl = decideUrl.substring(0, index);
            }
        }
        // Putting imgwebptag=0 in the tail turns off the webp suffix for this URL.
        isSuffix = !prefix.contains("imgwebptag=0");

        // Trailing size suffixes are cut by their length: "p/a.jpg_sum.jpg" loses 8 characters to
        // "p/a.jpg", and "_m.jpg" or "_b.jpg" lose 6.
        if(decideUrl.endsWith("_sum.jpg")){
            decideUrl = decideUrl.substring(0, decideUrl.length() - 8);
        } else if (decideUrl.endsWith("_m.jpg")||decideUrl.endsWith("_b.jpg")) {
            decideUrl = decideUrl.substring(0, decideUrl.length() - 6);
        }

        // When the parser recognises the URL, its baseUrl replaces decideUrl. An unrecognised URL
        // ending in ".gif" returns here, without the split-off tail. Any other unrecognised URL
        // continues as it is.
        ImageUrlParser.ImageUrlInfo urlInfo = ImageUrlParser.parse(decideUrl);

        if (urlInfo == null) {
            if (decideUrl.endsWith(".gif")) {
                return decideUrl;
            }
        } else {
            decideUrl = urlInfo.baseUrl;
        }

        // These fallbacks hold when no area entry applies or isConfig is false. On a high-density
        // screen they are q50 for slow networks and q75 otherwise; elsewhere q75 and q90.
        String lowQuality = (highDensity ? ImageQuality.q50 : ImageQuality.q75).getImageQuality();
        String highQuality = (highDensity ? ImageQuality.q75 : ImageQuality.q90).getImageQuality();
        String lowSharpen = ImageSharpen.non.getImageSharpen();
        String highSharpen = ImageSharpen.non.getImageSharpen();
        double lowScale = 0.5;
        double normalScale = 0.7;
        double highScale = 1.0;
        boolean isWebp = appWebp;

        //获取各自的区域的配置
        AreaConfig areaConfig = null;
        //是否启用配置
        if (enableAreaConfig && areaConfigs != null) {

            // An empty areaName skips lookup entirely, so even the "default" entry is not used; a
            // name with no entry falls back to "default".
            if (!TextUtils.isEmpty(areaName)) {
                areaConfig = areaConfigs.get(areaName);
                if (areaConfig == null) {
                    areaConfig = areaConfigs.get("default");
                }
            }

            if (areaConfig != null) {
                // With isConfig false a found entry is ignored, including its webp flag, so isWebp
                // stays appWebp.
                if (isConfig) {
                    isWebp = areaConfig.isUseWebp();
                    lowQuality = areaConfig.getLowQuality();
                    highQuality = areaConfig.getHighQuality();
                    lowSharpen = areaConfig.getLowSharpen();
                    highSharpen = areaConfig.getHighSharpen();
                    lowScale = areaConfig.getLowScale();
                    normalScale = areaConfig.getNormalScale();
                    highScale = areaConfig.getHighScale();
                }
            }
        }
        // The parsed format wins; otherwise the format is the URL text from its last '.',
        // including the dot.
        String fileFormat = "";
        if(urlInfo != null && !TextUtils.isEmpty(urlInfo.format)){
            fileFormat = urlInfo.format;
        }
        if(TextUtils.isEmpty(fileFormat) && decideUrl != null){
            index = decideUrl.lastIndexOf('.');
            if(index >= 0){
                fileFormat = decideUrl.substring(index);
            }
        }

        StringBuffer buffer = new StringBuffer(decideUrl.length() + 27);
        buffer.append(decideUrl);

        int loadSize = 0;
        // Tokens are written only for a positive reqSize or a URL with parsed width and height.
        // Otherwise the URL gets at most the webp suffix.
        boolean isNeedNewSize = (reqSize > 0) || (urlInfo != null && urlInfo.height > 0 && urlInfo.width > 0);
        if (isNeedNewSize) {
            buffer.append("_");
            loadSize = appendSize(buffer,
                    urlInfo,
                    imageWidth,
                    imageHeight,
                    lowScale,
                    normalScale,
                    highScale,
                    reqSize, cutType, true);
            // An empty format or ".png" gets no quality or sharpen token but still an extension,
            // ".jpg" when empty. Quality also needs wantQuality.
            if(!TextUtils.isEmpty(fileFormat) && !".png".equals(fileFormat)){
                if (wantQuality) {
                    appendQuality(buffer, lowQuality, highQuality);
                }
                appendSharpen(buffer, lowSharpen, highSharpen);
            }
            appendExtension(buffer, fileFormat);
        }

        // Webp needs the caller or area flag, no imgwebptag=0 in the tail, enableWebp, and a level
        // from getWebpLevel high enough for the format.
        appendWebpSuffix(buffer, isWebp && isSuffix, fileFormat);

        String localUrl = buffer.append(prefix).toString();

        // Logs the density, requested size, scaled size before density, area, the rewritten URL
        // and the result.
        AppLogger.info("STRATEGY.ALL", "Dip = %.1f UISize = %d NewSize = %d Area = %s\nOriginUrl = %s\nDecideUrl = %s",
                screenDensity, reqSize, loadSize, areaName, rewrittenUrl, localUrl);
        return localUrl;
    }

    public String buildImageUrlWithOptions(String originUrl, int reqSize, ImageRequestOptions options) {
        // Skipping returns the URL exactly as passed, without even trimming.
        if (options.isSkipStrategy()) {
            return originUrl;
        }

        if (originUrl == null) {
            AppLogger.warn("STRATEGY.ALL", "origin url is null");
            return null;
        }

        originUrl = trimUrl(originUrl);
        if (!isCdnUrl(originUrl)) {
            AppLogger.warn("STRATEGY.ALL", "origin not cdn url:%s", originUrl);
            return originUrl;
        }

        // getRewriteHost is a tri-state Boolean. Null defers to enableUrlRewrite; true or false
        // forces or blocks the rewrite.
        String decideUrl = ((options.getRewriteHost() == null && this.enableUrlRewrite) || (options.getRewriteHost() != null && options.getRewriteHost())) ? rewriteToDefaultHost(originUrl) : originUrl;
        final String rewrittenUrl = decideUrl;

        boolean isSuffix = false;
        String prefix = "";
        int index = decideUrl.indexOf("#");
        if (index > 0) {
            prefix = decideUrl.substring(index);
            decideUrl = decideUrl.substring(0, index);
        } else {
            index = decideUrl.indexOf("?");
            if (index > 0) {
                prefix = decideUrl.substring(index);
                decideUrl = decideUrl.substring(0, index);
            }
        }

        // Unlike buildImageUrl, the _sum.jpg, _m.jpg and _b.jpg suffixes are not stripped before
        // parsing here.
        ImageUrlParser.ImageUrlInfo urlInfo = ImageUrlParser.parse(decideUrl);
        if (urlInfo == null) {
            if (decideUrl.endsWith(".gif")) {
                return decideUrl;
            }
        } else {
            decideUrl = urlInfo.baseUrl;
        }

        AreaConfig areaConfig = null;
        String areaName = options.getAreaName();
        // Lookup matches buildImageUrl, but a found entry always applies here; no isConfig flag
        // gates it.
        if (enableAreaConfig && areaConfigs != null) {
            if (!TextUtils.isEmpty(areaName)) {
                areaConfig = areaConfigs.get(areaName);
                if (areaConfig == null) {
                    areaConfig = areaConfigs.get("default");
                }
            }
        }

        // Without an entry the scales are 0.5, 0.7 and 1.0 for low, normal and other speeds; an
        // entry supplies its own, which default to 1.
        double lowScale = (areaConfig != null) ? areaConfig.getLowScale() : 0.5;
        double normalScale = (areaConfig != null) ? areaConfig.getNormalScale() : 0.7;
        double highScale = (areaConfig != null) ? areaConfig.getHighScale() : 1.0;


        String fileFormat = "";
        if(urlInfo != null && !TextUtils.isEmpty(urlInfo.format)){
            fileFormat = urlInfo.format;
        }
        if(TextUtils.isEmpty(fileFormat) && decideUrl != null){
            index = decideUrl.lastIndexOf('.');
            if(index >= 0){
                fileFormat = decideUrl.substring(index);
            }
        }

        StringBuffer buffer = new StringBuffer(decideUrl.length() + 27);
        buffer.append(decideUrl);
        int loadSize = 0;
        boolean isNeedNewSize = (reqSize > 0) || (urlInfo != null && urlInfo.height > 0 && urlInfo.width > 0);
        if (isNeedNewSize) {
            buffer.append("_");
            loadSize = appendSizeFromOptions(buffer, urlInfo, options, lowScale, normalScale, highScale, reqSize);
            if(!TextUtils.isEmpty(fileFormat) && !".png".equals(fileFormat)){
                // A null enable flag means on. An explicit quality from the options sets both
                // tokens to the same value and overrides the area entry. The area entry in turn
                // overrides the density fallbacks.
                if (options.getEnableQuality() == null || options.getEnableQuality()) {
                    String finalLowQuality = highDensity ? ImageQuality.q50.getImageQuality() : ImageQuality.q75.getImageQuality();
                    String finalHighQuality = highDensity ? ImageQuality.q75.getImageQuality() : ImageQuality.q90.getImageQuality();
                    if(options.getImageQuality() != null){
                        finalHighQuality = options.getImageQuality().getImageQuality();
                        finalLowQuality = options.getImageQuality().getImageQuality();
                    }else if(areaConfig != null){
                        finalLowQuality = areaConfig.getLowQuality();
                        finalHighQuality = areaConfig.getHighQuality();
                    }
                    appendQuality(buffer, finalLowQuality, finalHighQuality);
                }
                // Sharpen comes only from the area entry; without one both tokens are empty and
                // nothing is appended.
                if (options.getEnableSharpen() == null || options.getEnableSharpen()) {
                    String finalLowSharpen = ImageSharpen.non.getImageSharpen();
                    String finalHighSharpen = ImageSharpen.non.getImageSharpen();
                    if(areaConfig != null){
                        finalLowSharpen = areaConfig.getLowSharpen();
                        finalHighSharpen = areaConfig.getHighSharpen();
                    }
                    appendSharpen(buffer, finalLowSharpen, finalHighSharpen);
                }
            }
            appendExtension(buffer, fileFormat);
        }

        isSuffix = !prefix.contains("imgwebptag=0");

        // Without an entry webp defaults to on. A non-null getEnableWebp overrides the entry
        // either way, and the imgwebptag=0 check still applies on top.
        boolean finalIsWebp = true;
        if(areaConfig != null) finalIsWebp = areaConfig.isUseWebp();
        appendWebpSuffix(buffer, isSuffix && ((options.getEnableWebp() == null && finalIsWebp) || (options.getEnableWebp() != null && options.getEnableWebp())), fileFormat);
        String localUrl = buffer.append(prefix).toString();
        AppLogger.info("STRATEGY.ALL", "Dip = %.1f UISize = %d NewSize = %d Area = %s\nOriginUrl = %s\nDecideUrl = %s",
                screenDensity, reqSize, loadSize, areaName, rewrittenUrl, localUrl);
        return localUrl;
    }

    /**
     * LOW and NORMAL use the low token and every other speed the high one; appendSharpen uses the
     * same split.
     */
    public final void appendQuality(StringBuffer buffer, String low, String high) {
        NetworkSpeed speed = getNetworkSpeed();
        if (speed == NetworkSpeed.LOW || speed == NetworkSpeed.NORMAL) {
            buffer.append(low);
        } else {
            buffer.append(high);
        }
    }

    public final void appendSharpen(StringBuffer buffer, String low, String high) {
        NetworkSpeed speed = getNetworkSpeed();
        if (speed == NetworkSpeed.LOW || speed == NetworkSpeed.NORMAL) {
            buffer.append(low);
        } else {
            buffer.append(high);
        }
    }

    /**
     * An empty format writes ".jpg", so a sized URL always ends with an extension before any webp
     * suffix.
     */
    public final void appendExtension(StringBuffer buffer, String ext) {
        buffer.append(TextUtils.isEmpty(ext) ? ".jpg" : ext);
    }

    /**
     * The size is reqSize times the scale for the current speed, rounded half up: reqSize 101 at
     * lowScale 0.5 gives 51. The returned value is this scaled size before density, not the
     * written pixels. Branch order: explicit w and h (0 counts, negative skips), then the URL's
     * own dimensions, then cutType. A null cutType is not CutType.non, so it takes the cut
     * path.
     */
    public final int appendSize(StringBuffer buffer, ImageUrlParser.ImageUrlInfo urlInfo,
                            int w, int h,
                            double lowScale,double normalScale,double highScale,
                            int reqSize, CutType cutType, boolean shouldFetch) {

        final int size;
        NetworkSpeed speed = getNetworkSpeed();
        if(speed == NetworkSpeed.LOW){
            // Adding 0.5 before truncation rounds half up for positive products: reqSize 100 at
            // highScale 1.0 gives 100, at normalScale 0.7 gives 70.
            size = (int) (reqSize * lowScale + 0.5);
        }else if(speed == NetworkSpeed.NORMAL){
            size = (int) (reqSize * normalScale + 0.5);
        }else {
            size = (int) (reqSize * highScale + 0.5);
        }

        // In buildImageUrl both values come from the caller. 0 by 0 yields a square from the cut
        // tables, and a negative value skips to the URL's own dimensions.
        if (w >= 0 && h >= 0) {
            final ImageSize imageSize = this.computeSize(w, h, size, shouldFetch);
            buffer.append(imageSize.width).append('x').append(imageSize.height);
        } else if (urlInfo != null && urlInfo.width > 0 && urlInfo.height > 0) {
            ImageSize size1 = this.computeSize(urlInfo.width, urlInfo.height, size, shouldFetch);
            buffer.append(size1.width).append('x').append(size1.height);
        } else if (cutType == CutType.non) {
            // shouldFetch is passed as the square flag here, choosing nearestStep over a square
            // table while one is set; rounding up is always on.
            final int loadSize = this.pickSteppedSize((int) (size * screenDensity), true, shouldFetch && squareSteps.length > 0);
            buffer.append(loadSize).append('x').append(loadSize);
        } else {
            // The cut path always rounds up; with shouldFetch set it uses nearestStep over
            // cutSquareSteps, otherwise cutSteps.
            final int loadSize = this.pickCutSize((int) (size * screenDensity), true, shouldFetch);
            buffer.append(loadSize).append('x').append(loadSize);
        }
        return size;
    }

    public final int appendSizeFromOptions(StringBuffer buffer, ImageUrlParser.ImageUrlInfo urlInfo, ImageRequestOptions options,
                                       double lowScale, double normalScale, double highScale, int reqSize) {

        // A null option counts as true, so square tables are preferred unless the caller turns
        // them off.
        boolean shouldFetch = (options.getUseSquareSteps() == null || options.getUseSquareSteps());
        return appendSize(buffer, urlInfo,
                options.getWidth(),
                options.getHeight(),
                lowScale, normalScale, highScale,
                reqSize, options.getCutType(), shouldFetch);
    }

    public final void appendWebpSuffix(StringBuffer buffer, boolean isSuffix, String fileFormat) {
        if (isSuffix && this.enableWebp) {
            // Webp is appended at level 2 or above for most formats but only at 4 or above for
            // ".png"; a level of -1 from a missing provider never qualifies.
            int level = getWebpLevel();
            if(".png".equals(fileFormat)){
                if (level >= 4) {
                    buffer.append("_.webp");
                }
            }else{
                if (level >= 2) {
                    buffer.append("_.webp");
                }
            }
        }
    }

    /**
     * Walks from coarseIndex toward rawReferenceRatio until the walk crosses it, then picks
     * whichever neighbour is nearer. With DETAIL_SIZES from index 3, 500 passes 480, stops at 640
     * and picks 480, since 500 is at most their midpoint 560. 600 picks 640.
     */
    public final int nearestStep(int[] mSteps, int coarseIndex, int rawReferenceRatio) {
        int size = mSteps.length;
        int i;
        int lastDirection = -1;
        index:
        {
            for (i = coarseIndex; i >= 0 && i < size; ) {
                if (rawReferenceRatio > mSteps[i]) {
                    if (lastDirection < 0) {
                        lastDirection = 1;
                    } else if (lastDirection != 1) {
                        break;
                    }
                    i++;
                } else if (rawReferenceRatio < mSteps[i]) {
                    if (lastDirection < 0) {
                        lastDirection = 2;
                    } else if (lastDirection != 2) {
                        break;
                    }
                    i--;
                } else {
                    // An exact match stops the walk and skips nothing: the midpoint checks below
                    // cannot move off an entry that equals the request.
                    break index;
                }
            }
        }

        // Walking past either end clamps to that end: 1000 returns 960 and 100 returns 120 with
        // DETAIL_SIZES.
        if (i < 0) {
            return mSteps[0];
        } else if (i >= size) {
            return mSteps[size - 1];
        }

        if (lastDirection == 1 && rawReferenceRatio <= (mSteps[i - 1] + mSteps[i]) / 2) {
            i = i - 1;
        } else if (lastDirection == 2 && rawReferenceRatio > (mSteps[i + 1] + mSteps[i]) / 2) {
            i = i + 1;
        }
        return mSteps[i];
    }

    /**
     * The first entry must be above zero and each later one above the one before, so {0, 50} and
     * {50, 50} are both rejected.
     */
    public final boolean isValidSteps(int[] steps) {
        if (steps == null || steps.length == 0) {
            return false;
        }
        int last = 0;
        for (int step : steps) {
            if (last >= step) {
                return false;
            }
            last = step;
        }
        return true;
    }

    /**
     * Lists larger or better variants of a square URL. At the URL's own size, only qualities after
     * the one found in the URL are added, in q50, q75, q90 order. Each larger step in
     * cutSquareSteps gets all three. For "..._220x220q75.jpg" that gives 220 with q90, then 350,
     * 480 and so on with each quality.
     */
    public List<String> buildSizeVariants(String originUrl) {
        ImageUrlParser.ImageUrlInfo urlInfo = ImageUrlParser.parse(originUrl);
        // An unparseable URL yields null, while a parsed but non-square one yields an empty list.
        if (urlInfo == null) {
            return null;
        }

        int capacity = originUrl.length() + 10;
        List<String> urls = new ArrayList<>();
        if (urlInfo.width == urlInfo.height && urlInfo.width > 0) {
            for (int size : this.cutSquareSteps) {
                if (size == urlInfo.width) {
                    String url;
                    boolean canAdd = false;
                    for (String quality : QUALITY_SUFFIXES) {
                        if (canAdd) {
                            url = this.buildSizeUrl(capacity, urlInfo, size, quality);
                            if (!TextUtils.isEmpty(url)) {
                                urls.add(url);
                            }
                        }
                        // The match is set after the add check, so the quality already in the URL
                        // is not repeated; the search is a plain substring test on the whole URL.
                        if (originUrl.contains(quality)) {
                            canAdd = true;
                        }
                    }
                } else if (size > urlInfo.width) {
                    for (String quality : QUALITY_SUFFIXES) {
                        String url = this.buildSizeUrl(capacity, urlInfo, size, quality);
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                }
            }
        }

        return urls;
    }

    /**
     * Builds baseUrl plus "_" plus size "x" size, keeping a height of 10000 as it is. Quality is
     * inserted only for jpg or jpeg formats, then come the format and any extension after a
     * further "_".
     */
    public final String buildSizeUrl(int capacity, ImageUrlParser.ImageUrlInfo urlInfo, int size, String quality) {
        if (urlInfo != null) {
            StringBuffer buffer = new StringBuffer(capacity);
            buffer.append(urlInfo.baseUrl);
            buffer.append("_").append(size).append("x");
            if (urlInfo.height == 10000) {
                buffer.append(10000);
            } else {
                buffer.append(size);
            }
            if ((urlInfo.format != null)
                    && (urlInfo.format.contains("jpg") || urlInfo.format.contains("jpeg"))) {
                buffer.append(quality);
            }
            if (urlInfo.format != null) {
                buffer.append(urlInfo.format);
            }
            if (urlInfo.extension != null) {
                buffer.append("_").append(urlInfo.extension);
            }

            return buffer.toString();
        }

        return null;
    }

    /**
     * With no provider the level is -1, which turns off every webp suffix.
     */
    public final int getWebpLevel() {
        if(ImageConfigProvider.getInstance() != null) {
            return ImageConfigProvider.getInstance().getConfig().getWebpLevel();
        }else {
            return -1;
        }
    }

    /**
     * A null context leaves density and highDensity unchanged; a density of exactly 2 does not
     * count as high.
     */
    public void initDensity(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        this.screenDensity = dm.density;
        this.highDensity = (this.screenDensity > 2);
    }

    /**
     * enableWebp and enableAreaConfig are always stored. With area config off, it returns before
     * every other setter, so tables, hosts, area entries and enableUrlRewrite keep their previous
     * values.
     */
    public synchronized void configure(int[] cutSteps, int[] heightBucket, int[] widthBucket, int[] steps, int[] cutSquareSteps,
                                       int[] squareSteps,
                                       HashMap<String, AreaConfig> areaConfigs,
                                       String defaultHost,
                                       String[] excludedHosts,
                                       String[] cdnSuffixes,
                                       String[] whitelistHosts,
                                       String[] alicdnHosts,
                                       boolean enableAreaConfig,boolean enableUrlRewrite,
                                       String cropRatio,
                                       boolean enableWebp) {
        this.enableWebp = enableWebp;
        this.enableAreaConfig = enableAreaConfig;
        if (!enableAreaConfig) {
            return;
        }
        // Each setter applies its own fallback: size tables reset to defaults on empty input,
        // square tables and exclusions keep old values, and suffixes and whitelist take input as
        // given.
        this.setCdnSuffixes(cdnSuffixes);
        this.setCutSteps(cutSteps);
        this.setHeightSteps(heightBucket);
        this.setWidthSteps(widthBucket);
        this.setSteps(steps);
        this.setCutSquareSteps(cutSquareSteps);
        this.setSquareSteps(squareSteps);
        this.setCropRatio(cropRatio);
        this.setAreaConfigs(areaConfigs);
        this.setDefaultHost(defaultHost);
        this.enableUrlRewrite = enableUrlRewrite;
        this.setWhitelistHosts(whitelistHosts);
        this.setExcludedHosts(excludedHosts);
    }

    /**
     * Both 10000, both 0, or neither 10000 with a positive bound gives a square from pickCutSize
     * of the bound times screenDensity. If only height is 10000, width is rounded up to a
     * widthSteps entry and height stays 10000. If only width is 10000, height comes from
     * heightSteps (steps while it is empty) and width stays 10000. Neither 10000 with a bound of 0
     * or less returns the input unchanged.
     */
    public final ImageSize computeSize(int width, int height, int upperBound, boolean nearest) {
        // Stays 10000 unless a width other than 10000 is kept or chosen below.
        int widthSize = 10000;

        if (width == 10000 && height == 10000 || width == 0 && height == 0
                || width != 10000 && height != 10000 && upperBound > 0) {
            int cutSize = this.pickCutSize((int) (upperBound * screenDensity), true, nearest);
            return new ImageSize(cutSize, cutSize);
        }

        if (height == 10000) {
            // Here height is 10000 and width is not, so a width from widthSteps replaces the
            // caller's width and is copied into widthSize below.
            width = pickWidthStep((int) (upperBound * screenDensity), true);
        }
        if (width == 10000) {
            height = pickHeightStep((int) (upperBound * screenDensity), true);
        } else {
            widthSize = width;
        }

        return new ImageSize(widthSize, height);
    }

    /**
     * Whether images load from their original url, with no size or quality of the strategy: so
     * while adaptive sizing is off.
     */
    public boolean isOriginalUrlEnabled() {
        return !adaptiveSize;
    }

    /**
     * Whether an answer must say that it is an image, as the remote settings ask.
     */
    public boolean isContentTypeCheckEnabled() {
        return ImageConfigProvider.getInstance() != null && ImageConfigProvider.getInstance().getConfig().isCheckContent();
    }

    public boolean isAdaptiveSize() {
        return adaptiveSize;
    }

    /**
     * 功能: 获取网络状况
     */
    public final NetworkSpeed getNetworkSpeed() {
        // The provider is asked at most once per two seconds. A missing provider or null speed
        // keeps the previous value, GOOD at start, and still restarts the two-second window.
        final long nowNano = System.nanoTime();
        if (nowNano - lastSpeedCheckNanos > 2_000_000_000L) {
            if(ImageConfigProvider.getInstance() != null && ImageConfigProvider.getInstance().getConfig().getNetworkSpeed() != null) {
                networkSpeed = ImageConfigProvider.getInstance().getConfig().getNetworkSpeed();
            }
            lastSpeedCheckNanos = nowNano;
        }
        return networkSpeed;
    }

    /**
     * 功能: 默认裁剪尺寸档位
     */
    public static final int[] STANDARD_SIZES = new int[]{
            50, 80, 120, 140,
            200, 210, 220, 250,
            350,
            640, 960
    };

    /**
     * 功能: 默认高度档位
     */
    public static final int[] NO_SIZES = new int[]{
    };

    /**
     * 功能: 默认宽度档位
     */
    public static final int[] FALLBACK_SIZES = new int[]{
            220,640,
            960
    };

    /**
     * 功能: 图片URL尺寸档位
     */
    public static final int[] FULL_SIZES = new int[]{
            50, 80, 120, 140,
            200, 210, 220, 250,
            350,
            640, 960
    };

    /**
     * 功能: 对称图裁剪尺寸档位
     */
    public static final int[] DETAIL_SIZES = new int[]{
            120, 220, 350,
            480, 640, 720,
            960
    };

    /**
     * 功能: 对称图尺寸档位
     */
    public static final int[] EMPTY_SIZES = new int[]{
    };

    /**
     * 功能: 白名单Host
     */
    public static final String[] ALIEXPRESS_HOSTS = new String[]{
            "ilce.bralelix.com",
    };

    /**
     * 功能: 阿里CDN域名后缀
     */
    public static final String[] CDN_DOMAIN_SUFFIXES = new String[]{
            ".i.aliimg.com", ".a.alicdn.com", ".s.alicdn.com",
            "ae-pic-a1.aliexpress-media.com",
            "ae01.alicdn.com", "ae02.alicdn.com", "ae03.alicdn.com", "ae04.alicdn.com", "img.alibaba.com"
    };

    /**
     * 功能: 阿里CDN域名
     */
    public static final String[] ALICDN_HOSTS = new String[]{
            "img.alicdn.com",
            "gtms01.alicdn.com", "gtms02.alicdn.com", "gtms03.alicdn.com", "gtms04.alicdn.com",
            "atms01.alicdn.com", "atms02.alicdn.com",
            "gw.alicdn.com"
    };

    /**
     * Empty default exclusion list, so no URL is excluded from rewriting until setExcludedHosts
     * supplies one.
     */
    public static final String[] NO_HOSTS = new String[]{
    };

    /**
     * Chosen once when the class loads and copied into each instance's defaultHost at
     * construction. Changing it later does not affect existing instances.
     */
    public static String DEFAULT_HOST;
    public static String DEFAULT_HOST_PATH;

    static {
        // The flag is read a single time during class initialisation, picking both the host and
        // the host-with-path pair together.
        if (ImageStrategyConfig2.INSTANCE.getCdnNewHost()) {
            DEFAULT_HOST = "ae-pic-a1.aliexpress-media.com";
            DEFAULT_HOST_PATH = "ae-pic-a1.aliexpress-media.com/aetfs";
        } else {
            DEFAULT_HOST = "ae01.alicdn.com";
            DEFAULT_HOST_PATH = "ae01.alicdn.com/aetfs";
        }
    }

    /**
     * Order matters to buildSizeVariants, which treats each entry after the one found in a URL as
     * a better quality to offer.
     */
    public static final String[] QUALITY_SUFFIXES = new String[]{
            "q50", "q75", "q90"
    };
}
