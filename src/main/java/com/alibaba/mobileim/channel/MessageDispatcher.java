/*
 * Fans out channel events received through this IIChannelListener stub to registered listener sets
 * for login, contacts, rooms, tribes, P2P and public messages, plugins, read times, private
 * messages and VoIP. Pushes flagged dingdong are broadcast by message id and delivered at once.
 * Other pushes wait in a delay queue until another dispatcher broadcasts the same id, which
 * releases the queue head with dingdong false, or until a timeout check on a dedicated
 * HandlerThread finds them expired. Ids broadcast before their push arrives are kept in
 * notifiedMessages, so that push is delivered at once without dingdong. Login success and
 * reconnect both end in initAfterLogin, and logout stops the timeout thread, which
 * postTimeOutCheck rebuilds on demand.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.constant.MessageCollectionType;
import com.alibaba.mobileim.channel.event.ContactListener;
import com.alibaba.mobileim.channel.event.IPrivateMessageCallback;
import com.alibaba.mobileim.channel.event.LoginListener;
import com.alibaba.mobileim.channel.event.P2PMessageListener;
import com.alibaba.mobileim.channel.event.PluginListener;
import com.alibaba.mobileim.channel.event.PublicMessageListener;
import com.alibaba.mobileim.channel.event.ReadTimeListener;
import com.alibaba.mobileim.channel.event.RoomListener;
import com.alibaba.mobileim.channel.event.TribeListener;
import com.alibaba.mobileim.channel.event.VoipListener;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.service.IIChannelListener;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.LogUtil;
import com.alibaba.mobileim.channel.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback below loops over one listener set. Boolean callbacks report the push as handled
 * either when any listener returned true or, for several of them, simply when at least one
 * listener is registered.
 */
public class MessageDispatcher extends IIChannelListener.Stub {
	/**
	 * Channel whose login state, account and logged-in flag are read and set here; it is also
	 * passed to every ChannelConfig request.
	 */
	Channel channel;

	/**
	 * These sets are copy-on-write, so listeners can be added while a push is being
	 * dispatched without breaking iteration.
	 */
	private Set loginNotifies = new CopyOnWriteArraySet();
	private Set tribeCallbacks = new CopyOnWriteArraySet();
	private Set roomCallbacks = new CopyOnWriteArraySet();
	private Set contactCallbacks = new CopyOnWriteArraySet();
	/**
	 * Receives P2P pushes, input status and read times. It is package-private, so other classes in
	 * this package can reach it. An empty set means onPushMessage and onPushMessages broadcast
	 * nothing.
	 */
	Set messageCallbacks = new CopyOnWriteArraySet();
	private Set pluginCallbacks = new CopyOnWriteArraySet();
	/**
	 * Receives public-message pushes and read times, both live and replayed from the delay queue;
	 * it is package-private like messageCallbacks.
	 */
	Set publicMessageCallbacks = new CopyOnWriteArraySet();
	private Set readTimeCallbacks = new CopyOnWriteArraySet();
	private Set privateMessageCallbacks = new CopyOnWriteArraySet();
	private Set voipCallbacks = new CopyOnWriteArraySet();

	/**
	 * Delayed pushes waiting for a foreign notification or their deadline, in arrival order. Every
	 * access locks on the list itself, and handleBroadcastReceived only ever compares its first
	 * element.
	 */
	private ArrayList dispatchQueue = new ArrayList();
	/**
	 * Message ids that another dispatcher broadcast before this one delivered them, each mapped to
	 * a placeholder QueuedMessage. The map is synchronized because timeout checks run on the
	 * HandlerThread, not on the thread that delivers broadcasts.
	 */
	private Map notifiedMessages = Collections.synchronizedMap(new HashMap());
	private BroadcastReceiver notifyReceiver;
	private Context context;

	/**
	 * Thread and handler that run the delayed TimeOutCheckTask posts. releaseTimeOutThread clears
	 * both on logout and postTimeOutCheck rebuilds them; both methods are synchronized, so a
	 * rebuild cannot interleave with a release.
	 */
	private HandlerThread timeOutThread;
	private Handler timeOutHandler;

	static final String TAG = MessageDispatcher.class.getSimpleName();

	/**
	 * Starts the timeout thread and registers the notify receiver immediately, so this dispatcher
	 * can hear other dispatchers' broadcasts before any push arrives. The filter uses the same
	 * action string that broadcastNotified sends.
	 */
	public MessageDispatcher(Channel channel, Context context) {
		notifyReceiver = new NotifyReceiver(this);
		this.channel = channel;
		this.context = context;

		timeOutThread = new HandlerThread("dispatchTimeOutCheckThread");
		timeOutThread.start();
		timeOutHandler = new Handler(timeOutThread.getLooper());

		this.context.registerReceiver(notifyReceiver, new IntentFilter(
				"com.alibaba.mobileim.action_broadcast_notifyed"));
	}

	/**
	 * Schedules one TimeOutCheckTask after delay milliseconds, first rebuilding the thread and
	 * handler if logout released them. Every enqueue calls this, so each queued message gets its
	 * own later check.
	 */
	private synchronized void postTimeOutCheck(long delay) {
		if (timeOutHandler == null) {
			timeOutThread = new HandlerThread("dispatchTimeOutCheckThread");
			timeOutThread.start();
			timeOutHandler = new Handler(timeOutThread.getLooper());
		}
		timeOutHandler.postDelayed(new TimeOutCheckTask(this), delay);
	}

