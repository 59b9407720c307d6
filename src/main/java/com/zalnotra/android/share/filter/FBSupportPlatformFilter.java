/*
 * Narrows a share platform list so the main Facebook entry and the Lite entry don't both stay.
 * With the main app installed, the Lite entry is dropped; with only Lite installed, the main entry
 * is dropped; with neither installed, both are kept. The list passed in is edited in place and
 * returned.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;
import com.zalnotra.android.share.platform.lite.FBLiteSharePlatform;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 关于FB App的分享，需要区分安装情况，国内版本，使用FB的时候，
 * 都会显示出来2个，一个是FB， 一个是Lite， 需要过滤。
 */
public class FBSupportPlatformFilter implements IPlatformFilter {

    /**
     * 为了减少检测次数，使用一个内存缓存一下
     */
    public Map<String, Boolean> installedPackageCache = new HashMap<>();

    /**
     * Memoizes the install check per package; the first answer is kept for the life of this
     * filter, so a later install or uninstall isn't seen.
     */
    private boolean getInstalledPackage(String pkg) {
        if(installedPackageCache.get(pkg) == null) {
            installedPackageCache.put(pkg, PackageUtils.isAppInstalled(pkg));
        }
        return installedPackageCache.get(pkg);
    }

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> platformList, Object... obj) {
        final boolean fbInstalled = getInstalledPackage("com.facebook.katana");
        final boolean fbLiteInstalled = getInstalledPackage("com.facebook.lite");

        if(!StringUtil.isNull(platformList)) {
            for(int i = 0; i < platformList.size(); i ++) {
                ISharePlatform item = platformList.get(i);
                if(item instanceof FacebookSharePlatform) {
                    if(fbInstalled) {
                        // 安装fb的情况, 不做处理
                    } else {
                        if(fbLiteInstalled) {
                            // fb 没安装，安装了lite做转换
                            platformList.remove(i);
                            // Stepping i back after a removal makes the next pass read the element
                            // that slid into slot i instead of skipping it.
                            i --;
                        }
                    }
                } else if(item instanceof FBLiteSharePlatform) {
                    if(fbInstalled) {
                        // 安装fb的情况, 删除Lite
                        platformList.remove(i);
                        i --;
                    } else {
                        // fb 没安装，Lite 不做处理
                    }
                }
            }
        }
        return platformList;
    }
}
