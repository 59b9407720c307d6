/*
 * Supplies the messaging kit with environment values for a seller app. Most values are read on
 * each call from ServiceLocator's account config and policy, AppEnvironment's country code and
 * AppInfo2. The Application passed to the constructor is the only state held here. Encryption and
 * decryption are both gated by the account config's dynamic-encrypt switch and go through the
 * security guard component taken from the global context. Several answers are fixed constants:
 * page size 100, seller true, app never in the background and no debugger connected.
 */
package app.accs2;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.util.Locale;
import java.util.Map;

import app.language.SellerLanguageManager;
import app.runtime.global.AppGlobals;
import eq.AppEnvironment;
import mp.AppInfo2;
import app.msgcenter.ui.LocaleContextWrapper;
import runtime.config.ServiceLocator;

/**
 * IM需要的参数
 */
public class DefaultEnvParamsProvider implements EnvParamsProvider {

    /**
     * Held so that getApplication can return it; setApplication replaces it only with a non-null
     * value.
     */
    public Application application;
    public DefaultEnvParamsProvider(Application app) {
        this.application = app;
    }

    @NonNull
    @Override
    public int getNamespace(String param) {
        // Five country codes map to fixed namespaces; for example, country "bd" returns 12. Any
        // other code falls through to the account config lookup keyed by param, including null,
        // which equals() treats as no match.
        if ("pk".equals(AppEnvironment.getCountryCode())) {
            return 11;
        } else if ("bd".equals(AppEnvironment.getCountryCode())) {
            return 12;
        } else if ("lk".equals(AppEnvironment.getCountryCode())) {
            return 13;
        } else if ("np".equals(AppEnvironment.getCountryCode())) {
            return 14;
        } else if ("mm".equals(AppEnvironment.getCountryCode())) {
            return 15;
        }

        return ServiceLocator.getInstance().getAccountConfig().getNamespace(param);
    }

    @Override
    public long getBizCode() {
        return ServiceLocator.getInstance().getAccountConfig().getBizCode();
    }

    /**
     * 加密
     */
    @Override
    public String encrypt(String str) {
        // There are three outcomes. With the switch off the result is null. With it on, the result
        // is the component's encrypted text, or an empty string when the security guard manager or
        // its encrypt component is unavailable. Callers can therefore tell disabled (null) apart
        // from unavailable ("").
        if (ServiceLocator.getInstance().getAccountConfig().isDynamicEncryptEnabled()) {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppGlobals.getContext());

            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                if (null != dynamicDataEncryptComp) {
                    return dynamicDataEncryptComp.dynamicEncryptDDp(str);
                }
            }
            return "";
        } else {
            return null;
        }
    }

    /**
     * 解密
     */
    @Override
    public String decrypt(String str) {

        // Mirrors encrypt: null when the switch is off, an empty string when the manager or
        // component is missing, and otherwise the decrypted text.
        if (ServiceLocator.getInstance().getAccountConfig().isDynamicEncryptEnabled()) {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppGlobals.getContext());

            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
                if (null != dynamicDataEncryptComp) {
                    return dynamicDataEncryptComp.dynamicDecryptDDp(str);
                }
            }
            return "";
        } else {
            return null;
        }
    }

    @Override
    public Context getLocalContext() {
        // The global context is wrapped so that resources looked up through it use the locale
        // chosen in SellerLanguageManager.
        Locale locale = SellerLanguageManager.getInstance().getLocale();
        return LocaleContextWrapper.wrapWithLocale(AppGlobals.getContext(), locale);
    }

    @Override
    public String getAppKey() {
        return AppInfo2.getInstance().getAppKey();
    }

    @Override
    public String getTTID() {
        return AppInfo2.getInstance().getTtid();
    }
    @NonNull
    @Override
    public String getAusBizType() {
        // With the policy enabled, the account config supplies the type directly.
        if (ServiceLocator.getInstance().getPolicy().isEnabled()) {
            return ServiceLocator.getInstance().getAccountConfig().getAusBizType();
        } else {
            try {
                // Here the policy is read again; while it stays disabled the country is "sg", so
                // the result is the fixed prefix followed by "sg". If building the value throws,
                // the error is logged and the prefix alone is returned.
                String currentCountry = ServiceLocator.getInstance().getPolicy().isEnabled() ? AppEnvironment.getCountryCode() : "sg";
                return "lazada-im-" + currentCountry ;
            } catch (Exception e) {
                MessageLog.e("DefaultEnvParamsProvider", e);
            }
            return "lazada-im-" ;
        }
    }

    /**
     * 是否debug 模式
     */
    @Override
    public boolean isDebug() {
        return AppInfo2.getInstance().isDebug();
    }

    /**
     * 页面大小
     */
    @Override
    public int pageSize() {
        return 100;
    }


    /**
     * 应用是否位于后台
     */
    @Override
    public boolean isAppBackGround() {
        return false;
    }

    /**
     * 是否卖家APP
     */
    @Override
    public boolean isSeller() {
        return true;
    }

    @Override
    public boolean isDebuggerConnected() {
        return false;
    }


    @Override
    public Application getApplication() {
        return this.application;
    }

    @Override
    public void setApplication(Application application) {
        // A null argument is ignored, so the application kept from the constructor or an earlier
        // call is never cleared.
        if (application != null) {
            this.application = application;
        }
    }

    @NonNull
    @Override
    public Map<String, String> getRemoteApis() {
        return ServiceLocator.getInstance().getAccountConfig().getRemoteApis();
    }

    @Override
    public String getMtopAccessToken() {
        return ServiceLocator.getInstance().getAccountConfig().getMtopAccessToken();
    }

    @Override
    public String getMtopAccessKey() {
        return ServiceLocator.getInstance().getAccountConfig().getMtopAccessKey();
    }
}