	// Another dispatcher has already notified the message: deliver it silently
	// if it is queued here, otherwise remember it for later.
	void handleBroadcastReceived(Context context, Intent intent) {
		// A null context or intent is ignored.
		if (context == null || intent == null) {
			return;
		}
		// The sender stamps its own hashCode into the intent, so a match means this dispatcher is
		// hearing its own broadcast. 0 is the default for a missing extra and is never treated as
		// a match.
		int hashCode = intent.getIntExtra("param_sender_hash_code", 0);
		if (hashCode != 0 && hashCode == hashCode()) {
			return;
		}
		// Without an id there is nothing to compare with the queue or to remember.
		String msgId = intent.getStringExtra("param_broadcast_msgid");
		if (TextUtils.isEmpty(msgId)) {
			LogUtil.w(TAG, "handleReceiveBroadCast msgId is null");
			return;
		}
		PendingMessage message = null;
		// Only the head is compared. A matching id deeper in the queue is not removed here; it
		// falls through to being recorded as notified, so checkDispatchQueue later delivers it
		// with dingdong false.
		synchronized (dispatchQueue) {
			if (dispatchQueue.size() > 0) {
				PendingMessage head = (PendingMessage) dispatchQueue.get(0);
				if (msgId.equals(head.getId())) {
					dispatchQueue.remove(0);
					message = head;
				}
			}
		}
		// A released head is delivered with dingdong false because the other dispatcher already
		// alerted it, and any notified entry for its id is dropped.
		if (message != null) {
			dispatchDelayedMsg(message, false);
			removeNotified(message);
		} else {
			// No queued match: store a placeholder holding only the id, so a push arriving later
			// passes hasNotified and is delivered at once without dingdong.
			message = new QueuedMessage();
			message.setId(msgId);
			putNotified(message);
		}
	}

	/**
	 * Appends to the tail while holding both this object's lock and the queue's lock; null is
	 * ignored.
	 */
	private synchronized void enqueueMessage(PendingMessage message) {
		if (message != null) {
			synchronized (dispatchQueue) {
				dispatchQueue.add(message);
			}
		}
	}

	/**
	 * Replays a queued push to the matching listener set. The push callbacks store params as
	 * [uuid, message list] for online types and [map] for offline types, and the casts here rely
	 * on that layout. Each listener gets its own copy of the list or map.
	 */
	private void dispatchDelayedMsg(PendingMessage message, boolean dingdong) {
		if (message == null || messageCallbacks == null) {
			return;
		}
		List list = message.getParams();
		MessageType msgType = message.getType();
		if (msgType == MessageType.P2P_Online_Msg) {
			Iterator it = messageCallbacks.iterator();
			while (it.hasNext()) {
				P2PMessageListener pMsgCallback = (P2PMessageListener) it
						.next();
				String uuid = (String) list.get(0);
				List list2 = (List) list.get(1);
				pMsgCallback.onPushMessage(uuid, new ArrayList(list2), dingdong);
				LogUtil.d(TAG, "dispatchDelayedMsg, "
						+ pMsgCallback + " notified. dingdong=" + dingdong);
			}
		} else if (msgType == MessageType.P2P_Offline_Msg) {
			Iterator it = messageCallbacks.iterator();
			while (it.hasNext()) {
				P2PMessageListener pMsgCallback = (P2PMessageListener) it
						.next();
				Map map = (Map) list.get(0);
				pMsgCallback.onPushMessages(new HashMap(map), dingdong);
				LogUtil.d(TAG, "dispatchDelayedMsg offlineMsg, "
						+ pMsgCallback + " notified. dingdong="
						+ dingdong);
			}
		} else if (msgType == MessageType.PubPrivate_Online_Msg) {
			Iterator it = publicMessageCallbacks.iterator();
			String uuid = (String) list.get(0);
			List list2 = (List) list.get(1);
			while (it.hasNext()) {
				PublicMessageListener pMsgCallback = (PublicMessageListener) it
						.next();
				pMsgCallback.onPushPublicMessage(uuid, new ArrayList(list2), dingdong);
				LogUtil.d(TAG, "dispatchDelayedMsg publicMsg, "
						+ publicMessageCallbacks + " notified. dingdong="
						+ dingdong);
			}
		} else if (msgType == MessageType.PubPrivate_Offline_Msg) {
			Iterator it = publicMessageCallbacks.iterator();
			while (it.hasNext()) {
				PublicMessageListener pMsgCallback = (PublicMessageListener) it
						.next();
				Map map = (Map) list.get(0);
				pMsgCallback.onPushPublicMessages(new HashMap(map), dingdong);
				LogUtil.d(TAG,
						"dispatchDelayedMsg offlinePublicMsg, "
								+ publicMessageCallbacks
								+ " notified. dingdong=" + dingdong);
			}
		} else {
			// Any other type throws in debug builds; otherwise it is dropped without delivery.
			if (IMChannel.DEBUG) {
				throw new RuntimeException("should deal with new msgType="
						+ msgType);
			}
		}
	}

	/**
	 * Offers a Biz_BG_P2P push to every private-message callback and returns true if any of them
	 * returned true. All callbacks are called even after one handles the push; for example,
	 * results false, true, false give true.
	 */
	private boolean dispatchPrivateMessage(String uuid, List messageList,
			int collection, String msgId, boolean dingdong) {
		boolean bHandled = false;
		for (Iterator it = privateMessageCallbacks.iterator(); it.hasNext();) {
			IPrivateMessageCallback privateCallback = (IPrivateMessageCallback) it
					.next();
			boolean isHandled = privateCallback.onPrivateMessage(uuid, new ArrayList(
					messageList), MessageCollectionType.fromValue(collection),
					dingdong);
			if (!bHandled) {
				bHandled = isHandled;
			}
			LogUtil.d(
					TAG,
					"onPrivateMessage, IPrivateMessageCallback "
							+ privateMessageCallbacks + " uuid:"
							+ msgId + " notified.");
		}
		LogUtil.d(
				TAG,
				"onPrivateMessage, mPrivateMessageCallbacks size:"
						+ privateMessageCallbacks.size());
		return bHandled;
	}

