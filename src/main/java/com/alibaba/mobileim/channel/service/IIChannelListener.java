/*
 * Declares the callbacks through which the IM channel reports a login's progress and each kind of
 * push to the app, and a Stub that binds them within one process. The Stub attaches itself under
 * its descriptor, and asInterface recovers that same object from a binder, so a service holding
 * the binder calls the app's listener directly, on the caller's thread, with no parceling of
 * arguments.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.message.ReadTimeItem;

import java.util.List;
import java.util.Map;

/**
 * The IM service's interface (AIDL) to the app's listener of a login, handed over in the login's
 * parameters as a binder: the login's progress and the pushes of the channel.
 */
public interface IIChannelListener extends IInterface {

  void doLogining() throws RemoteException;

  void loginFail(String account, int errorCode, String authApp, String key, String hid) throws RemoteException;

  void loginSuccess(String account, String authApp, String[] appHosts, String selfName, String token, String feedbackCount, String hid, String autoSid, long loginTime) throws RemoteException;

  void logonKickedOff(byte from, String body, String remark) throws RemoteException;

  void logout() throws RemoteException;

  void reconnLoginSuccess() throws RemoteException;

  void onOtherPlatformLoginStateChange(int platform, int devType, int status) throws RemoteException;

  /**
   * Push callbacks like this one pass the push's msgId and a dingdong flag, and the boolean result
   * goes straight back to the calling service because the call is in-process. messages is a raw
   * List, so the type of its elements is not checked here and the implementation must cast them
   * itself.
   */
  boolean onPushMessage(String contactId, List messages, int collection, String msgId, boolean dingdong) throws RemoteException;

  /**
   * The Map is raw as well, so neither its keys nor its values are type-checked before they reach
   * the implementation.
   */
  boolean onPushMessages(Map messagesByContact, int collection, String msgId, boolean dingdong) throws RemoteException;

  boolean onPushPublicMessage(String accountId, List messages, String msgId, boolean dingdong) throws RemoteException;

  boolean onPushPublicMessages(Map messagesByAccount, String msgId, boolean dingdong) throws RemoteException;

  boolean onPushPlugin(NotifyPlugin plugin, int type, String msgId, boolean dingdong) throws RemoteException;

  boolean onPushPlugins(List plugins, int type, String msgId, boolean dingdong) throws RemoteException;

  boolean onContactNotify(byte type, String contactId, String nick, String message, String msgId, boolean dingdong) throws RemoteException;

  void onRecommendFriend(List friends, String msgId, boolean dingdong) throws RemoteException;

  void onInputStatus(byte status, String contactId) throws RemoteException;

  /**
   * The single read time arrives as an int, while a ReadTimeItem keeps its readTime as a long.
   */
  void onMessageReadTime(String contactId, int time) throws RemoteException;

  void onMessageReadTimes(List readTimeItems, boolean push) throws RemoteException;

  /**
   * The read mark comes as a ReadTimeItem, the type that ReadTimeItemCreator rebuilds field by
   * field from a parcel.
   */
  void onMessageReadTimeNotify(ReadTimeItem readTimeItem) throws RemoteException;

  void onMessageReadTimeRsp(List readTimeItems, int code) throws RemoteException;

  void onPubMessageReadTime(String accountId, int time) throws RemoteException;

  void onPubMessageReadTimes(List readTimeItems, boolean push) throws RemoteException;

  void onOfflineMessageMore(int count, long serialId) throws RemoteException;

  void onFinishPushOfflineMsg() throws RemoteException;

  boolean onCreateRoom(String reason, String roomId, long serialId, long createTime, List members) throws RemoteException;

  void onRoomMemberChange(String roomId, String userId, String reasonCode, String reason, byte type, long serialId, String msgId, boolean dingdong) throws RemoteException;

  void onRoomMembersChange(String roomId, long serialId, List members, String msgId, boolean dingdong) throws RemoteException;

  void onRoomMessage(String roomId, long serialId, List messages, String msgId, boolean dingdong) throws RemoteException;

  void onRoomMessageNotify(String roomId, String msgId, boolean dingdong) throws RemoteException;

  boolean onRoomsMessageNotify(List roomIds, String msgId, boolean dingdong) throws RemoteException;

  /**
   * Tribes are identified by a long id, whereas rooms use a String id, so code that handles both
   * kinds of group must keep them apart.
   */
  boolean onTribeInvite(long tribeId, String tribeName, String manager, String tribeInfo, String memberInfo, String msgId, boolean dingdong) throws RemoteException;

  boolean onTribeMessage(long tribeId, List messages, String msgId, boolean dingdong) throws RemoteException;

  boolean onTribeSysMessage(long tribeId, List messages, String msgId, boolean dingdong) throws RemoteException;

  void onTribeMessageReadTime(long tribeId, int time) throws RemoteException;

  void onTribeMessageReadTimes(List readTimeItems, boolean push) throws RemoteException;

  /**
   * Unlike the other pushes that take dingdong, this one carries no msgId, and calling is a second
   * flag beside dingdong.
   */
  boolean onVoipPrecall(long serialId, String from, String param, boolean dingdong, boolean calling) throws RemoteException;

  boolean onVoipTransport(long serialId, String data, String param) throws RemoteException;

  /**
   * The app's side of the interface. The channel's service runs in the app's own process, so a
   * binder handed over is the listener itself; one of another process is not served.
   */
  abstract class Stub extends Binder implements IIChannelListener {
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IIChannelListener";

    public Stub() {
      // Attaching under the descriptor is what lets queryLocalInterface return this object later
      // in asInterface.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Only a binder made in this process with this descriptor yields a listener; for any other,
     * including null, the result is null, so the service cannot call back a listener that lives in
     * another process.
     */
    public static IIChannelListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IIChannelListener ? (IIChannelListener) local : null;
    }

    @Override
    public IBinder asBinder() {
      // The listener is its own binder, so the binder handed over and the object recovered from it
      // are the same instance.
      return this;
    }
  }
}
