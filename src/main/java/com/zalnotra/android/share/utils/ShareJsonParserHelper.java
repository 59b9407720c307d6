/*
 * Turns a fastjson object of share parameters into a ShareRequest for the given Context, with one
 * builder call for each key present. Integer codes for media type and platforms are matched
 * against the enum constants whose getValue equals them. A nested object becomes a
 * ShareBannerInfo, and the extras object is copied into a HashMap. Downgrade parameters are
 * applied only when a default URL is supplied, and other top-level keys are ignored.
 */
package com.zalnotra.android.share.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;

import java.util.HashMap;

public class ShareJsonParserHelper {
    public static final String KEY_MEDIA_TYPE = "mediaType";
    public static final String KEY_SOURCE_ID = "sourceId";
    public static final String KEY_ACTIVITY_ID = "activityId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_WEBURL = "webUrl";
    public static final String KEY_WEBTHUMBSURL = "webThumbsUrl";
    public static final String KEY_IMAGEURL = "imageUrl";
    public static final String KEY_PANELTITLE = "panelTitle";
    public static final String KEY_PANELSUBTITLE = "panelSubTitle";
    public static final String KEY_PLATFORMLIST = "platformList";
    public static final String KEY_EXCLUDEDPLATFORMLIST ="excludedPlatformList";
    public static final String KEY_BIZCODE = "bizCode";
    public static final String KEY_BIZDATA = "bizData";
    public static final String KEY_BANNER_INFO ="shareBannerInfo";
    public static final String KEY_BANNER_ACTION_URL = "actionUrl";
    public static final String KEY_BANNER_IMAGE = "backImg";
    public static final String ANDROID_MIN_VERSION = "aMinVersion";
    public static final String IOS_MIN_VERSION = "iMinVersion";
    public static final String DEFAULT_URL = "defaultUrl";
    public static final String KEY_EXTRAS = "extras";


    /**
     * params must be non-null. Every key is optional, and an absent key leaves the matching
     * request field untouched by this method.
     */
    public static ShareRequest buildShareRequestWithJson(Context context, JSONObject params) {

        ShareRequest shareRequest = ShareRequest.build(context);
        if (params.containsKey(KEY_MEDIA_TYPE)) {
            // An unknown code makes getMediaTypeByValue return null, which is passed to
            // withMediaType as is.
            shareRequest.withMediaType(getMediaTypeByValue(params.getIntValue(KEY_MEDIA_TYPE)));
        }

        if (params.containsKey(KEY_SOURCE_ID)) {
            // sourceId and bizCode both feed withBizCode; when both keys are present, the bizCode
            // call further down runs last.
            shareRequest.withBizCode(params.getIntValue(KEY_SOURCE_ID));
        }

        if (params.containsKey(KEY_ACTIVITY_ID)) {
            shareRequest.withActivityId(params.getString(KEY_ACTIVITY_ID));
        }

        if (params.containsKey(KEY_TITLE)) {
            shareRequest.withTitle(params.getString(KEY_TITLE));
        }

        if (params.containsKey(KEY_SUBJECT)) {
            shareRequest.withSubject(params.getString(KEY_SUBJECT));
        }


        if (params.containsKey(KEY_WEBURL)) {
            shareRequest.withWeb(params.getString(KEY_WEBURL));
        }

        if (params.containsKey(KEY_WEBTHUMBSURL)) {
            shareRequest.withWebThumbsUrl(params.getString(KEY_WEBTHUMBSURL));
        }

        if (params.containsKey(KEY_IMAGEURL)) {
            shareRequest.withImage(params.getString(KEY_IMAGEURL));
        }

        if (params.containsKey(KEY_PANELTITLE)) {
            shareRequest.withPanelTitle(params.getString(KEY_PANELTITLE));
        }

        if (params.containsKey(KEY_PANELSUBTITLE)) {
            shareRequest.withPanelSubTitle(params.getString(KEY_PANELSUBTITLE));
        }


        if (params.containsKey(KEY_PLATFORMLIST)) {
            // platformList and excludedPlatformList must hold integer codes, which
            // getPlatformByValue maps one by one.
            shareRequest.withPlatformList(getPlatformByValue(params.getJSONArray(KEY_PLATFORMLIST)));
        }


        if (params.containsKey(KEY_EXCLUDEDPLATFORMLIST)) {
            shareRequest.withExcludedPlatformList(getPlatformByValue(params.getJSONArray(KEY_EXCLUDEDPLATFORMLIST)));
        }

        if (params.containsKey(KEY_EXCLUDEDPLATFORMLIST)) {
            shareRequest.withExcludedPlatformList(getPlatformByValue(params.getJSONArray(KEY_EXCLUDEDPLATFORMLIST)));
        }

        //extras
        if (params.containsKey(KEY_EXTRAS)) {
            // extras must be a JSON object; its entries are copied one level deep by convertToMap.
            shareRequest.setExtra(convertToMap(params.getJSONObject(KEY_EXTRAS)));
        }

        if (params.containsKey(KEY_BIZCODE)) {
            shareRequest.withBizCode(params.getIntValue(KEY_BIZCODE));
        }

        if (params.containsKey(KEY_BIZDATA)) {
            shareRequest.setBizData(params.getString(KEY_BIZDATA));
        }


        if (params.containsKey(KEY_BANNER_INFO)) {
            // Fields missing from the nested banner object come through as null from getString.
            JSONObject bannerJson = params.getJSONObject(KEY_BANNER_INFO);
            ShareBannerInfo shareBannerInfo = new ShareBannerInfo();
            // The banner's activityId is read with the same key name as the top-level activityId.
            shareBannerInfo.activityId = bannerJson.getString(KEY_ACTIVITY_ID);
            shareBannerInfo.activityName = bannerJson.getString("activityName");
            shareBannerInfo.backImg = bannerJson.getString(KEY_BANNER_IMAGE);
            shareBannerInfo.actionUrl = bannerJson.getString(KEY_BANNER_ACTION_URL);
            shareRequest.withBannerInfo(shareBannerInfo);
        }

        //downgrade version
        String aVersion = null;
        if (params.containsKey(ANDROID_MIN_VERSION)) {
            aVersion = params.getString(ANDROID_MIN_VERSION);
        }
        String iVersion = null;
        if (params.containsKey(IOS_MIN_VERSION)) {
            iVersion = params.getString(IOS_MIN_VERSION);
        }
        String downUrl = null;
        if (params.containsKey(DEFAULT_URL)) {
            downUrl = params.getString(DEFAULT_URL);
        }

        // The versions stay null when their keys are absent but are still passed on while
        // defaultUrl is set, e.g. {"defaultUrl":"x"} gives withDowngradeParams(null, null, "x").
        if(!StringUtil.isNull(downUrl)){
            shareRequest.withDowngradeParams(aVersion,iVersion,downUrl);

        }

        return shareRequest;

    }


