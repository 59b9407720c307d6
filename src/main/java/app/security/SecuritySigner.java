/*
 * Signs request parameters and fetches security body data through the native security SDK, using a
 * lazily created singleton. The constructor runs init with AppContext.context, which sets the
 * global app key, builds the SecretUtil and starts the native security setup. Any failure in init
 * is swallowed and leaves initialized false. Every signing method checks initialized first and
 * returns null when it is false, so callers must treat null as no signature.
 */
package app.security;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.taobao.securityjni.GlobalInit;
import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import app.core.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SecuritySigner {
    public SecretUtil secretUtil;

    /**
     * This is set only after all three init steps return without throwing, and stays false if any
     * of them throws.
     */
    public boolean initialized = false;
    public SecuritySigner() {
        super();

        init(AppContext.context);
    }

    public static SecuritySigner instance;
    public static synchronized SecuritySigner getInstance() {
        if (instance == null) {
            instance = new SecuritySigner();
        }

        return instance;
    }


    public void init(final ContextWrapper context) {
        try {
            GlobalInit.SetGlobalAppKey(AppContext.getInstance().getAppKey());
            secretUtil = new SecretUtil(context);
            GlobalInit.GlobalSecurityInitAsyncSo(context);

            initialized = true;

        } catch (Throwable t) {


        }
    }
    /**
     * edoge chooses the scheme: 1 casts params to TreeMap for signTopRequest, 0 casts it to
     * HashMap for sign, and any other value returns null. The cast throws ClassCastException when
     * params has another concrete type, for example a TreeMap passed with edoge 0.
     */
    public String signRequest(int edoge, final Map<String, String> params,final String extData) {
        String s = null;
        if (!initialized) {
            return s;

        }

        if (edoge == 1) {
            s = signTopRequest((TreeMap<String,String>)params,extData);
        } else if (edoge == 0) {
            s = sign((HashMap<String,String>) params,extData);
        }
        return s;
    }

    /**
     * Signs only the recognised keys, renamed to upper case (api to API, data to DATA, ecode,
     * imei, imsi, t to TIME, v to V). Other entries in params are ignored, and missing or empty
     * values are left out instead of being sent empty. extData is passed as bytes in the platform
     * default charset.
     */
    public final String sign(final HashMap<String,String> params,final String extData) {
        String sign = null;

        if (!initialized || params == null || extData == null) {
            return sign;

        }

        HashMap map = new HashMap();

        if (!TextUtils.isEmpty(params.get("api"))) {
            map.put("API",params.get("api"));
        }

        if (!TextUtils.isEmpty(params.get("data"))) {
            map.put("DATA",params.get("data"));
        }

        if (!TextUtils.isEmpty(params.get("ecode"))) {
            map.put("ECODE",params.get("ecode"));
        }

        if (!TextUtils.isEmpty(params.get("imei"))) {
            map.put("IMEI",params.get("imei"));
        }

        if (!TextUtils.isEmpty(params.get("imsi"))) {
            map.put("IMSI",params.get("imsi"));
        }

        if (!TextUtils.isEmpty(params.get("t"))) {
            map.put("TIME",params.get("t"));
        }

        if (!TextUtils.isEmpty(params.get("v"))) {
            map.put("V",params.get("v"));
        }


        DataContext context = new DataContext();

        context.extData = extData.getBytes();
        sign = secretUtil.getSign(map,context);

        return sign;
    }

    /**
     * Unlike sign, this passes the whole sorted map unchanged to getTopSign, with no renaming or
     * filtering.
     */
    public final String signTopRequest(final TreeMap<String,String> params,final String extData) {
        String sign = null;

        if (!initialized || params == null || extData == null) {
            return sign;

        }

        DataContext context = new DataContext();
        context.extData = extData.getBytes();
        sign = secretUtil.getTopSign(params,context);
        return sign;

    }

    /**
     * Returns null when not initialized, when authCode is null, or when dataToSign is null or
     * empty. It also returns null when the manager or component is missing, when initialisation
     * fails, or when any SDK call throws.
     */
    public String getSecurityBodyData(ContextWrapper context,String dataToSign,String authCode) {
        String value = null;
        if (!initialized || authCode == null || TextUtils.isEmpty(dataToSign)) {
            return  value;

        }

        try {
            final SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);

            // 初始化&签名
            if (securityGuardManager != null) {
                ISecurityBodyComponent mSecComp = securityGuardManager.getSecurityBodyComp();

                // The component is initialised with authCode on every call, and data is requested
                // only after that initialisation returns true.
                if (mSecComp != null && mSecComp.initSecurityBody(authCode)) {

                    value = mSecComp.getSecurityBodyData(dataToSign, authCode);
                }
            }

        } catch (Throwable t) {

        }

        return value;



    }


}
