/*
 * Chooses the Mtop request settings for a caller-supplied key: the gateway host for an environment
 * mode, the business name, and the shared "INNER" Mtop instance. The key only separates empty from
 * non-empty, and getMtopInstance ignores it.
 */
package com.taobao.windmill.service;

import android.text.TextUtils;

import com.taobao.windmill.bundle.WML;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class WMLMtopServiceImpl implements IWMLMtopService {
  @Override
  public String getDomain(String key, EnvModeEnum envModeEnum) {
    if (TextUtils.isEmpty(key)) {
      // With an empty key, only PREPARE has a host; every other mode gets "".
      switch (envModeEnum) {
        case PREPARE:
          return "guide-acs.wapa.taobao.com";
        default:
          return "";
      }
    } else {
      switch (envModeEnum) {
        case PREPARE:
          return "guide-acs.wapa.taobao.com";
        case ONLINE:
          Mtop mtop = getMtopInstance(key);
          // For ONLINE with a non-empty key, one of two hosts is chosen by comparing a value read
          // from the Mtop instance for this mode with a fixed host.
          if(mtop != null && "guide-acs.m.taobao.com".equals(mtop.h().a_25.a(envModeEnum))){
            return "guide-acs4miniapp-inner.m.taobao.com";
          }
          return "acs4miniapp-inner.m.taobao.com";
        default:
          return "";
      }
    }
  }

  @Override
  public String getMtopBiz(String key) {
    return TextUtils.isEmpty(key) ? "" : "mini-app";
  }

  @Override
  public Mtop getMtopInstance(String key) {
    // The key is not used; every call asks for the "INNER" instance with the configured "ttid".
    return Mtop.instance("INNER", WML.getInstance().getApplicationContext(), WML.getInstance().getEnviroments().get("ttid"));
  }

  @Override
  public boolean licenseForceEnable() {
    return false;
  }
}
