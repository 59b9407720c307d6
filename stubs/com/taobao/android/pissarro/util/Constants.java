/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.util;

/**
 * The picker's shared flags.
 */
public class Constants {

    /** What the pick used, for its tracking. */
    public static class Statictis {

        private static boolean sIsUsageCut;

        public static void setIsUsageCut(boolean isUsageCut) {
            sIsUsageCut = isUsageCut;
        }
    }
}