    /**
     * Scans the enum constants in order and returns the first whose getValue equals value, or null
     * when none does.
     */
    public static AbsMedia.SHARE_MEDIA_TYPE getMediaTypeByValue(int value) {
        for (AbsMedia.SHARE_MEDIA_TYPE type : AbsMedia.SHARE_MEDIA_TYPE.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * The output has one slot per input element, in the same order. Each element is cast to int,
     * so it must be an Integer. A code that matches no platform leaves its slot null: a
     * two-element array whose second code matches nothing gives a length-2 result with null at
     * index 1.
     */
    public static ShareRequest.SHARE_PLATFORM[] getPlatformByValue(JSONArray platforms) {

        Object[] values = platforms.toArray();

        ShareRequest.SHARE_PLATFORM[] sharePlatform = new ShareRequest.SHARE_PLATFORM[values.length];

        for (int i = 0; i < values.length; i++) {
            // The inner loop does not break, so if two constants share a value, the one declared
            // later wins.
            for (ShareRequest.SHARE_PLATFORM type : ShareRequest.SHARE_PLATFORM.values()) {
                if (type.getValue() == (int) values[i]) {
                    sharePlatform[i] = type;
                }
            }
        }

        return sharePlatform;
    }

    /**
     * Same lookup as getMediaTypeByValue, but for source ids; returns null when no constant
     * matches.
     */
    public static ShareRequest.SHARE_SOURCE_ID getSourceIdByValue(int value) {
        for (ShareRequest.SHARE_SOURCE_ID type : ShareRequest.SHARE_SOURCE_ID.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Values are stored exactly as fastjson returns them, so nested objects and arrays stay
     * JSONObject and JSONArray instances.
     */
    public static HashMap<String, Object> convertToMap(JSONObject jsonObject) {
        HashMap<String, Object> hashMap = new HashMap();
        for (String key : jsonObject.keySet()) {
            hashMap.put(key, jsonObject.get(key));
        }
        return hashMap;
    }
}
