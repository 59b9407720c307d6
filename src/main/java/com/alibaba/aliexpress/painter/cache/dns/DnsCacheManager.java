/*
 * Resolves image host names for the image loader, choosing between system lookup and an injected
 * httpdns resolver and caching each source's results for 15 minutes. Only the host held in
 * httpDnsHost, chosen once at class load from the image config, may use httpdns; every other host
 * goes straight to lookup. resolveHost reads the shared flags httpDnsAvailable, preferHttpDns and
 * dnsFallback: a failed lookup switches to httpdns, and an empty httpdns cache switches back and
 * schedules a re-resolve. The flag setters persist to default shared preferences and re-resolve on
 * the shared executor; resolveHost must run off the main thread.
 */
package com.alibaba.aliexpress.painter.cache.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.NetworkOnMainThreadException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.image.track.Fetchable;
import app.image.track.ImageLoader;

import com.alibaba.aliexpress.painter.cache.dns.AddressCache.From;
import com.alibaba.aliexpress.painter.util.ImageRateUtil;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;
import com.alibaba.aliexpress.painter.util.ThreadUtils;
import com.bralelix.imagestrategy.util.ImageStrategyConfig2;
import com.bralelix.service.utils.Logger2;

import dns.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片域名的 DNS 缓存：对图片域名在本地 lookup 与 httpdns 之间切换，解析结果按来源缓存。
 */
public class DnsCacheManager {
    public final String tag = "DnsCacheManager";
    public static String httpDnsHost;
    /**
     * Eagerly created singleton; the static setters and the background task always act on this
     * instance.
     */
    public static DnsCacheManager instance = new DnsCacheManager();
    public static final Object lock;
    /**
     * The flags are volatile so changes made on executor threads are seen by resolving threads
     * without taking a lock.
     */
    public volatile boolean httpDnsAvailable;
    public volatile boolean preferHttpDns;
    public volatile boolean dnsFallback; // 为 true 时图片域名优先使用 httpdns 缓存结果
    public AddressCache addressCache;
    /**
     * Created lazily by getExecutor; volatile makes the published pool visible to threads that
     * skip the lock.
     */
    public volatile ScheduledThreadPoolExecutor executor;
    /**
     * If this is null while httpdns is marked available, the resolve call in fetchHttpDns throws,
     * and the catch there turns that into a null result.
     */
    public DnsResolver httpDnsService;

    static {
        // The host is fixed at class initialization; later changes to the config do not change it.
        if (ImageStrategyConfig2.INSTANCE.getCdnNewHost()) {
            httpDnsHost = "images-new.example";
        } else {
            httpDnsHost = "images-legacy.example";
        }
        lock = new Object();
    }

    // 未被使用的状态标记
    public volatile boolean reservedFlag;
    public volatile boolean spareFlag;

    public DnsCacheManager() {
        this.httpDnsAvailable = false;
        this.preferHttpDns = false;
        this.dnsFallback = false;
        this.reservedFlag = false;
        this.spareFlag = false;
        // 15-minute TTL, 900000 ms, for both httpdns and lookup entries.
        addressCache = new AddressCache(15 * 60 * 1000L);
        executor = null;
    }

    public static DnsCacheManager getInstance() {
        return instance;
    }

    /**
     * 设置 httpdns 解析服务
     */
    public void setHttpDnsService(DnsResolver dnsService) {
        this.httpDnsService = dnsService;
    }
    /**
     * 是否处于使用 httpdns 结果的状态
     */
    public boolean isDnsFallback() {
        return dnsFallback;
    }

    /**
     * Needs an ImageLoader instance for its context; apply writes the preference asynchronously.
     */
    public static void savePreference(String key, boolean flag) {
        Context context = ImageLoader.requireInstance().context;
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
        ed.putBoolean(key, flag);
        ed.apply();
    }

    /**
     * 设置 httpdns是否可用
     */
    public static void setHttpDnsAvailable(boolean httpDnsAvailable) {
        // Only a real change is persisted and triggers a forced re-resolve with the current
        // preference, so repeating the same value does nothing.
        if (getInstance().httpDnsAvailable != httpDnsAvailable) {
            savePreference("httpdnsIsAvailable", httpDnsAvailable);

            synchronized (getInstance()) {
                getInstance().httpDnsAvailable = httpDnsAvailable;
            }

            applyPreferHttpDns(getInstance().preferHttpDns, true);

        }

    }

