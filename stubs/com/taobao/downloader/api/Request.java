/*
 * Stand-in for the maker's download SDK (not served): one file to download, from its url into
 * its cache folder under its name, checked against its MD5 when one is given.
 */
package com.taobao.downloader.api;

import com.taobao.downloader.inner.ILoaderListener;

public class Request {
    public enum Network { MOBILE, WIFI }

    public enum Priority { LOW, NORMAL, HIGH }

    String url;
    boolean useCache;
    String cachePath;
    String name;
    Priority priority = Priority.NORMAL;
    String md5;
    String tag;
    ILoaderListener listener;
    volatile boolean canceled;

    public String getTag() {
        return tag;
    }

    public static class Build {
        private final Request request = new Request();

        public Build setUrl(String url) {
            request.url = url;
            return this;
        }

        public Build setUseCache(boolean useCache) {
            request.useCache = useCache;
            return this;
        }

        public Build setCachePath(String cachePath) {
            request.cachePath = cachePath;
            return this;
        }

        public Build setName(String name) {
            request.name = name;
            return this;
        }

        public Build setPriority(Priority priority) {
            request.priority = priority;
            return this;
        }

        public Build setMd5(String md5) {
            request.md5 = md5;
            return this;
        }

        public Build setTag(String tag) {
            request.tag = tag;
            return this;
        }

        public Build setListener(ILoaderListener listener) {
            request.listener = listener;
            return this;
        }

        public Request build() {
            return request;
        }
    }
}
