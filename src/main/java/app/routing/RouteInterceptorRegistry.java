package app.routing;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * 路由拦截器注册表接口
 * 用于加载路由拦截器
 */
public interface RouteInterceptorRegistry {
    /**
     * 加载拦截器
     * @param interceptors 拦截器映射表
     */
    void loadInterceptors(Map<String, RouteMeta> interceptors);
}
