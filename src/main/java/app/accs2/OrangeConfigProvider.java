/*
 * Answers the messaging kit's configuration lookups, mostly against the fixed message_switch
 * namespace. getConfig reads through LazadaConfigManager. The getOrangeConfig overloads and
 * isDowngrade read OrangeConfig directly and log each value they read. getOrangeSpConfig delegates
 * to ConfigCache, using a namespace and key given by the caller. Failures in the direct
 * OrangeConfig reads are caught and become an empty string or false instead of propagating.
 */
package app.accs2;

import app.chat.ConfigCache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.cache.LazadaConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.orange.OrangeConfig;

public class OrangeConfigProvider implements ConfigurableInfoProvider {

    public final String namespace = "message_switch";
    public final String demoteKey = "imIsDemote";

    @Override
    public String getConfig(String key, String defaultValue) {
        return LazadaConfigManager.getInstance().getConfig2(namespace, key, defaultValue);
    }

    @Override
    public String getOrangeConfig(String key, String defaultValue) {
        try {
            if (TextUtils.isEmpty(namespace)) {
                return null;
            }
            String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
            AppLog.logInfo("OrangeProvider", key + " = " + value);
            return value;
        } catch (Exception e) {
            // Any exception during the read or the logging yields an empty string.
            return "";
        }
    }

    /**
     * Orange开关读取
     *
     * @param spKey           sp中存放键
     * @param defaultVal      默认值
     * @param orangeNamespace orange命名空间
     * @param orangeKey       orange中开关键值
     */
    @Override
    public String getOrangeSpConfig(@NonNull final String spKey, @NonNull String defaultVal, @NonNull String orangeNamespace, @NonNull String orangeKey) {
        // ConfigCache resolves the value from the stored key, the default and the Orange namespace
        // and key. All inputs and the result are logged on one line so that a switch value can be
        // traced.
        String result = ConfigCache.getInstance().resolve(spKey, defaultVal, orangeNamespace, orangeKey);
        AppLog.logInfo("OrangeProvider", "spKey:" + spKey + ",defaultVal:" + defaultVal + ",orangeNamespace:" + orangeNamespace + ",orangeKey:" + orangeKey + ",result:" + result);
        return result;
    }

    @Override
    public boolean isDowngrade() {
        try {
            // Boolean.parseBoolean yields true only for the text "true" in any letter case. A
            // missing value (which falls back to "false"), a null, or any other text leaves the
            // downgrade off, and an exception also returns false.
            boolean isDown = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(namespace, demoteKey, "false"));
            AppLog.logInfo("OrangeProvider", "isDowngrade" + " =" + isDown);
            return isDown;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getOrangeConfig(String namespace, String key, String defaultValue) {
        try {
            // The namespace parameter hides the field, so the caller's namespace is used. A null
            // or empty namespace returns an empty string without reading anything.
            if (TextUtils.isEmpty(namespace)) {
                return "";
            }
            String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
            AppLog.logInfo("OrangeProvider", key + " = " + value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
