/*
 * Implements the IMainInterface stub, which serves calls made through that interface. It answers
 * login and session queries through ILoginService and the session info from AppRuntimeUtils. It
 * passes string payloads to DataDispatcher under fixed channel ids. It forwards listener
 * registration, avatar URL, QA unread counts, the log widget and log uploads to their singletons.
 */
package com.sc.lazada.app.main;

import android.os.RemoteException;

import lib.common.service.core.router.ServiceRouter;
import lib.foundation.shared.core.base.diagnostics.TlogUploader;
import lib.foundation.shared.core.base.env.runtime.AppRuntimeUtils;
import lib.foundation.shared.core.base.kit.bus.DataDispatcher;
import lib.foundation.shared.core.base.kit.log.AppLogger;
import lib.foundation.shared.core.biz.login.LoginListenerRegistry;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.plugin.module.ModuleUpdateQaCount;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.ILoginListener;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.IMainToPluginListener;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.log.LZDLogBase;

import java.util.List;

public class MainStubBinder extends IMainInterface.Stub {
    private static final String TAG = "MainStubBinder";
    /**
     * Holds the listener passed to the most recent doAutoLogin call.
     */
    private IMainToPluginListener mListener;

    @Override
    public void doAutoLogin(final IMainToPluginListener listener) throws RemoteException {
        AppLogger.debug("MainStubBinder doAtuoLogin isrunning");
        this.mListener = listener;

        // If no ILoginService is registered, the call returns without invoking the listener, so
        // the caller gets neither success nor error.
        ILoginService loginService = ServiceRouter.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            loginService.autoLogin(new ServiceResultListener() {
                @Override
                public void onSuccess(Object result) {
                    AppLogger.debug("MainStubBinder autoLogin success" + listener);
                    // The listener may be null. A RemoteException it throws, for example from a
                    // dead client, is printed and swallowed so that the monitoring alarm is still
                    // committed.
                    if (listener != null) {
                        try {
                            listener.onSuccess();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    AppMonitor.Alarm.commitSuccess("Page_login", "autoLogin");
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                    if (listener != null) {
                        try {
                            listener.onError(errorCode, errorMessage);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Records the failure together with the service's error code and message.
                    AppMonitor.Alarm.commitFail("Page_login", "autoLogin",
                            errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public List<String> getCookies() throws RemoteException {
        // Returns the session's cookie list as it is, which may be null.
        List<String> cookies = AppRuntimeUtils.getSessionInfo().getCookies();
        AppLogger.debug("MainStubBinder getcookies");
        // Each cookie is written to the debug log only in a debug environment and only when the
        // list is non-null.
        if (AppRuntimeUtils.isDebugEnv() && cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                AppLogger.debug("MainStubBinder getcookies " + cookies.get(i));
            }
        }
        return cookies;
    }

    @Override
    public String getSession() throws RemoteException {
        AppLogger.debug("MainStubBinder  getSession");
        return AppRuntimeUtils.getSessionInfo().getSessionId();
    }

    @Override
    public boolean isDebugMode() {
        return LZDLogBase.getInstance().isDebuggable();
    }

    @Override
    public boolean isLogin() throws RemoteException {
        // Reports false when no login service is registered.
        boolean result = false;
        ILoginService loginService = ServiceRouter.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            result = loginService.isLogin();
        }
        return result;
    }

    @Override
    public void postString(int id, String s) {
        // The channel id and payload are passed through unchanged.
        DataDispatcher.getInstance().dispatch(id, s);
    }

    @Override
    public void registerListener(ILoginListener listener) throws RemoteException {
        // Registration lives in LoginListenerRegistry, and unregisterListener removes it through
        // the same registry.
        LoginListenerRegistry.getInstance().register(listener);
    }

    @Override
    public void sendOrders(String params) throws RemoteException {
        // Orders, products, to-do params and vouchers go out on channels 3, 2, 10 and 8
        // respectively, so any receiver must listen on the matching id.
        DataDispatcher.getInstance().dispatch(3, params);
    }

    @Override
    public void sendProducts(String params) throws RemoteException {
        AppLogger.logWithTag("MainStub", "card- sendProducts.");
        DataDispatcher.getInstance().dispatch(2, params);
    }

    @Override
    public void sendTodoParams(String params) throws RemoteException {
        DataDispatcher.getInstance().dispatch(10, params);
    }

    @Override
    public void sendVouchers(String params) throws RemoteException {
        DataDispatcher.getInstance().dispatch(8, params);
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        LoginModule.getInstance().setAvatarUrl(avatarUrl);
    }

    @Override
    public void startLogWidget() {
        LZDLogBase.getInstance().showLogWidget();
    }

    @Override
    public void unregisterListener(ILoginListener listener) throws RemoteException {
        LoginListenerRegistry.getInstance().unregister(listener);
    }

    @Override
    public void updateQAUnreadCount(int count) throws RemoteException {
        ModuleUpdateQaCount.getInstance().notifyQaCountUpdate(count);
    }

    @Override
    public void uploadTlogFiles(final String encryptedFiles, final String unencryptedFile) {
        // Both file arguments go to TlogUploader unchanged.
        TlogUploader.upload(encryptedFiles, unencryptedFile);
    }


}
