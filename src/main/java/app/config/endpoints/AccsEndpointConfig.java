/*
 * Supplies fixed configuration values: one supported key, a key-to-service-class map, three host
 * names, a value read from the ConfigProvider, and hosts chosen by index or code. Every method
 * first asks InstrumentAPI whether $surgeonFlag handles that method's id string. If it does, the
 * method returns the dispatched result cast to its own type and skips the built-in value.
 */
package app.config.endpoints;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

import runtime.config.ResourceProvider;

import env.ConfigProvider;
import env.RuntimeManager;

public class AccsEndpointConfig implements ResourceProvider {
  // Patch hook; the instrumentation runtime finds this field by its name.
  private static transient ISurgeon $surgeonFlag;

  @Override
  public String[] getSupportedKeys() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "114356343")) {
      // The receiver comes first in the argument array; methods with a parameter append that
      // parameter after it.
      return (String[]) surgeon.surgeon$dispatch("114356343", new Object[] {this});
    }
    return new String[] {"ae-lz-sync"};
  }

  @Override
  public Map<String, String> getOverrides() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "417331350")) {
      return (Map) surgeon.surgeon$dispatch("417331350", new Object[] {this});
    }
    // A new map is built on each call, so changes made by one caller do not reach later calls.
    Map<String, String> services = new HashMap<String, String>();
    services.put(
        "ae-lz-sync", "com.global.seller.center.middleware.agoo.LazadaAccsService");
    services.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
    return services;
  }

  @Override
  public String[] getSupportedLocales() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-874303999")) {
      return (String[]) surgeon.surgeon$dispatch("-874303999", new Object[] {this});
    }
    return new String[] {
      "amdc.shop-host.example", "pre-amdc.shop-host.example", "daily-amdc.shop-host.example"
    };
  }

  @Override
  public String resolveLocale(String environment) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1164207573")) {
      return (String) surgeon.surgeon$dispatch("1164207573", new Object[] {this, environment});
    }
    // The environment argument only reaches the hook; this path returns the provider's getTtid
    // value.
    return RuntimeManager.getProvider(ConfigProvider.class).getTtid();
  }

  @Override
  public String getStringByIndex(int index) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1496014586")) {
      return (String) surgeon.surgeon$dispatch("-1496014586", new Object[] {this, index});
    }
    // Only 0 selects the first host; any other index, negative ones included, gives the second.
    if (index == 0) {
      return "jm-msg-global.shop-host.example";
    } else {
      return "pre-jm-msg.shop-host.example";
    }
  }

  @Override
  public String getStringByCode(int code) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1245975251")) {
      return (String) surgeon.surgeon$dispatch("-1245975251", new Object[] {this, code});
    }
    // Uses the same split as getStringByIndex: code 0 gives the first host, any other value the
    // second.
    if (code == 0) {
      return "msg-global.m.market-host.example";
    } else {
      return "pre-msg.shop-host.example";
    }
  }
}
