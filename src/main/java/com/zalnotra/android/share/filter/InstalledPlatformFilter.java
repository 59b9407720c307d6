/*
 * Removes, in place, every platform that says it needs an installed app whose package isn't
 * installed, then returns the same list; install checks are memoized per package.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 如果没有安装app，则过滤
 */
public class InstalledPlatformFilter implements IPlatformFilter {

    /**
     * 为了减少检测次数，使用一个内存缓存一下
     */
    public Map<String, Boolean> installedPackageCache = new HashMap<>();

    /**
     * The first check of a package is cached for the life of this filter, so later install changes
     * aren't picked up.
     */
    private boolean getInstalledPackage(String pkg) {
        if(installedPackageCache.get(pkg) == null) {
            installedPackageCache.put(pkg, PackageUtils.isAppInstalled(pkg));
        }
        return installedPackageCache.get(pkg);
    }

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> platformList, Object... obj) {
        if(!StringUtil.isNull(platformList)) {
            for(int i = 0; i < platformList.size(); i ++) {
                ISharePlatform item = platformList.get(i);
                if(item.isNeedInstalled()) {
                    if(!getInstalledPackage(item.getPlatformPackage())) {
                        platformList.remove(i);
                        // Undoing the increment keeps the element shifted into slot i from being
                        // skipped.
                        i --;
                    }
                }
            }
        }
        return platformList;
    }
}
