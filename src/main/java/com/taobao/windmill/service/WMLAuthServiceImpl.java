/*
 * Supplies the app key, an API validator and a license cache for the bridge. getAppKey reads the
 * key from Mtop in Ali apps and otherwise from the security guard's static data store at index 0,
 * returning an empty string when neither yields one. onLicenseLaunch parses license JSON into
 * LicenseListCache.
 */
package com.taobao.windmill.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.wopc.WopcWMLGateway;
import com.taobao.windmill.bundle.wopc.core.LicenseListCache;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.utils.LicensesUtils;

import mtopsdk.mtop.intf.Mtop;

/**
 * WindmillAuth服务实现类
 *
 */

public class WMLAuthServiceImpl implements IWMLAuthService {

    @Override
    public String getAppKey() {
        try {
            if(CommonUtils.isAliApp()){
                // Ali apps read the key from the shared Mtop instance and never reach the security
                // store.
                return Mtop.instance(null).h().c_4;
            }
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(WML.getInstance().getApplicationContext());
            if (securityGuardManager != null) {
                // 获取静态数据加密组件
                IStaticDataStoreComponent component = securityGuardManager.getStaticDataStoreComp();
                if (component != null) {
                    // 获取key
                    return component.getAppKeyByIndex(0, "");
                }
            }
        } catch (SecException e) {
            // A SecException is logged and the empty-string fallback below is returned.
            LogUtils.e("wml", e.getMessage(), e);
        }
        return "";
    }

    @Override
    public WMLAPIValidateProcessor getValidator() {
        // A new gateway is created on each call.
        return new WopcWMLGateway();
    }

    @Override
    public synchronized void onLicenseLaunch(String licenseId, String jsonContent) {
        if (!TextUtils.isEmpty(jsonContent)) {
            JSONObject jsonObj = JSON.parseObject(jsonContent);
            LicenseList licensesList = LicensesUtils.parseLicenseList(jsonObj);
            if(!TextUtils.isEmpty(licenseId) && licensesList != null) {
               LicenseListCache.add(licenseId,licensesList);
            }
        }
    }
}
