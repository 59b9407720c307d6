package anet.channel.strategy.preset;

import java.util.List;

/**
 * Supplies the preset hosts and the two JSON configs that PresetIpManager parses once.
 */
public interface PresetIpSource {
    /**
     * 获取host列表
     *
     * @return host列表
     */
    List<String> getHosts();

    /**
     * 获取region ip配置
     *
     * @return region ip配置
     */
    String getRegionIpConfig();

    /**
     * 获取country region配置
     *
     * @return country region配置
     */
    String getCountryRegionConfig();
}