	/**
	 * Offline counterpart with the same any-true result, but every callback receives the same map
	 * rather than a copy.
	 */
	private boolean dispatchPrivateOfflineMessage(Map map, int collection,
			String msgId, boolean dingdong) {
		boolean bHandled = false;
		for (Iterator it = privateMessageCallbacks.iterator(); it.hasNext();) {
			IPrivateMessageCallback privateCallback = (IPrivateMessageCallback) it
					.next();
			boolean isHandled = privateCallback.onPrivateMessages(map, MessageCollectionType
					.fromValue(collection), dingdong);
			if (!bHandled) {
				bHandled = isHandled;
			}
			LogUtil.d(
					TAG,
					"onPrivateMessage, IPrivateMessageCallback "
							+ privateMessageCallbacks + " uuid:"
							+ msgId + " notified.");
		}
		LogUtil.d(
				TAG,
				"onPrivateMessage, mPrivateMessageCallbacks size:"
						+ privateMessageCallbacks.size());
		return bHandled;
	}

	/**
	 * Quits the timeout thread's looper, which discards checks still pending, and clears both
	 * fields. postTimeOutCheck tests only the handler for null, so the handler is cleared even
	 * when the thread is already gone.
	 */
	private synchronized void releaseTimeOutThread() {
		if (timeOutThread != null) {
			timeOutThread.quit();
			timeOutThread = null;
		}
		timeOutHandler = null;
	}

	/**
	 * Records an id as already notified; a second put for the same id replaces the earlier entry.
	 */
	private void putNotified(PendingMessage message) {
		if (message == null) {
			return;
		}
		notifiedMessages.put(message.getId(), message);
	}

