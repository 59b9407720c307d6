package com.taobao.qianniu.qap.adapter;

/**
 * The host's security hook: decrypts a plug-in package's signed file index (QAP_INDEX.LIST).
 */
public interface IQAPSecurityGuardAdapter {
    String decryptQAPIndexList(String encrypted);
}
