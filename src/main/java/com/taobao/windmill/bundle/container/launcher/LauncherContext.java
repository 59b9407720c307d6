/*
 * Shared mutable state handed to every job's execute call and to every job and error listener.
 * Launch fills appCode and the two loggers; all other fields are plain public slots with no
 * synchronization, read and written by jobs that may run on the launcher, main and pool threads.
 */
package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.helper.WMLTimingLogger;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.render.WVAppRenderer;
import com.taobao.windmill.service.IWMLAppService;

/**
 * Description:
 * 启动器启动上下文
 */
public class LauncherContext {

    public  IWMLFileLoader<?> fileLoader;
    /**
     * 性能logger
     */
    public WMLPerfLog performanceLogger;

    /**
     * 小程序配置文件
     */
    public AppConfigModel appConfig;
    /**
     * 小程序信息
     */
    public AppInfoModel appInfo;

    /**
     * app启动类型
     */
    public AppCodeModel appCode;

    /**
     * 小程序路由代理
     */
    public IWMLAppService appAdapter;


    /**
     * 小程序manifest
     */
    public WMLAppManifest manifest;

    /**
     * 存储的类型
     */
    public String  storageType;

    /**
     * 计时logger
     */
    public WMLTimingLogger timingLogger;


    /**
     * 小程序LOGO
     */
    public String appLogo;

    /**
     * 小程序名称
     */
    public String appName;

    /**
     * 渲染器
     */
    public WVAppRenderer renderer;


    /**
     * runtime实例对象
     */
    public AppInstance runtimeInstance;


    /**
     * 是否开启启动loading
     */
    public boolean useLauncherLoading;


    /**
     * 缓存key
     */
    public String cacheKey;

    //weex 是否开启预渲染
    public boolean isWeexOptimize = false;



}
