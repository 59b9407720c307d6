/*
 * Declares a single init(Context) entry point for route modules.
 */
package app.routing;

import android.content.Context;

/**
 * 路由模块初始化器接口
 * 用于初始化路由模块
 */
public interface RouteModuleInitializer {
    void init(Context context);
}
