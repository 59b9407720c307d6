package com.taobao.qianniu.qap.plugin.packages;

import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the capabilities that a plug-in's pages declare, and finds the page that serves one.
 */
public class CapabilityRouter {

    /** Replaces the plug-in's stored capabilities with the given ones. */
    public boolean register(String spaceId, String pluginId, List<Capability> capabilities) {
        Capability.Mapper mapper = new Capability.Mapper();
        List<QAPCapabilityEntity> entities = new ArrayList<>();
        if (capabilities != null) {
            for (Capability capability : capabilities) {
                entities.add(mapper.toEntity(capability));
            }
        }
        return QAPRepository.getInstance().refreshCapabilities(spaceId, pluginId, entities);
    }

    /** The capability of that name that the plug-in declares, with the page that serves it; or null. */
    public Capability getCapabilityPages(String spaceId, String pluginId, String capability) {
        if (spaceId == null || pluginId == null || capability == null) {
            return null;
        }
        return new Capability.Mapper().fromEntity(QAPRepository.getInstance().queryCapabilityPages(spaceId, pluginId, capability));
    }
}
