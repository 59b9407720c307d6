/*
 * Describes how a plugin is launched; ZipStart, the only variant here, carries a package zip URL
 * and an optional MD5, plus an app key, a unique key, a JS bundle URL and a capability. from() is
 * a shorthand for the two-argument constructor, and the setters return the same object so calls
 * can be chained.
 */
package com.taobao.qianniu.qap.runtime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class StartType {

    public static ZipStart from(@NonNull String zipUrl, @Nullable String md5) {
        return new ZipStart(zipUrl, md5);
    }

    public static class ZipStart extends StartType {
        @NonNull
        public String zipUrl = null;

        @Nullable
        public String appkey="";
        @Nullable
        public String mMD5 = null;
        @Nullable
        public String unique="";

        public String mJSBundleUrl = null;
        public String mCapability = null;

        public ZipStart(@NonNull String zipUrl, @Nullable String md5) {
            this.zipUrl = zipUrl;
            this.mMD5 = md5;
        }



        public ZipStart(@NonNull String zipUrl, @Nullable String md5, String jsbundleUrl, String mCapability) {
            this(zipUrl, md5);
            mJSBundleUrl = jsbundleUrl;
            this.mCapability = mCapability;
        }

        public String getAppkey() {
            return appkey;
        }

        public String getMD5() {
            return mMD5;
        }

        public String getUnique() {
            return unique;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public ZipStart setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public ZipStart setUnique(String unique) {
            this.unique = unique;
            return this;
        }
    }
}