	/**
	 * Sends the active network's type and subtype to ChannelConfig as a JSON string of the form
	 * {"type":…,"subType":…}. Nothing is sent when there is no active network.
	 */
	private void reportNetworkState() {
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectManager.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			int subType = info.getSubtype();
			JSONObject object = new JSONObject();
			try {
				object.put("type", type);
				object.put("subType", subType);
				ChannelConfig.getInstance().uploadNetworkInfo(channel,
						channel.getAccount(), object.toString(),
						10);
			} catch (JSONException e) {
				// If building the JSON fails, only a stack trace is printed and the upload is
				// skipped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forgets an id once its push has been delivered, so a later push with the same id is not
	 * treated as already notified.
	 */
	private void removeNotified(PendingMessage message) {
		if (message == null) {
			return;
		}
		notifiedMessages.remove(message.getId());
	}

	/**
	 * Runs after both a fresh login and a reconnect. An offline state is promoted to online before
	 * the state is pushed to ChannelConfig. Then the post-login sync, a login-state request
	 * answered through LoginStateCallback, the network report and SyncTask follow, in that order.
	 */
	private void initAfterLogin() {
		byte state = channel.getLoginState();
		if (state == LoginState.offline.getValue()) {
			state = LoginState.online.getValue();
			channel.setLoginState(state);
		}
		ChannelConfig.getInstance().setLoginState(channel,
				LoginState.fromValue(state), 10);
		ChannelConfig.getInstance().syncAfterLogin(channel, null, 10);
		ChannelConfig.getInstance().requestLoginState(channel,
				new LoginStateCallback(this), 10);
		reportNetworkState();
		// run() is called directly, so the task executes on the calling thread before this method
		// returns.
		new SyncTask(this).run();
	}

	/**
	 * Tells other dispatchers that this message id has been alerted. The hashCode extra lets this
	 * instance's own receiver skip the echo in handleBroadcastReceived.
	 */
	private void broadcastNotified(PendingMessage message) {
		if (message == null) {
			return;
		}
		if (IMChannel.DEBUG) {
			String log = "broadCastMsgNotifyed msgid=" + message.getId();
			log += " appid=" + IMChannel.sAppId;
			LogUtil.d(TAG, log);
		}
		Intent intent = new Intent("com.alibaba.mobileim.action_broadcast_notifyed");
		intent.putExtra("param_broadcast_msgid", message.getId());
		intent.putExtra("param_sender_hash_code", hashCode());
		context.sendBroadcast(intent);
	}

	/**
	 * Requests offline messages with serial 0 and count 50, the positions that
	 * onOfflineMessageMore fills with the server's serialId and count; PeriodicCheckTask receives
	 * the response.
	 */
	final void startPeriodicCheck() {
		ChannelConfig.getInstance().requestOfflineMessages(channel,
				new PeriodicCheckTask(this), 0L, 50, 10);
	}

	/**
	 * Null counts as not notified. Otherwise the lookup is by id only, so any message object with
	 * the same id matches.
	 */
	private boolean hasNotified(PendingMessage message) {
		if (message == null) {
			return false;
		}
		return notifiedMessages.containsKey(message.getId());
	}

	// Dispatches every queued message whose delay has expired.
	final void checkDispatchQueue() {
		// bEmpty ends true when the queue was empty or when at least one message was released. A
		// recheck is posted only when messages remain and none had expired, because each enqueue
		// also posts its own check. With a 3000 ms timeout, for example, a message queued at time
		// T passes the test at any check from T+3000 on.
		boolean bEmpty = false;
		synchronized (dispatchQueue) {
			bEmpty = dispatchQueue.size() > 0 ? false : true;
			for (Iterator it = dispatchQueue.iterator(); it.hasNext();) {
				PendingMessage pMsg = (PendingMessage) it.next();
				if (pMsg.getTime() <= System.currentTimeMillis()) {
					// Order matters. The id is broadcast first, then delivered with dingdong only
					// if no other dispatcher has notified it, and only then are the notified
					// marker and the queue entry removed.
					broadcastNotified(pMsg);
					dispatchDelayedMsg(pMsg, !hasNotified(pMsg));
					removeNotified(pMsg);
					// Removal goes through the iterator, the only way to delete from an ArrayList
					// mid-iteration without ConcurrentModificationException.
					it.remove();
					bEmpty = true;
				}
			}
		}
		if (!bEmpty) {
			postTimeOutCheck(Clock.getDispatchTimeout());
		}
	}

	public void addContactNotify(ContactListener cb) {
		contactCallbacks.add(cb);
	}

	public void addLoginNotify(LoginListener cb) {
		LogUtil.d(TAG, "addLoginNotify " + cb);
		loginNotifies.add(cb);
	}

	/**
	 * Registration only adds to the set, so a listener that is already present is not added twice.
	 */
	public void addMessageCallback(P2PMessageListener cb) {
		LogUtil.d(TAG, "addMessageCallback " + cb);
		messageCallbacks.add(cb);
	}

	public void addPluginCallback(PluginListener cb) {
		pluginCallbacks.add(cb);
	}

	@Override
	public void doLogining() {
		// Starts the alarm before telling listeners that a login is in progress; loginFail,
		// loginSuccess and reconnLoginSuccess each cancel it.
		LogUtil.d(TAG, "doLogining.");
		AlarmReceiver.startAlarm();
		Iterator it = loginNotifies.iterator();
		while (it.hasNext()) {
			LoginListener callback = (LoginListener) it
					.next();
			callback.onLogining();
			LogUtil.d(TAG, "doLogining, " + callback + " is notified.");
		}
	}

	@Override
	public void loginFail(String uid, int errcode, String authApp, String key,
			String hid) {
		// Listeners get onLoginInfo with key and hid before onLoginFail. The error code is then
		// reported and stored as the login result, where success stores 0.
		LogUtil.d(TAG, "loginFail, uid=" + uid + " errcode=" + errcode);
		AlarmReceiver.cancelAlarm();
		Iterator it = loginNotifies.iterator();
		while (it.hasNext()) {
			LoginListener callback = (LoginListener) it
					.next();
			callback.onLoginInfo(key, hid);
			callback.onLoginFail(errcode);
			LogUtil.d(TAG, "loginFail, " + callback + " is notified.");
		}
		ReportUtil.report(IMChannel.getAppId(), 24215, "WxLogin_INFO",
				"loginFail errcode=" + errcode);
		ConnectionStateHolder.getInstance().setLoginResult(errcode);
	}

	@Override
	public void loginSuccess(String sid, String authApp,
			String[] appHosts, String selfName, String token,
			String feedbackCount, String hid, String autoSid, long firstLogin) {
		// Each listener receives the token, then feedbackCount and autoSid, then authApp and hid,
		// in that order. Only after that is result 0 stored and initAfterLogin run.
		AlarmReceiver.cancelAlarm();
		LogUtil.d(TAG, "loginSuccess, loginNotifys.size="
				+ loginNotifies.size());
		Iterator it = loginNotifies.iterator();
		while (it.hasNext()) {
			LoginListener callback = (LoginListener) it
					.next();
			callback.onLoginSuccess(token);
			callback.onLoginInfo(feedbackCount, autoSid);
			callback.onAuthInfo(authApp, hid);
			LogUtil.d(TAG, "loginSuccess " + callback + " is notified.");
		}
		ConnectionStateHolder.getInstance().setLoginResult(0);
		ReportUtil.report(IMChannel.getAppId(), 24215, "WxLogin_INFO",
				"loginSuccess");
		initAfterLogin();
	}

	@Override
	public void logonKickedOff(byte from, String body, String remark) {
		// Forwards to login listeners only; unlike logout, it neither clears the logged-in flag
		// nor stops the timeout thread.
		LogUtil.d(TAG, "logonKickedOff, type=" + from + " remark=" + remark);
		Iterator it = loginNotifies.iterator();
		while (it.hasNext()) {
			LoginListener callback = (LoginListener) it
					.next();
			callback.onKickedOff(from, body, remark);
			LogUtil.d(TAG, "logonKickedOff, " + callback);
		}
	}

	@Override
	public void logout() {
		// The logged-in flag is cleared before listeners hear onLogout, and the timeout thread is
		// released last. Queued messages stay in dispatchQueue, and a later enqueue rebuilds the
		// thread.
		LogUtil.d(TAG, "logout notifyed.");
		channel.setLoggedIn(false);
		Iterator it = loginNotifies.iterator();
		while (it.hasNext()) {
			LoginListener callback = (LoginListener) it
					.next();
			callback.onLogout();
			LogUtil.d(TAG, "logout " + callback + " is notified.");
		}
		releaseTimeOutThread();
	}

	@Override
	public boolean onContactNotify(byte type, String message, String anid,
			String rand, String uid, boolean dingdong) {
		// Reports handled whenever at least one contact listener exists. Listener results are not
		// consulted, and uid is not forwarded.
		boolean bHandled = false;
		for (Iterator it = contactCallbacks.iterator(); it.hasNext();) {
			ContactListener callback = (ContactListener) it.next();
			callback.onContactNotify(type, message, anid, rand, dingdong);
			bHandled = true;
		}
		return bHandled;
	}

	@Override
	public boolean onCreateRoom(String reason, String roomId, long serialId,
			long createTime, List members) {
		// Same rule as contacts: the result is true as soon as one room listener has been called.
		boolean bHandled = false;
		for (Iterator it = roomCallbacks.iterator(); it.hasNext();) {
			RoomListener callback = (RoomListener) it
					.next();
			callback.onCreateRoom(reason, roomId, serialId, createTime, members);
			bHandled = true;
		}
		return bHandled;
	}

	@Override
	public void onFinishPushOfflineMsg() {
		// Read-time listeners are null-checked before each call; the other sets are not.
		for (Iterator it = readTimeCallbacks.iterator(); it.hasNext();) {
			ReadTimeListener callback = (ReadTimeListener) it.next();
			if (callback != null) {
				callback.onFinishPushOfflineMsg();
			}
		}
	}

	@Override
	public void onInputStatus(byte status, String uid) {
		for (Iterator it = messageCallbacks.iterator(); it.hasNext();) {
			P2PMessageListener callback = (P2PMessageListener) it.next();
			callback.onInputStatus(status, uid);
		}
	}

	@Override
	public void onMessageReadTime(String uid, int time) {
		for (Iterator it = messageCallbacks.iterator(); it.hasNext();) {
			P2PMessageListener callback = (P2PMessageListener) it.next();
			callback.onMessageReadTime(uid, time);
		}
	}

	@Override
	public void onMessageReadTimeNotify(ReadTimeItem readTimeItem) {
		for (Iterator it = readTimeCallbacks.iterator(); it.hasNext();) {
			ReadTimeListener callback = (ReadTimeListener) it.next();
			if (callback != null) {
				callback.onMessageReadTimeNotify(readTimeItem);
			}
		}
	}

	@Override
	public void onMessageReadTimeRsp(List list, int code) {
		for (Iterator it = readTimeCallbacks.iterator(); it.hasNext();) {
			ReadTimeListener callback = (ReadTimeListener) it.next();
			if (callback != null) {
				callback.onMessageReadTimeRsp(list, code);
			}
		}
	}

	@Override
	public void onMessageReadTimes(List list, boolean push) {
		// Each listener gets its own copy of the list, so one listener changing it cannot affect
		// the next.
		for (Iterator it = messageCallbacks.iterator(); it.hasNext();) {
			P2PMessageListener callback = (P2PMessageListener) it.next();
			callback.onMessageReadTimes(new ArrayList(list), push);
		}
	}

	@Override
	public void onOfflineMessageMore(int count, long serialId) {
		// Requests the next page of offline messages from serialId with the count the server gave;
		// OfflineMoreCallback receives the response.
		ChannelConfig.getInstance().requestOfflineMessages(channel,
				new OfflineMoreCallback(this), serialId, count, 10);
	}

	@Override
	public void onOtherPlatformLoginStateChange(int platform, int appId,
			int status) {
		LogUtil.d(TAG, "onOtherPlatformLoginStateChange appId:" + platform
				+ " devType:" + appId + " status:" + status);
		Iterator it = loginNotifies.iterator();
		while (it.hasNext()) {
			LoginListener callback = (LoginListener) it
					.next();
			callback.onOtherPlatformLoginStateChange(platform, appId, status);
			LogUtil.d(TAG, "onOtherPlatformLoginStateChange " + callback
					+ " is notified.");
		}
	}

	@Override
	public void onPubMessageReadTime(String uid, int time) {
		for (Iterator it = publicMessageCallbacks.iterator(); it.hasNext();) {
			PublicMessageListener callback = (PublicMessageListener) it.next();
			callback.onPubMessageReadTime(uid, time);
		}
	}

	@Override
	public void onPubMessageReadTimes(List list, boolean push) {
		for (Iterator it = publicMessageCallbacks.iterator(); it.hasNext();) {
			PublicMessageListener callback = (PublicMessageListener) it.next();
			callback.onPubMessageReadTimes(new ArrayList(list), push);
		}
	}

	@Override
	public boolean onPushMessage(String uuid, List messageList, int collection,
			String msgId, boolean dingdong) {
		// The result is the OR of the P2P listener results, except on the queueing path, which
		// returns true outright.
		boolean bHandled = false;
		if (IMChannel.DEBUG) {
			String log = "onPushMessage uuid=" + msgId + " dingdong="
					+ dingdong + " appid=" + IMChannel.sAppId;
			log += " msgCollectionType=" + collection;
			LogUtil.d(TAG, log);
		}
		// Biz_BG_P2P pushes bypass the delay queue and the broadcast, and go only to the
		// private-message callbacks.
		if (collection == MessageCollectionType.Biz_BG_P2P.getValue()) {
			bHandled = dispatchPrivateMessage(uuid, messageList, collection,
					msgId, dingdong);
		} else {
			// When the app id is 3, a push whose first item has status 20, 8 or 52 is dropped and
			// reported unhandled; only the first item is checked.
			if (IMChannel.sAppId == 3 && messageList != null
					&& messageList.size() > 0) {
				MessageItem msgItem = (MessageItem) messageList.get(0);
				int status = msgItem.getStatus();
				if (status == 20 || status == 8
						|| status == 52) {
					return bHandled;
				}
			}

			// For dingdong, the id is broadcast before delivery, so other dispatchers holding the
			// same push release it without alerting. Nothing is broadcast when there are no
			// listeners or no items.
			if (dingdong) {
				if (messageCallbacks != null && messageCallbacks.size() > 0
						&& messageList != null && messageList.size() > 0) {
					QueuedMessage message = new QueuedMessage();
					message.setId(msgId);
					broadcastNotified(message);
				}
				Iterator it = messageCallbacks.iterator();
				while (it.hasNext()) {
					P2PMessageListener msgCallback = (P2PMessageListener) it.next();
					boolean isHandled = msgCallback.onPushMessage(uuid, new ArrayList(
							messageList), dingdong);
					if (!bHandled) {
						bHandled = isHandled;
					}
					LogUtil.d(TAG, "onPushMessage, " + msgCallback
							+ " is notified, dingdong=true.");
				}
			} else {
				// A silent push with a null or empty list is neither queued nor delivered, and
				// false is returned.
				if (messageList != null && messageList.size() > 0) {
					QueuedMessage pMsg = new QueuedMessage();
					pMsg.setType(MessageType.P2P_Online_Msg);
					pMsg.setId(msgId);
					pMsg
							.setTime(Clock.getDispatchTimeout()
									+ System.currentTimeMillis());
					// The params order [uuid, list] is what dispatchDelayedMsg casts back for
					// P2P_Online_Msg.
					pMsg.addParam(uuid);
					pMsg.addParam(messageList);
					// Another dispatcher has already alerted this id, so it is delivered now with
					// dingdong false instead of waiting for the deadline.
					if (hasNotified(pMsg)) {
						if (IMChannel.DEBUG) {
							String log = "hasNotifyed uuid=" + msgId;
							LogUtil.d(TAG, log);
						}
						Iterator it = messageCallbacks.iterator();
						while (it.hasNext()) {
							P2PMessageListener msgCallback = (P2PMessageListener) it.next();

							boolean isHandled = msgCallback
									.onPushMessage(uuid, new ArrayList(messageList),
											dingdong);
							if (!bHandled) {
								bHandled = isHandled;
							}
							LogUtil.d(TAG, "onPushMessage, " + msgCallback
									+ " is notified, dingdong=false.");
						}
					} else {
						if (IMChannel.DEBUG) {
							String log = "addMsgToDispatchingQueue uuid="
									+ msgId + " timeOut=" + Clock.getDispatchTimeout();
							LogUtil.d(TAG, log);
						}
						// Otherwise the push is held until a matching broadcast or its deadline of
						// now plus the dispatch timeout, and true is returned before any listener
						// has run.
						enqueueMessage(pMsg);
						postTimeOutCheck(Clock.getDispatchTimeout());
						bHandled = true;
					}
				}
			}
			// The check runs after dispatch, so in debug builds a push received with no P2P
			// listener still throws, even if it was just queued.
			if (IMChannel.DEBUG) {
				if (messageCallbacks == null || messageCallbacks.size() == 0) {
					throw new IllegalStateException(
							"messageCallbacks is empty");
				}
			}
			LogUtil.d(TAG, "onPushMessage bHandled" + bHandled);
		}
		return bHandled;
	}

	@Override
	public boolean onPushMessages(Map offlineMsg, int collection,
			String msgId, boolean dingdong) {
		boolean bHandled = false;
		// A null or empty map, or an empty id, returns false before any broadcast or queueing.
		if (offlineMsg == null || offlineMsg.isEmpty()
				|| TextUtils.isEmpty(msgId)) {
			return bHandled;
		}
		if (IMChannel.DEBUG) {
			String log = "onPushMessages offlineMsg uuid=" + msgId
					+ " dingdong=" + dingdong + " appid=" + IMChannel.sAppId;
			log += " msgCollectionType=" + collection;
			LogUtil.d(TAG, log);
		}

		if (collection == MessageCollectionType.Biz_BG_P2P.getValue()) {
			bHandled = dispatchPrivateOfflineMessage(offlineMsg, collection,
					msgId, dingdong);
		} else {
			if (dingdong) {
				if (messageCallbacks != null && messageCallbacks.size() > 0) {
					QueuedMessage message = new QueuedMessage();
					message.setId(msgId);
					broadcastNotified(message);
				}
				// On the dingdong path the result is true even with no listeners, and listener
				// return values are ignored.
				bHandled = true;
				Iterator it = messageCallbacks.iterator();
				while (it.hasNext()) {
					P2PMessageListener msgCallback = (P2PMessageListener) it.next();

					msgCallback.onPushMessages(new HashMap(offlineMsg),
							dingdong);
					LogUtil.d(
							TAG,
							"onPushMessages offlineMsg, IP2PMessageCallback "
									+ msgCallback + " uuid:" + msgId
									+ " notified, dingdong=" + dingdong);
				}
			} else {
				QueuedMessage message = new QueuedMessage();
				message.setType(MessageType.P2P_Offline_Msg);
				message.setId(msgId);
				message.setTime(Clock.getDispatchTimeout()
						+ System.currentTimeMillis());
				// Offline params are just [map], which matches the P2P_Offline_Msg branch of
				// dispatchDelayedMsg.
				message.addParam(offlineMsg);
				if (hasNotified(message)) {
					if (IMChannel.DEBUG) {
						String log = "offlineMsg hasNotifyed uuid=" + msgId;
						LogUtil.d(TAG, log);
					}
					bHandled = true;
					Iterator it = messageCallbacks.iterator();
					while (it.hasNext()) {
						P2PMessageListener msgCallback = (P2PMessageListener) it.next();

						msgCallback.onPushMessages(new HashMap(offlineMsg),
								dingdong);
						LogUtil
								.d(TAG,
										"onPushMessages offlineMsg, IP2PMessageCallback "
												+ msgCallback
												+ " uuid:"
												+ msgId
												+ " notified, dingdong="
												+ dingdong);
					}
				} else {
					if (IMChannel.DEBUG) {
						String log = "addMsgToDispatchingQueue offlineMsg uuid="
								+ msgId + " timeOut=" + Clock.getDispatchTimeout();
						LogUtil.d(TAG, log);
					}
					enqueueMessage(message);
					postTimeOutCheck(Clock.getDispatchTimeout());
					bHandled = true;
				}
			}
			LogUtil.d(TAG, "onPushMessages bHandled" + bHandled);
		}
		return bHandled;
	}

	@Override
	public boolean onPushPlugin(NotifyPlugin notify, int collection,
			String uid, boolean dingDong) {
		boolean bHandled = false;
		for (Iterator it = pluginCallbacks.iterator(); it.hasNext();) {
			PluginListener callback = (PluginListener) it.next();
			boolean isHandled = callback.onPushPlugin(notify, collection,
					dingDong);
			if (!bHandled) {
				bHandled = isHandled;
			}
		}
		return bHandled;
	}

	@Override
	public boolean onPushPlugins(List plugins, int collection, String uid,
			boolean dingDong) {
		boolean bHandled = false;
		for (Iterator it = pluginCallbacks.iterator(); it.hasNext();) {
			PluginListener callback = (PluginListener) it.next();
			boolean isHandled = callback.onPushPlugins(plugins,
					collection, dingDong);
			if (!bHandled) {
				bHandled = isHandled;
			}
		}
		return bHandled;
	}

	@Override
	public boolean onPushPublicMessage(String uuid, List messageList,
			String msgId, boolean dingdong) {
		boolean bHandled = false;
		if (IMChannel.DEBUG) {
			String log = "onPushPublicMessage uuid=" + msgId + " dingdong="
					+ dingdong + " appid=" + IMChannel.sAppId;
			LogUtil.d(TAG, log);
		}

		// Follows the same dingdong and delay scheme as onPushMessage, but for public listeners
		// and without collection routing or the status filter.
		if (dingdong) {
			if (publicMessageCallbacks != null
					&& publicMessageCallbacks.size() > 0 && messageList != null
					&& messageList.size() > 0) {
				QueuedMessage message = new QueuedMessage();
				message.setId(msgId);
				broadcastNotified(message);
			}
			for (Iterator it = publicMessageCallbacks.iterator(); it.hasNext();) {
				PublicMessageListener msgCallback = (PublicMessageListener) it.next();
				boolean isHandled = msgCallback.onPushPublicMessage(uuid, new ArrayList(
						messageList), dingdong);
				if (!bHandled) {
					bHandled = isHandled;
				}
			}
			LogUtil.d(TAG, "onPushPublicMessage, " + publicMessageCallbacks
					+ " is notified, dingdong=true.");
		} else {
			if (messageList != null && messageList.size() > 0) {
				// Stored as PubPrivate_Online_Msg with [uuid, list], which routes the delayed
				// delivery to publicMessageCallbacks.
				QueuedMessage pMsg = new QueuedMessage();
				pMsg.setType(MessageType.PubPrivate_Online_Msg);
				pMsg.setId(msgId);
				pMsg
						.setTime(Clock.getDispatchTimeout()
								+ System.currentTimeMillis());
				pMsg.addParam(uuid);
				pMsg.addParam(messageList);
				if (hasNotified(pMsg)) {
					if (IMChannel.DEBUG) {
						String log = "hasNotifyed uuid=" + msgId;
						LogUtil.d(TAG, log);
					}
					for (Iterator it = publicMessageCallbacks.iterator(); it
							.hasNext();) {
						PublicMessageListener msgCallback = (PublicMessageListener) it.next();
						// dingdong is passed as a literal false, which equals its value on this
						// branch.
						boolean isHandled = msgCallback.onPushPublicMessage(uuid,
								new ArrayList(messageList), false);
						if (!bHandled) {
							bHandled = isHandled;
						}
					}
					LogUtil.d(TAG, "onPushPublicMessage, "
							+ publicMessageCallbacks
							+ " is notified, dingdong=false.");
				} else {
					if (IMChannel.DEBUG) {
						String log = "addMsgToDispatchingQueue pubMsg uuid="
								+ msgId + " timeOut=" + Clock.getDispatchTimeout();
						LogUtil.d(TAG, log);
					}
					enqueueMessage(pMsg);
					postTimeOutCheck(Clock.getDispatchTimeout());
					bHandled = true;
				}
			}
		}

		return bHandled;
	}

	@Override
	public boolean onPushPublicMessages(Map messageList, String msgId,
			boolean dingdong) {
		boolean bHandled;
		// The starting value depends only on the app id: true for 2 or 3, false otherwise.
		// Listener results can only raise it, and a queued push keeps it. For example, a queued
		// push returns true for app id 2 and false for app id 5.
		if (IMChannel.sAppId != 2 && IMChannel.sAppId != 3) {
			bHandled = false;
		} else {
			bHandled = true;
		}
		// Empty input returns false whatever the app id.
		if (messageList == null || messageList.isEmpty()
				|| TextUtils.isEmpty(msgId)) {
			return false;
		}
		if (IMChannel.DEBUG) {
			String log = "onPushPublicMessages offlineMsg uuid=" + msgId
					+ " dingdong=" + dingdong + " appid=" + IMChannel.sAppId;
			LogUtil.d(TAG, log);
		}
		if (dingdong) {
			if (publicMessageCallbacks != null
					&& publicMessageCallbacks.size() > 0) {
				QueuedMessage pMsgReceived = new QueuedMessage();
				pMsgReceived.setId(msgId);
				broadcastNotified(pMsgReceived);
			}
			for (Iterator it = publicMessageCallbacks.iterator(); it.hasNext();) {
				PublicMessageListener msgCallback = (PublicMessageListener) it.next();
				boolean isHandled = msgCallback.onPushPublicMessages(new HashMap(messageList),
						dingdong);
				if (!bHandled) {
					bHandled = isHandled;
				}
			}
			LogUtil.d(TAG, "onPushPublicMessages offlineMsg, "
					+ "mPublicCallbacks " + publicMessageCallbacks
					+ " uuid:" + msgId + " notified, dingdong=" + dingdong);
		} else {
			// Offline public params are [map], which the PubPrivate_Offline_Msg branch of
			// dispatchDelayedMsg reads back.
			QueuedMessage pMsg = new QueuedMessage();
			pMsg.setType(MessageType.PubPrivate_Offline_Msg);
			pMsg.setId(msgId);
			pMsg.setTime(Clock.getDispatchTimeout()
					+ System.currentTimeMillis());
			pMsg.addParam(messageList);
			if (hasNotified(pMsg)) {
				if (IMChannel.DEBUG) {
					String log = "offlinePubMsg hasNotifyed uuid=" + msgId;
					LogUtil.d(TAG, log);
				}
				for (Iterator it = publicMessageCallbacks.iterator(); it
						.hasNext();) {
					PublicMessageListener msgCallback = (PublicMessageListener) it.next();
					boolean isHandled = msgCallback.onPushPublicMessages(new HashMap(
							messageList), false);
					if (!bHandled) {
						bHandled = isHandled;
					}
				}
				LogUtil.d(TAG, "onPushPublicMessages offlineMsg, "
						+ "mPublicCallbacks " + publicMessageCallbacks
						+ " uuid:" + msgId + " notified, dingdong="
						+ dingdong);
			} else {
				if (IMChannel.DEBUG) {
					String log = "addMsgToDispatchingQueue offlinePublicMsg uuid="
							+ msgId + " timeOut=" + Clock.getDispatchTimeout();
					LogUtil.d(TAG, log);
				}
				// Unlike the other push methods, queueing here leaves bHandled at its app-id-based
				// starting value.
				enqueueMessage(pMsg);
				postTimeOutCheck(Clock.getDispatchTimeout());
			}
		}
		LogUtil.d(TAG, "onPushPublicMessages bHandled" + bHandled);
		return bHandled;
	}

	@Override
	public void onRecommendFriend(List friend, String uid, boolean dingdong) {
		// uid is not forwarded; listeners get only the list and the dingdong flag.
		for (Iterator it = contactCallbacks.iterator(); it.hasNext();) {
			ContactListener callback = (ContactListener) it.next();
			callback.onRecommendFriend(friend, dingdong);
		}
	}

	@Override
	public void onRoomMemberChange(String roomId, String uid1,
			String reasonCode, String reason, byte type, long serialId,
			String uid2, boolean dingdong) {
		for (Iterator it = roomCallbacks.iterator(); it.hasNext();) {
			RoomListener callback = (RoomListener) it
					.next();
			callback.onRoomMemberChange(roomId, uid1, reasonCode, reason, type, serialId,
					dingdong);
		}
	}

	@Override
	public void onRoomMembersChange(String roomId, long serialId,
			List processors, String issuer, boolean dingdong) {
		for (Iterator it = roomCallbacks.iterator(); it.hasNext();) {
			RoomListener callback = (RoomListener) it
					.next();
			callback.onRoomMembersChange(roomId, serialId, processors, dingdong);
		}
	}

	@Override
	public void onRoomMessage(String roomId, long senrialId,
			List messageItemList, String uid2, boolean dingdong) {
		for (Iterator it = roomCallbacks.iterator(); it.hasNext();) {
			RoomListener callback = (RoomListener) it
					.next();
			callback.onRoomMessage(roomId, senrialId, new ArrayList(messageItemList),
					dingdong);
		}
	}

	@Override
	public void onRoomMessageNotify(String roomId, String uid2, boolean dingdong) {
		// Listeners receive only the room id; uid2 and dingdong are not passed on.
		for (Iterator it = roomCallbacks.iterator(); it.hasNext();) {
			RoomListener callback = (RoomListener) it
					.next();
			callback.onRoomMessageNotify(roomId);
		}
	}

	@Override
	public boolean onRoomsMessageNotify(List roomIds, String uid2,
			boolean dingdong) {
		boolean bHandled = false;
		for (Iterator it = roomCallbacks.iterator(); it.hasNext();) {
			RoomListener callback = (RoomListener) it.next();
			callback.onRoomsMessageNotify(roomIds);
			bHandled = true;
		}
		return bHandled;
	}

	@Override
	public boolean onTribeInvite(long tribeId, String reasonCode,
			String reason, String tribeInfo, String memberInfo, String uid2,
			boolean dingdong) {
		for (Iterator it = tribeCallbacks.iterator(); it.hasNext();) {
			TribeListener callback = (TribeListener) it.next();
			callback.onTribeInvite(tribeId, reasonCode, reason, tribeInfo, memberInfo,
					dingdong);
		}
		// Tribe and VoIP callbacks report handled from the set size read after the loop, not from
		// listener results.
		return tribeCallbacks.size() > 0;
	}

	@Override
	public boolean onTribeMessage(long tribeId, List messageList, String uid2,
			boolean dingdong) {
		for (Iterator it = tribeCallbacks.iterator(); it.hasNext();) {
			TribeListener callback = (TribeListener) it.next();
			callback.onTribeMessage(tribeId, new ArrayList(messageList), dingdong);
		}
		return tribeCallbacks.size() > 0;
	}

	@Override
	public void onTribeMessageReadTime(long serialId, int time) {
		for (Iterator it = tribeCallbacks.iterator(); it.hasNext();) {
			TribeListener callback = (TribeListener) it.next();
			callback.onTribeMessageReadTime(serialId, time);
		}
	}

	@Override
	public void onTribeMessageReadTimes(List list, boolean push) {
		for (Iterator it = tribeCallbacks.iterator(); it.hasNext();) {
			TribeListener callback = (TribeListener) it.next();
			callback.onTribeMessageReadTimes(new ArrayList(list), push);
		}
	}

	@Override
	public boolean onTribeSysMessage(long tribeId, List messageList,
			String uid2, boolean dingdong) {
		for (Iterator it = tribeCallbacks.iterator(); it.hasNext();) {
			TribeListener callback = (TribeListener) it.next();
			callback.onTribeSysMessage(tribeId, new ArrayList(messageList),
					dingdong);
		}
		return tribeCallbacks.size() > 0;
	}

	@Override
	public boolean onVoipPrecall(long serialId, String name, String param,
			boolean dingdong, boolean onCall) {
		for (Iterator it = voipCallbacks.iterator(); it.hasNext();) {
			VoipListener callback = (VoipListener) it.next();
			callback.onVoipPrecall(serialId, name, param, dingdong, onCall);
		}
		return voipCallbacks.size() > 0;
	}

	@Override
	public boolean onVoipTransport(long serialId, String szData, String param) {
		for (Iterator it = voipCallbacks.iterator(); it.hasNext();) {
			VoipListener callback = (VoipListener) it.next();
			callback.onVoipTransport(serialId, szData, param);
		}
		return voipCallbacks.size() > 0;
	}

	@Override
	public void reconnLoginSuccess() {
		// A reconnect cancels the login alarm and notifies listeners, then repeats the full
		// post-login setup of initAfterLogin, including promoting an offline state to online.
		LogUtil.d(TAG, "reconnLoginSuccess.");
		AlarmReceiver.cancelAlarm();
		Iterator it = loginNotifies.iterator();
		while (it.hasNext()) {
			LoginListener callback = (LoginListener) it
					.next();
			callback.onReconnLoginSuccess();
			LogUtil.d(TAG, "reconnLoginSuccess. " + callback
					+ " is notified.");
		}
		initAfterLogin();
	}
}
