package com.global.seller.center.foundation.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The main process's binder interface that the plug-in process keeps: the sign-in's state, session
 * and listeners, the data that plug-in pages hand to the main process's pages, and its log tools.
 */
public interface IMainInterface extends IInterface {

    void doAutoLogin(IMainToPluginListener listener) throws RemoteException;

    List<String> getCookies() throws RemoteException;

    String getSession() throws RemoteException;

    boolean isDebugMode() throws RemoteException;

    boolean isLogin() throws RemoteException;

    void postString(int id, String s) throws RemoteException;

    void registerListener(ILoginListener listener) throws RemoteException;

    void sendOrders(String params) throws RemoteException;

    void sendProducts(String params) throws RemoteException;

    void sendTodoParams(String params) throws RemoteException;

    void sendVouchers(String params) throws RemoteException;

    void setAvatarUrl(String avatarUrl) throws RemoteException;

    void startLogWidget() throws RemoteException;

    void unregisterListener(ILoginListener listener) throws RemoteException;

    void updateQAUnreadCount(int count) throws RemoteException;

    void uploadTlogFiles(String encryptedFiles, String unencryptedFile) throws RemoteException;

    abstract class Stub extends Binder implements IMainInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
