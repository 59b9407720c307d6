// Stand-in for the maker's security SDK wrapper around android.os.Build: the hooked reads of the
// device facts, here straight from the platform's fields.
package com.alibaba.wireless.security.aopsdk.replace.android.os;

public final class Build {

    private Build() {
    }

    public static String getMODEL() {
        return android.os.Build.MODEL;
    }

    public static String getBRAND() {
        return android.os.Build.BRAND;
    }

    public static String getMANUFACTURER() {
        return android.os.Build.MANUFACTURER;
    }

    public static final class VERSION {
        private VERSION() {
        }

        public static String getRELEASE() {
            return android.os.Build.VERSION.RELEASE;
        }
    }
}