    /**
     * 设置是否优先使用 httpdns，并在后台线程重新解析图片域名
     */
    public static void applyPreferHttpDns(final boolean preferHttpDns, boolean force) {
        // force re-runs resolution even when the preference is unchanged, which
        // setHttpDnsAvailable and resolveHost rely on after availability or cache state changes.
        if (getInstance().preferHttpDns != preferHttpDns || force) {
            savePreference("preferHttpdns", preferHttpDns);

            synchronized (getInstance()) {
                getInstance().preferHttpDns = preferHttpDns;
            }

            Runnable runnable = new Runnable() {
                public void run() {
                    // httpdns branch: resolve the image host from the httpdns cache or remote. On
                    // success, fallback is switched on so resolveHost serves httpdns results, and
                    // the call factory is asked to refresh.
                    if (isPreferHttpDns(getInstance()) && isHttpDnsAvailable(getInstance())) { // 使用httpdns
                        InetAddress[] addresses = DnsCacheManager.resolveHttpDnsOf(getInstance(), getHttpDnsHost());
                        // With no addresses, dnsFallback is left as it was.
                        if (addresses == null || addresses.length <= 0) {
                            return;
                        }

                        DnsCacheManager dc = DnsCacheManager.getInstance();
                        Fetchable fc = ImageLoader.requireInstance().getCallFactory();
                        // In both branches, dnsFallback changes only when the loader has a call
                        // factory.
                        if (fc != null) {
                            synchronized (dc) {
                                setDnsFallback(dc, true);
                            }

                            dc.refreshHttpDnsAsync();
                        }
                    } else { // 使用lookup
                        // Lookup branch: when system resolution succeeds, fallback is switched off
                        // so resolveHost uses lookup, and isReady is called on the factory
                        // directly.
                        InetAddress[] addresses = resolveLookupOf(getInstance(), getHttpDnsHost());
                        if (addresses == null || addresses.length <= 0) {
                            return;
                        }

                        Fetchable fc = ImageLoader.requireInstance().getCallFactory();
                        if (fc != null) {
                            synchronized (getInstance()) {
                                setDnsFallback(getInstance(), false);
                            }

                            fc.isReady();
                        }
                    }
                }
            };
            // Zero-delay task on the shared two-thread pool, so the caller never waits on DNS.
            getInstance().getExecutor().schedule(runnable, 0, TimeUnit.MILLISECONDS);
        }
    }

    public void clearCache() {
        addressCache.clear();
        Logger2.debug(tag, "clear");
    }

    public void refreshHttpDns() {
        Fetchable cf = ImageLoader.requireInstance().getCallFactory();
        if (cf != null) {
            cf.isReady();
        }

    }

    /**
     * Example for the image host with fallback on and httpdns available: an unexpired httpdns
     * entry is returned at once. If it has expired, fallback is cleared, a forced httpdns
     * re-resolve is scheduled, and this call continues to lookup.
     */
    public InetAddress[] resolveHost(String hostname) {
        // Resolution may go to the network, so a call on the main thread throws
        // NetworkOnMainThreadException.
        if (ThreadUtils.isOnMainThread()) {
            throw new NetworkOnMainThreadException();
        }

        InetAddress[] result = null;
        // Hosts other than the image host never use httpdns and never change the flags.
        if (!httpDnsHost.equals(hostname)) {
            result = resolveLookup(hostname);
            return result;
        }

        if (dnsFallback && httpDnsAvailable) {// 处于降级状态，httpdns正常，用httpdns
            result = addressCache.getAddresses(hostname, From.httpdns);
            if (result != null && result.length != 0) {
                Logger2.debug(tag, "dns use httpdns result");
                return result;
            }

            synchronized (this) {
                dnsFallback = false;
            }

            applyPreferHttpDns(true, true);
        }

        result = resolveLookup(hostname);
        // When lookup yields nothing and httpdns is available, httpdns is tried, and preferHttpDns
        // and dnsFallback are set so later calls take the cached httpdns path. The flags are set
        // whatever httpdns returns.
        if ((result == null || result.length == 0) && httpDnsAvailable) {
            Logger2.debug(tag, "dns use httpdns, lookup is  wrong!!");
            result = resolveHttpDns(hostname);
            synchronized (this) {
                preferHttpDns = true;
                dnsFallback = true;
            }
        }

        Logger2.debug(tag, "dns use lookup result");
        return result;
    }

