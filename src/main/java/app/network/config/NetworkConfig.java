/*
 * Mutable holder of network settings: public fields with defaults, read through getters or written
 * directly, and the constructor seeds two hosts into the set. Only setUseSsl returns this for
 * chaining; setCacheEnabled returns nothing.
 */
package app.network.config;

import java.util.HashSet;
import java.util.Set;

/**
 * network config
 */
public class NetworkConfig {

  /**
   * Defaults are 2000, 8000 and 15000; there are no setters for them, so changing them means
   * writing the public fields.
   */
  public int connectTimeout = 2000;
  public int readTimeout = 8000;
  public int writeTimeout = 15000;

  public boolean useSsl = false;
  public boolean verifyHostname = true;
  public boolean cacheEnabled = true;
  public boolean debugEnabled = false;
  public boolean autoRetry = true;

  public Set<String> hosts = new HashSet<>();

  public String[] cipherSuites = new String[] { "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
      "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA" };

  public String[] certificateNames = new String[] { "ae2016.cer", "msu.aliexpress.cer", "aliexpress.cer" };

  public NetworkConfig() {
    hosts.add("gw.api.vendor.example");
    hosts.add("api.shop.example");

  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  public boolean isAutoRetry() {
    return autoRetry;
  }

  public int getReadTimeout() {
    return readTimeout;
  }

  public int getWriteTimeout() {
    return writeTimeout;
  }

  public boolean isVerifyHostname() {
    return verifyHostname;
  }

  public boolean isUseSsl() {
    return useSsl;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  /**
   * Returns the live set rather than a copy, so adding or removing hosts through it alters this
   * config.
   */
  public Set<String> getHosts() {
    return hosts;
  }

  public boolean isCacheEnabled() {
    return cacheEnabled;
  }

  public NetworkConfig setUseSsl(boolean value) {
    useSsl = value;
    return this;
  }

  public void setCacheEnabled(boolean enabled) {
    this.cacheEnabled = enabled;
  }

}
