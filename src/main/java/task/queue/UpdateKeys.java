/*
 * Gathers string constants for module names and feature switches, plus two final keys computed by
 * StringDecryptor when the class is first initialized.
 */
package task.queue;

import util.StringDecryptor;

public class UpdateKeys
{
    /**
     * The module and feature names are non-final statics, so any code can reassign them at run
     * time, unlike the two final keys below.
     */
    public static String accsModule = "accs";

    public static String mtopModule = "mtop";

    public static String cacheModule = "cache";

    /**
     * 安全模式
     */
    public static String safeModeFeature = "SafeMode";

    public static String slideFeature = "slide";

    public static String emasPublishFeature = "EmasPublish";

    public static String scanFeature = "scan";
    /**
     * Android升级
     */
    public static String androidUpdateFeature = "android_update";

    public static String androidEmasPublishFeature = "android_emas_publish";

    public static String updateEnabledInterceptorFeature = "update_enabled_interceptor";

    public static String updateCacheHourFeature = "update_cache_hour";

    public static String openUpdateMtopFeature = "open_update_mtop";

    /**
     * 升级UI使用V2版
     */
    public static String updateDialogUiV2Feature = "update_dialog_ui_v2";

    /**
     * Evaluated once during static initialization, so an exception thrown by decrypt would make
     * loading the whole class fail.
     */
    public static final String keyPrimary = StringDecryptor.decrypt("");

    public static final String keySecondary = StringDecryptor.decrypt("");

}