    /**
     * Double-checked lazy creation under the class lock, giving a pool with two core threads.
     */
    public final ScheduledThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (DnsCacheManager.class) {
                if (executor == null) {
                    executor = new ScheduledThreadPoolExecutor(2);
                }
            }
        }

        return executor;
    }

    /**
     * Returns null for any other host; for the image host it returns an unexpired cached httpdns
     * entry, otherwise the result of a remote fetch.
     */
    public final InetAddress[] resolveHttpDns(String hostname) {
        if (!httpDnsHost.equals(hostname)) {
            return null;
        }
        InetAddress[] result = addressCache.getAddresses(hostname, From.httpdns);
        if (result != null && result.length > 0) {
            return result;
        }

        result = fetchHttpDns(hostname);
        if (result != null && result.length > 0) {
            return result;
        }
        return null;
    }

    /**
     * 通过 httpdns 服务解析图片域名并写入缓存
     */
    @Nullable
    public final InetAddress[] fetchHttpDns(String hostname) {
        // Also returns null when httpdns is marked unavailable, so the service is not called then.
        if (!httpDnsHost.equals(hostname) || !httpDnsAvailable) {
            return null;
        }
        Logger2.debug(tag, "getInetAddressFromHttpDnsRemote host:" + hostname);
        try {
            long t = System.currentTimeMillis();
            // Elapsed time is reported only when the service returns a non-empty list; any
            // exception is printed and the method returns null.
            List<InetAddress> resultList = this.httpDnsService.resolve(hostname);
            long dt = System.currentTimeMillis() - t;
            if (resultList != null && resultList.size() > 0) {
                this.reportHttpDnsSpeed(hostname, dt);
            }
            if (resultList != null && resultList.size() > 0) {
                int size = resultList.size();
                if (size > 0) {
                    InetAddress[] inetAddress = new InetAddress[size];
                    // toArray fills the presized array, which is then cached under httpdns and
                    // reported before it is returned.
                    inetAddress = resultList.toArray(inetAddress);
                    addressCache.put(hostname, From.httpdns, inetAddress);
                    reportDnsResult(hostname, inetAddress, From.httpdns);
                    return inetAddress;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * lookup接口
     */
    public final InetAddress[] resolveLookup(String hostname) {
        // The cache is checked first; a hit skips the system resolver and its timing report.
        InetAddress[] result = addressCache.getAddresses(hostname, From.lookup);
        if (result != null && result.length > 0) {
            return result;
        }

        result = fetchLookup(hostname);
        if (result != null && result.length > 0) {
            return result;
        }
        return null;
    }

    /**
     * 通过系统 DNS 解析并写入缓存
     */
    public final InetAddress[] fetchLookup(String hostname) {
        InetAddress[] result = null;
        Logger2.debug(tag, "getInetAddressFromLookupRemote host:" + hostname);

        try {
            long t = System.currentTimeMillis();
            // getAllByName throws UnknownHostException on failure; it is caught, so the method
            // returns null and nothing is cached.
            result = InetAddress.getAllByName(hostname);
            long dt = System.currentTimeMillis() - t;
            if (result != null) {
                this.reportLookupSpeed(hostname, dt);
            }

            if (result != null && result.length > 0) {
                addressCache.put(hostname, From.lookup, result);
                reportDnsResult(hostname, result, From.lookup);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 在主线程调用时转到后台线程执行刷新，否则直接刷新
     */
    public void refreshHttpDnsAsync() {
        // On the main thread the refresh is handed to the executor; elsewhere it runs inline, as
        // when called from applyPreferHttpDns's background task.
        if (ThreadUtils.isOnMainThread()) {
            Runnable run = new Runnable() {
                public void run() {
                    DnsCacheManager.this.refreshHttpDns();
                }
            };
            getInstance().getExecutor().schedule(run, 0, TimeUnit.MILLISECONDS);
        } else {
            this.refreshHttpDns();
        }
    }

    public void reportDnsResult(String host, InetAddress[] addressList, From from) {
        // Reports only results for the image host that are non-empty and pass the RATE_100
        // sampling check.
        if (!TextUtils.isEmpty(host) && httpDnsHost.equals(host) && addressList != null && addressList.length > 0 && ImageRateUtil.shouldSample(ImageRateUtil.Rate.RATE_100)) {
            Map<String, String> pargs = new HashMap<>();
            pargs.put("host", host);
            pargs.put("from", from == From.httpdns ? "httpdns" : "lookup");
            String addr = "";

            // Joins the non-empty address strings with commas, so two addresses give "a,b"; the
            // event is sent only if at least one string was produced.
            for (int i = 0; i < addressList.length; i++) {
                InetAddress inetAddress = addressList[i];
                if (inetAddress != null) {
                    String s = inetAddress.getHostAddress();
                    if (!TextUtils.isEmpty(s)) {
                        if (i == 0) {
                            addr += s;
                        } else {
                            addr += "," + s;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(addr)) {
                pargs.put("ip", addr);
                ImageLoader.requireInstance().reportEvent("IMAGE_DNS_LOOK_UP", pargs);
            }
        }
    }

    /**
     * Sends a sampled event under the IMAGE_RECODE rate, then a metric with the elapsed
     * milliseconds tagged httpdns that is sent on every call.
     */
    public final void reportHttpDnsSpeed(String host, long dt) {
        if (ImageRateUtil.shouldSample(ImageRateUtil.Rate.IMAGE_RECODE)) {
            Map<String, String> pargs = new HashMap<>();
            pargs.put("host", host);
            pargs.put("time", "" + dt);
            pargs.put("from", "okhttp");
            pargs.put("network", NetWorkUtil.getConnectTypeName());
            ImageLoader.requireInstance().reportEvent("IMAGE_HTTP_DNS_SPEED", pargs);
        }

        Map<String, String> dimensions = new HashMap<>();
        Map<String, String> measures = new HashMap<>();
        measures.put("time", "" + dt);
        dimensions.put("host", host);
        dimensions.put("from", "httpdns");
        ImageLoader.requireInstance().reportMetric("painter", "dns", dimensions, measures);
    }

    /**
     * Same reporting as for httpdns, but with its own event name and the metric tagged lookup.
     */
    public final void reportLookupSpeed(String host, long dt) {
        if (ImageRateUtil.shouldSample(ImageRateUtil.Rate.IMAGE_RECODE)) {
            Map<String, String> pargs = new HashMap<>();
            pargs.put("host", host);
            pargs.put("time", "" + dt);
            pargs.put("from", "okhttp");
            pargs.put("network", NetWorkUtil.getConnectTypeName());
            ImageLoader.requireInstance().reportEvent("IMAGE_DNS_SPEED", pargs);
        }

        Map<String, String> dimensions = new HashMap<>();
        Map<String, String> measures = new HashMap<>();
        measures.put("time", "" + dt);
        dimensions.put("host", host);
        dimensions.put("from", "lookup");
        ImageLoader.requireInstance().reportMetric("painter", "dns", dimensions, measures);
    }

    public static String getHttpDnsHost() {
        return DnsCacheManager.httpDnsHost;
    }

    /**
     * Static accessors like this one let the background task reach the singleton's methods and
     * flags.
     */
    public static InetAddress[] resolveHttpDnsOf(DnsCacheManager mgr, String hostname) {
        return mgr.resolveHttpDns(hostname);
    }

    public static InetAddress[] resolveLookupOf(DnsCacheManager mgr, String hostname) {
        return mgr.resolveLookup(hostname);
    }

    public static boolean isPreferHttpDns(DnsCacheManager mgr) {
        return mgr.preferHttpDns;
    }

    public static boolean isHttpDnsAvailable(DnsCacheManager mgr) {
        return mgr.httpDnsAvailable;
    }

    /**
     * Writes the flag without locking; callers in this class wrap the call in synchronized on the
     * manager. It returns the value passed in.
     */
    public static boolean setDnsFallback(DnsCacheManager mgr, boolean isDnsFallback) {
        boolean isDnsFallback1 = isDnsFallback;
        mgr.dnsFallback = isDnsFallback;
        return isDnsFallback1;
    }
}
