/*
 * Declares what an app supplies for ACCS, AMDC, TLog and Orange setup: service config maps and
 * ids, server domains, the user id to bind for a login id, an OSS token, and hosts chosen by an
 * environment int (plus a country code for the Lazada hosts). It also fixes key and value strings
 * shared by implementations.
 */
package com.global.seller.center.middleware.kit.config;

import java.util.Map;

public interface IAccsConfig {

    public Map<String, String> getAccsServiceConfig();

    public  String[] getAccsServiceId();

    public  String[] getAmdcServerDomain();

    public Map<String, String> getTLogServiceConfig();

    public String getBindUserId(String loginId);

    /**
     * Shared key strings; the value constants that follow carry matching names.
     */
    public static final String KEY_BIZ_CODE = "biz_code";
    public static final String KEY_SECRET_KEY = "secret_key";
    public static final String KEY_BIZ_TYPE =  "biz_type";
    public static final String KEY_PUBLIC_KEY =  "public_key";

    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String TLOG_BIZ_CODE = "YOUR_TLOG_BIZ_CODE";
    public static final String TLOG_BIZ_TYPE = "FEEDBACK";
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWxzKInPsfPqRyqBl+OR0A9CqLQ959efqVvtlfkCOjciwOtd5r3jOaPbw6VS+Z1wa6Fr1JadlxGtmFsJucWjP5isNaM+tJ0xLd5lekc83NDqTeoL75M12/BUq2e+1/RLsgYogytdQDEfiIxzopOWUYVkb1dk/jmCYcd7Rd/hRvvQIDAQAB";


    /**
     * 获取oss的token
     */
    public String getOssToken();

    /**
     * 获取国内Taobao 域名配置
     */
    public String getTaobaoInAppHost(int env);

    public String getTaobaoChannelHost(int env);

    public String getLazadaChannelHost(int env, String countryCode);

    public String getLazadaInAppHost(int env, String countryCode);

    /**
     * Orange hosts and DC VIPs come back as arrays, while getOrangeDCHost returns a single host,
     * all selected by the same env int.
     */
    public String[] getOrangeHost(int env);

    public String[] getOrangeDCVIPs(int env);

    public String getOrangeDCHost(int env);

}
