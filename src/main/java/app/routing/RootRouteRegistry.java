package app.routing;

import java.util.Map;

/**
 * 根路由注册表接口
 * 用于记录应用的根级路由
 */
public interface RootRouteRegistry {
    /**
     * 加载根路由
     * @param routes 路由映射表
     */
    void loadRootRoutes(Map<Integer, Class<Object>> routes);
}
