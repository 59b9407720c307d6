/*
 * Keeps one instance of each supported share platform in a fixed order and returns lists of them
 * narrowed by a chain of filters. Callers get either every platform or those matching a list of
 * platform ids, and in both cases the media type is forwarded to each filter. Each call builds a
 * fresh list, so filters that remove entries in place leave the stored map untouched.
 */
package com.zalnotra.android.share.platform;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.filter.FBSupportPlatformFilter;
import com.zalnotra.android.share.filter.IPlatformFilter;
import com.zalnotra.android.share.filter.InstalledPlatformFilter;
import com.zalnotra.android.share.filter.LocalizationPlatformFilter;
import com.zalnotra.android.share.filter.MediaTypePlatformFilter;
import com.zalnotra.android.share.filter.UseHabbitPlatformFilter;
import com.zalnotra.android.share.platform.copyinfo.CopyInfoSharePlatform;
import com.zalnotra.android.share.platform.copylink.CopyLinkSharePlatform;
import com.zalnotra.android.share.platform.download.DownloadSharePlatform;
import com.zalnotra.android.share.platform.facebook.FBGroupSharePlatform;
import com.zalnotra.android.share.platform.facebook.FBMarketplaceSharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;
import com.zalnotra.android.share.platform.instagram.InstagramSharePlatform;
import com.zalnotra.android.share.platform.line.LineSharePlatform;
import com.zalnotra.android.share.platform.lite.FBLiteSharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerSharePlatform;
import com.zalnotra.android.share.platform.sms.SmsSharePlatform;
import com.zalnotra.android.share.platform.system.SystemSharePlatform;
import com.zalnotra.android.share.platform.telegram.TelegramSharePlatform;
import com.zalnotra.android.share.platform.twitter.TwitterSharePlatform;
import com.zalnotra.android.share.platform.viber.ViberSharePlatform;
import com.zalnotra.android.share.platform.whatsapp.WhatsAppSharePlatform;
import com.zalnotra.android.share.platform.zalo.ZaloSharePlatform;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description 管理分享平台的集合类，提供注册，获取列表的能力
 */
public class SharePlatformManager {

    public static SharePlatformManager INSTANCE;
    // 所有平台都在这里
    public LinkedHashMap<ShareRequest.SHARE_PLATFORM, ISharePlatform> allPlatformMap;
    public List<IPlatformFilter> filterList;

    public static SharePlatformManager getInstance() {
        // Created on the first call and reused afterwards, so all callers share the same platform
        // objects and filter caches.
        if(INSTANCE == null) {
            INSTANCE = new SharePlatformManager();
        }
        return INSTANCE;
    }

    public SharePlatformManager() {
        initAllPlatformList();
        initPlatformFilterList();
    }

    private void initAllPlatformList() {
        // The map is created only if missing; a put for an existing key replaces the stored
        // platform.
        if(allPlatformMap == null) {
            allPlatformMap = new LinkedHashMap<>();
        }
        // The LinkedHashMap's insertion order is the order getAllPlatformList() returns, so moving
        // a put moves that platform in the share list; 17 platforms are registered.
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.LINE, new LineSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.WHATSAPP, new WhatsAppSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.FACEBOOK, new FacebookSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.FACEBOOK_LITE, new FBLiteSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.FACEBOOK_GROUP, new FBGroupSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.FACEBOOK_MARKETPLACE, new FBMarketplaceSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.MESSENGER, new MessengerSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.INSTAGRAM, new InstagramSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.TWITTER, new TwitterSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.TELEGRAM, new TelegramSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.ZALO, new ZaloSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.VIBER, new ViberSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.SMS, new SmsSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.COPY_INFO, new CopyInfoSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.COPY_LINK, new CopyLinkSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.DOWNLOAD, new DownloadSharePlatform());
        allPlatformMap.put(ShareRequest.SHARE_PLATFORM.SYSTEM, new SystemSharePlatform());
    }

    private void initPlatformFilterList() {
        // Filters run in this order, each on the previous one's output; FBSupportPlatformFilter
        // runs last, after InstalledPlatformFilter has already dropped platforms that need an app
        // that isn't installed.
        filterList = new ArrayList<>();
        filterList.add(new LocalizationPlatformFilter());
        filterList.add(new UseHabbitPlatformFilter());
        filterList.add(new InstalledPlatformFilter());
        filterList.add(new MediaTypePlatformFilter());
        filterList.add(new FBSupportPlatformFilter());
    }

    /**
     * 获取所有平台集合
     */
    public List<ISharePlatform> getAllPlatformList() {
        // A new ArrayList per call keeps in-place removal by filters from touching allPlatformMap.
        List<ISharePlatform> list = new ArrayList<>();
        for(ShareRequest.SHARE_PLATFORM platform : allPlatformMap.keySet()) {
            list.add(allPlatformMap.get(platform));
        }
        return list;
    }

    public List<ISharePlatform> getPlatformListByIds(List<ShareRequest.SHARE_PLATFORM> platformIds,
                                                     AbsMedia.SHARE_MEDIA_TYPE shareMediaType) {
        // The result keeps the order of platformIds, skips ids with no registered platform, and
        // lists a repeated id once per occurrence.
        List<ISharePlatform> list = new ArrayList<>();
        for(ShareRequest.SHARE_PLATFORM id : platformIds) {
            ISharePlatform item = allPlatformMap.get(id);
            if(item != null) {
                list.add(item);
            }
        }
        // This list is filtered before it is returned, unlike the one from getAllPlatformList().
        return filterPlatformList(list, shareMediaType);
    }

    /**
     * 按分享类型获取过滤后的平台集合
     */
    public List<ISharePlatform> getPlatformListByShareType(final AbsMedia.SHARE_MEDIA_TYPE shareMediaType) {
        // Example: with media type m, every registered platform passes through the five filters,
        // each receiving m as its first extra argument.
        return filterPlatformList(getAllPlatformList(), shareMediaType);
    }

    /**
     * 给平台做过滤，过滤不符合的平台，比如需要安装却没安装的，和当前地区支持不一样的，
     * 也可以像fb一样过滤同类型的其他客户端app。
     */
    private List<ISharePlatform> filterPlatformList(List<ISharePlatform> platfromList, Object... params) {
        // If StringUtil.isNull reports the filter list, the platforms come back unfiltered.
        if(!StringUtil.isNull(filterList)) {
            for (IPlatformFilter filter : filterList) {
                // The params array is forwarded as the filter's varargs, so obj[0] is the media
                // type; each filter's returned list feeds the next.
                platfromList = filter.filter(platfromList, params);
            }
        }
        return platfromList;
    }

}
