/*
 * Static facade for environment values. Each getter reads the EnvParamsProvider held by
 * ConfigManager's singleton. Most getters return a fixed default (null, false, 0 or
 * DEFAULT_PAGE_SIZE) when no provider is registered, so callers can ask before setup finishes.
 * getApplication also caches the Application it resolves and can find one through framework
 * reflection when no provider exists.
 */
package com.taobao.message.kit.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;

/**
 * Get env info
 *
 */
public class Env {
    public static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * The field is volatile so that a value cached by one thread is seen by the others.
     */
    private static volatile Application sApplication;
    public static int getType(){
        return ConfigManager.getInstance().getEnvType();
    }
    public static boolean isAppBackground(){
        return ConfigManager.getInstance().getEnvParamsProvider().isAppBackGround();
    }

    public static String getAppKey(){
        if(getEnvParamsProvider() == null){
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getAppKey();
    }

    public static Application getApplication(){
        //一旦环境准备好,则可以持续获取
        if (sApplication != null) {
            return sApplication;
        }
        // With no provider, the current Application is read from the framework's ActivityThread by
        // reflection.
        if(getEnvParamsProvider() == null) {
            sApplication = getApplicationByActivityThread();
        }else {
            sApplication = ConfigManager.getInstance().getEnvParamsProvider().getApplication();
        }
        return sApplication;
    }

    @SuppressLint("PrivateApi")
    private static Application getApplicationByActivityThread() {
        // Any failure during reflection, or a result that is not an Application, yields null
        // rather than an exception.
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentApplication").invoke(null);
            if (thread instanceof Application) {
                return (Application)thread;
            }
        } catch (Throwable ignore) {
            // NPE, ClassNotFoundException, NoSuchMethodException,
            // InvocationTargetException, IllegalAccessException
            // ignore
        }
        return null;
    }

    public static long getBizCode(){
        // A missing provider gives 0 as the business code.
        if(getEnvParamsProvider() == null){
            return 0;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getBizCode();
    }

    public static Context getLocalApplicationContext(){
        if(getEnvParamsProvider() == null){
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getLocalContext();
    }

    public static String getMtopAccessKey(){
        if(getEnvParamsProvider() == null){
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey();
    }

    public static String getMtopAccessToken(){
        if(getEnvParamsProvider() == null){
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken();
    }

    public static String getTTID(){
        if(getEnvParamsProvider() == null){
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getTTID();
    }

    public static boolean isDebug(){
        if(getEnvParamsProvider() == null){
            return false;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isDebug();
    }

    public static boolean isDebuggerConnected(){
        if(getEnvParamsProvider() == null){
            return false;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isDebuggerConnected();
    }

    public static boolean isSeller(){
        if(getEnvParamsProvider() == null){
            return false;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isSeller();
    }

    /**
     * Falls back to 15 items per page when no provider is registered.
     */
    public static int pageSize(){
        if(getEnvParamsProvider() == null){
            return DEFAULT_PAGE_SIZE;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().pageSize();
    }


    private static EnvParamsProvider getEnvParamsProvider(){
        return ConfigManager.getInstance().getEnvParamsProvider();
    }
}
