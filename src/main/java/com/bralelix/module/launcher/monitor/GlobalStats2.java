/*
 * Holds process-wide startup facts and timestamps as mutable static fields that other launcher
 * code writes and the two formatting methods read. Strings start as "unknown", flags as false and
 * times as -1, so an unset value stays recognisable in the output. Fields named ClockTime are
 * shown as offsets from startProcessClockTime by getCostTimeString, while SystemTime fields appear
 * only as raw values in toFormatString.
 */
package com.bralelix.module.launcher.monitor;

public class GlobalStats2 {

    public static boolean isFirstInstall = false;
    public static boolean isFirstLaunch = false;
    public static String lastAppVersion = "unknown";
    public static String appVersion = "unknown";
    public static String installType = "unknown";
    public static String openAppType = "unknown";
    public static String firstStartActivity = "unknown";
    public static String targetActivity = "unknown";
    public static boolean isShowNewUserLanding = false;
    public static boolean isShowSplash = false;

    /**
     * Base that every offset in getCostTimeString is measured from, so it has to be on the same
     * clock as the other ClockTime fields.
     */
    public static long startProcessClockTime = -1;
    public static long appOnAttachClockTime = -1;
    public static long appOnAttachSystemTime = -1;
    public static long appOnCreateClockTime = -1;
    public static long appOnCreateSystemTime = -1;
    public static long targetActivityOnCreateClockTime = -1;
    public static long targetActivityOnResumeClockTime = -1;
    public static long mainActivityOnCreateClockTime = -1;
    public static long mainActivityOnCreateSystemTime = -1;
    /**
     * V1 and V2 are two separate interactive milestones, each kept as a clock value and a
     * wall-clock value, and both pairs are printed side by side.
     */
    public static long interactiveClockTimeV1 = -1;
    public static long interactiveSystemTimeV1 = -1;
    public static long interactiveClockTimeV2 = -1;
    public static long interactiveSystemTimeV2 = -1;


    /**
     * Printed by both methods; nothing in this class sets it.
     */
    public static boolean isHomePageFromCacheInteractiveV2 = false;


    /**
     * Reports each ClockTime milestone as an offset from process start rather than as its raw
     * value: a start of 40000 and an appOnCreateClockTime of 41500 print 1500. With the same
     * start, a milestone still at -1 prints -40001, so a negative offset marks a milestone not yet
     * reached.
     */
    public static String getCostTimeString() {
        String str = "GlobalStats { "
                + "isFirstInstall: " + isFirstInstall
                + ", isFirstLaunch: " + isFirstLaunch
                + ", lastAppVersion: " + lastAppVersion
                + ", appVersion: " + appVersion
                + ", installType: " + installType
                + ", openAppType: " + openAppType
                + ", firstStartActivity: " + firstStartActivity
                + ", targetActivity: " + targetActivity
                + ", isShowNewUserLanding: " + isShowNewUserLanding
                + ", isShowSplash: " + isShowSplash
                + ", [appOnAttach - startProcess]SystemClockTime: " + (appOnAttachClockTime - startProcessClockTime)
                + ", [appOnCreate - startProcess]SystemClockTime: " + (appOnCreateClockTime - startProcessClockTime)
                + ", [mainActivityOnCreate - startProcess]SystemClockTime: " + (mainActivityOnCreateClockTime - startProcessClockTime)
                + ", [interactiveV1 - startProcess]SystemClockTime: " + (interactiveClockTimeV1 - startProcessClockTime)
                + ", [interactiveV2 - startProcess]SystemClockTime: " + (interactiveClockTimeV2 - startProcessClockTime)
                + ", [targetActivityOnCreate - startProcess]SystemClockTime: " + (targetActivityOnCreateClockTime - startProcessClockTime)
                + ", [targetActivityOnResume - startProcess]SystemClockTime: " + (targetActivityOnResumeClockTime - startProcessClockTime)
                + ", isHomePageFromCacheInteractiveV2: " + isHomePageFromCacheInteractiveV2
                + " }";
        return str;
    }

    /**
     * Prints every field raw, including the SystemTime values that getCostTimeString leaves out,
     * so one log line holds the absolute time of each milestone.
     */
    public static String toFormatString() {
        String str = "GlobalStats { isFirstInstall: " + isFirstInstall
                + ", isFirstLaunch: " + isFirstLaunch
                + ", lastAppVersion: " + lastAppVersion
                + ", appVersion: " + appVersion
                + ", installType: " + installType
                + ", openAppType: " + openAppType
                + ", firstStartActivity: " + firstStartActivity
                + ", targetActivity: " + targetActivity
                + ", isShowNewUserLanding: " + isShowNewUserLanding
                + ", isShowSplash: " + isShowSplash
                + ", startProcessSystemClockTime: " + startProcessClockTime
                + ", applicationOnAttachSystemClockTime: " + appOnAttachClockTime
                + ", applicationOnAttachSystemTime: " + appOnAttachSystemTime
                + ", applicationOnCreateSystemClockTime: " + appOnCreateClockTime
                + ", applicationOnCreateSystemTime: " + appOnCreateSystemTime
                + ", targetActivityOnCreateSystemClockTime: " + targetActivityOnCreateClockTime
                + ", targetActivityOnResumeSystemClockTime: " + targetActivityOnResumeClockTime
                + ", mainActivityOnCreateSystemClockTime: " + mainActivityOnCreateClockTime
                + ", mainActivityOnCreateSystemTime: " + mainActivityOnCreateSystemTime
                + ", interactiveSystemClockTimeV1: " + interactiveClockTimeV1
                + ", interactiveSystemTimeV1: " + interactiveSystemTimeV1
                + ", interactiveSystemClockTimeV2: " + interactiveClockTimeV2
                + ", interactiveSystemTimeV2: " + interactiveSystemTimeV2
                + ", isHomePageFromCacheInteractiveV2: " + isHomePageFromCacheInteractiveV2
                + " }";
        return str;
    }

}
