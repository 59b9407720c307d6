package app.routing;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * 路由提供者注册表接口
 * 用于加载服务提供者
 */
public interface RouteProviderRegistry {
    /**
     * 加载提供者
     * @param providers 提供者映射表
     */
    void loadProviders(Map<String, RouteMeta> providers);
}
