/*
 * Builds a device-trace request on the BelveRel base, whose constructor fixes the API name and
 * version. fillDeviceInfo gathers carrier, app version, locale, screen, time zone and channel
 * values from the app context and helper classes, then adds them with the lifecycle name as string
 * parameters. It returns this so a caller can chain send(), as DeviceInfoReporter does. Each
 * method first asks InstrumentAPI whether its key is supported by the class's ISurgeon handler; if
 * so, it returns whatever surgeon$dispatch gives instead of running its own body.
 */
package com.bralelix.app.init.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.AndroidUtil;

import app.netrequest.BelveRel;
import appcontext.AppContextHolder;
import app.language.SellerLanguageManager;
import env.ConfigProvider;
import env.RuntimeManager;

import java.util.Locale;

public class NsDeviceInfo extends BelveRel<String> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each constant's name() is sent verbatim as the "lifecycle" parameter, so renaming a constant
     * changes the reported value.
     */
    public enum LifeCycle {
        install,
        open,
        login,
        logout
    }

    public NsDeviceInfo() {
        super("mtop.aliexpress.member.device.trace", "1.0");
        enabled = false;
    }

    /**
     * Looks up the "phone" system service and casts it to TelephonyManager to read the network
     * operator name, so context must be non-null.
     */
    public static String getCarrierName(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1572875844")) {
            return ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
        }
        return (String) iSurgeon.surgeon$dispatch("1572875844", new Object[]{context});
    }

    public static String getClientName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "826001297")) {
            return "AliExpressSeller";
        }
        return (String) iSurgeon.surgeon$dispatch("826001297", new Object[0]);
    }

    /**
     * The value comes from ConfigProvider.getChannel(), looked up through RuntimeManager on every
     * call.
     */
    public final String getLoginId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1634934185")) {
            return RuntimeManager.getProvider(ConfigProvider.class).getChannel();
        }
        return (String) iSurgeon.surgeon$dispatch("1634934185", new Object[]{this});
    }

    public NsDeviceInfo fillDeviceInfo(LifeCycle lifecycle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2133165723")) {
            return (NsDeviceInfo) iSurgeon.surgeon$dispatch("2133165723", new Object[]{this, lifecycle});
        }
        // Every value is read before any addParam call, so if one helper throws, the request gets
        // none of these parameters.
        Context appContext = AppContextHolder.getContext();
        String carrier = getCarrierName(appContext);
        String clientName = getClientName();
        String clientVersion = AndroidUtil.getVersionName(appContext);
        String country = Locale.getDefault().getCountry();
        String lang = SellerLanguageManager.getInstance().getLanguageCode();
        String deviceMode = AndroidUtil.getDeviceModel();
        String dpi = AndroidUtil.getDensityString(appContext);
        String osName = "Android";
        // Build.VERSION.SDK is the API level as a string, for example "33", not the release name.
        String osVersion = Build.VERSION.SDK;
        String systemLanguage = SellerLanguageManager.getInstance().getAppLanguage();
        String screenHeight = AndroidUtil.getScreenHeight(appContext);
        String screenWidth = AndroidUtil.getScreenWidth(appContext);
        String timezone = AndroidUtil.getTimeZoneName();
        String loginId = getLoginId();
        // acceptPushMessage, phoneNumber, romName, shareAddressList and sharePosition are fixed
        // strings that do not depend on device state.
        addParam("acceptPushMessage", "Y");
        addParam("carrier", carrier);
        addParam("clientName", clientName);
        addParam("clientVersion", clientVersion);
        addParam("country", country);
        addParam("deviceMode", deviceMode);
        addParam("dpi", dpi);
        addParam("language", lang);
        addParam("lifecycle", lifecycle.name());
        addParam("loginId", loginId);
        addParam("osName", osName);
        addParam("osVersion", osVersion);
        addParam("phoneNumber", "");
        addParam("romName", "");
        addParam("screenHeight", screenHeight);
        addParam("screenWidth", screenWidth);
        addParam("shareAddressList", "N");
        addParam("sharePosition", "Y");
        addParam("timezone", timezone);
        // "appLanguage" takes getAppLanguage(), held in systemLanguage, while "language" above
        // takes getLanguageCode().
        addParam("appLanguage", systemLanguage);
        return this;
    }
}
