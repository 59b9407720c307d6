package app.routing;

import java.util.Map;

/**
 * 路由组注册表接口
 * 用于记录所有路由组
 */
public interface RouteGroupRegistry {
    /**
     * 加载所有路由组
     * @param groups 路由组映射表
     */
    void loadGroups(Map<String, Class<? extends RouteInterceptorRegistry>> groups);
}
