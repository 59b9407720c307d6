package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.constant.DomainType;

/**
 * The IM's web servers: the image server that a group's pictures are fetched from. It is the
 * replacement server that the "gateway.url" setting names (this machine by default), under
 * /im/image/.
 */
public final class HttpApi {
  static final String GATEWAY_URL_SETTING = "gateway.url";
  static final String DEFAULT_GATEWAY_URL = "http://localhost:7001";

  private static final HttpApi sInstance = new HttpApi();
  private static DomainType sDomain = DomainType.online;

  private HttpApi() {
  }

  public static HttpApi getInstance() {
    return sInstance;
  }

  public static void init(String imVersion, DomainType domain, int appId) {
    setDomain(domain);
  }

  public static void setDomain(DomainType domain) {
    sDomain = domain == null ? DomainType.online : domain;
  }

  /** The image server's address, ending in "/"; the online environment's is the replacement server's. */
  public static String getImageServerUrl() {
    String gateway = System.getProperty(GATEWAY_URL_SETTING, DEFAULT_GATEWAY_URL);
    return (gateway.endsWith("/") ? gateway.substring(0, gateway.length() - 1) : gateway) + "/im/image/";
  }
}
