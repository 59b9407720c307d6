package com.taobao.qianniu.qap.adapter;

import com.taobao.qianniu.qap.plugin.QAPApp;

import java.util.List;

/**
 * The host's hook told when plug-ins are registered: a new or newer version, the same version
 * again, or a space's plug-ins refreshed (the added and the removed ones).
 */
public interface IQAPAppUpdateAdapter {
    void updateNewQAP(QAPApp app);

    void updateSameQAP(QAPApp app);

    void updateQAPs(String spaceId, List<QAPApp> added, List<QAPApp> removed);
}
