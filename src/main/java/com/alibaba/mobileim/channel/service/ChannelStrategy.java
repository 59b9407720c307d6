/*
 * Keeps a static registry that maps each business id to the WxBinder clients subscribed to it, and
 * routes incoming pushes and login events to those clients. Clients join lists through
 * defaultJoin2MsgCollection according to their app id and leave through leaveFromMsgCollection.
 * dispatchCommand hands a push to every subscribed client of the same account and flags at most
 * one of them to alert the user. It prefers the app the server names, otherwise the one
 * updateRecentChannel last marked hot, then fixed fallbacks. The login and logout dispatchers
 * forward to each linked client of the matching account.
 */
package com.alibaba.mobileim.channel.service;

import android.os.RemoteException;

import com.alibaba.mobileim.channel.constant.MessageCollectionType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelStrategy {
	static final String TAG = "ChannelStrategy";

	/**
	 * Must be set through setCurrentConversationInfo before getCurrentConversationId is called.
	 * Until then that call throws NullPointerException.
	 */
	private static ICurrentConversationInfo sConversationInfo;
	/**
	 * key Integer: bizId
	 * value List<WxBinder>: 订阅该业务线的 WxBinder
	 */
	private static Map sCollections = new ConcurrentHashMap(5);
	

	/**
	 * Drops every subscription. Each binder stays out of every list until it joins again.
	 */
	static synchronized void cleanStrategy() {
		sCollections.clear();
	}

	/**
	 * Apps 1, 2, 31, 32 and 33 join four business collections, app 3 joins three or four, and any
	 * other app joins only the WW peer-to-peer one. Repeated calls add nothing new, because
	 * join2MsgCollection skips a binder that is already listed.
	 */
	static synchronized void defaultJoin2MsgCollection(InetIO.WxBinder b) {
		switch (b.getAppId()) {
			case 1:
			case 2:
			case 31:
			case 32:
			case 33:
				join2MsgCollection(b,
						MessageCollectionType.Biz_WW_P2P.getValue());
				join2MsgCollection(b,
						MessageCollectionType.Biz_WX_P2P.getValue());
				join2MsgCollection(b, MessageCollectionType.Biz_PAMSG_P2P.getValue());
				join2MsgCollection(b, MessageCollectionType.Biz_WX_OTHER.getValue());
				break;
			case 3:

				join2MsgCollection(b,
						MessageCollectionType.Biz_WW_P2P.getValue());
				join2MsgCollection(b, MessageCollectionType.Biz_BG_P2P.getValue());
				join2MsgCollection(b, MessageCollectionType.Biz_PAMSG_P2P.getValue());
				// App 3 subscribes to WX peer-to-peer messages only when this process is not the
				// WX service itself.
				if (!InetIOService.isWxService()) {
					join2MsgCollection(b,
							MessageCollectionType.Biz_WX_P2P.getValue());

				}
				
				break;

			default:
				join2MsgCollection(b,
						MessageCollectionType.Biz_WW_P2P.getValue());
				break;
		}
	}

	/**
	 * True for business ids 0, 1, 2, 4, 6, 7, 9 and 11, and false for all others.
	 */
	public static boolean isBiz_WW_P2P(int bizId) {
		return bizId == 0
				|| bizId == 1
				|| bizId == 2
				|| bizId == 9
				|| bizId == 4
				|| bizId == 6
				|| bizId == 7
				|| bizId == 11;
	}

	public static boolean isBiz_WX_P2P(int bizId) {
		return bizId == 8
				|| bizId == 20;
	}

	/**
	 * The result depends only on appId and bizType. It is true for app 2 with any type, and for
	 * app 3 when the type is public-account or BG peer-to-peer.
	 */
	public static boolean ifDingdongOfOfflineMsg(byte[] src, int appId,int bizType, boolean reliable) { 		
		return appId==2 ||
			(appId==3 && (bizType==MessageCollectionType.Biz_PAMSG_P2P.getValue() ||
			bizType== MessageCollectionType.Biz_BG_P2P.getValue()));
	}


	static void dispatchCommand(InetPush ps, Map linked, String lselfId,
			int cmd, byte[] data, int laccountType, int bizId, long uuid,int appidParam) {

		// This command force-disconnects every linked binder. It skips both the account check and
		// the business lookup.
		if (cmd == android.R.id.hint) {
			for (InetIO.WxBinder wx : (Collection < InetIO.WxBinder >) linked.values()) {
				ps.forceDisconnect(wx.getChannelListener(), data, wx.getAppId());
			}

		} else {
			List bizAppIds;
			// The list is copied under the class lock, so later loops iterate a snapshot while
			// join and leave calls change the live list.
			synchronized (ChannelStrategy.class) {
				bizAppIds = (List) sCollections.get(bizId);// 订阅相应业务线的AppId
				if (bizAppIds != null) {
					bizAppIds = new ArrayList(bizAppIds);
				}
			}
			// A business id with no subscribers is dropped silently, and no client receives it.
			if (bizAppIds != null) {
				InetIO.WxBinder maxPriorityBinder = null;
				InetIO.WxBinder binder = null;
				  //如果app返回啦appId那么就根据appid发送推送通知
				if(appidParam>0){
					// The server named an app. The first binder of the same account with that app
					// id becomes the notifier. If none matches, every client still gets the
					// message with no alert, because the local strategy below is skipped.
					for (Iterator i = bizAppIds.iterator(); i.hasNext();) {
						binder = (InetIO.WxBinder) i.next();
						// isChannelSupport checks the live map, not the snapshot. A binder that
						// left after the copy is therefore treated as unsupported.
						boolean isChannelSupport = isChannelSupport(binder
								, laccountType, cmd, bizId);
						LogUtil.debug(TAG, binder.getAppId()+" "+cmd + " is supported? "
								+ isChannelSupport);
						if (AccountUtils.isSameAccount(binder.getLaccount(), lselfId)
								&& isChannelSupport && binder.getAppId()==appidParam){
						
							LogUtil.info(TAG, "服务器选择"+binder.getAppId()+"负责提醒,uuid:" + uuid);
							maxPriorityBinder = binder;
							break;
						}
					}
				}


				// The local choice runs only in the WX service and only when the server named no
				// app. A hot binder wins at once; otherwise app 2, then app 3, then the first
				// supported binder. For example, with subscribers [app 3, app 2] and neither hot,
				// app 2 alerts.
				if (InetIOService.isWxService() && !(appidParam>0)) {
					InetIO.WxBinder wangxinBinder = null;
					InetIO.WxBinder taobaoBinder = null;
					for (Iterator i = bizAppIds.iterator(); i.hasNext();) {
						binder = (InetIO.WxBinder) i.next();
						boolean isChannelSupport = isChannelSupport(binder, laccountType,
								cmd, bizId);
						LogUtil.debug(TAG, binder.getAppId()+" "+cmd + " is supported? "
								+ isChannelSupport);

						if (AccountUtils.isSameAccount(binder.getLaccount(), lselfId)
								&& isChannelSupport){		
							if(binder.getAppId()==2){
								wangxinBinder=binder;		
								
							}
							if(binder.getAppId()==3){
								taobaoBinder=binder;				
								
							}
							if (binder.isHot(bizId)) {
								maxPriorityBinder=binder;	
								LogUtil.info(TAG, "本地策略选择热点"+binder.getAppId()+"负责提醒,uuid:" + uuid);
								
								break;
							} 
						}
					}
					// 没有热点时依次选择旺信、淘宝、第一个支持此消息的 app
					if (maxPriorityBinder == null) {							
						if (wangxinBinder!=null) {
							maxPriorityBinder = wangxinBinder;
							LogUtil.info(TAG, "本地策略选择旺信作为提醒");
						}else if(taobaoBinder != null){
							LogUtil.info(TAG, "本地策略选择淘宝作为提醒");
							maxPriorityBinder = taobaoBinder;
	                    }else{
	                    	
	    					for (Iterator i = bizAppIds.iterator(); i.hasNext();) {
	    						binder = (InetIO.WxBinder) i.next();
	    						boolean isChannelSupport = isChannelSupport(binder, laccountType,
	    								cmd, bizId);

								if (AccountUtils.isSameAccount(binder.getLaccount(), lselfId) && isChannelSupport) {
									maxPriorityBinder = binder;
									LogUtil.info(TAG, "本地策略选择第一个支持此消息的appId负责提醒");
									break;
								}
	    					}

	    				}
						// Unlike the server-named path, this branch returns without sending the
						// message to any client.
						if (maxPriorityBinder == null) {
							LogUtil.error(TAG, "收到一个无任何app可以处理的消息, 不派发不提醒");
							return;
						}
					}
				}

				// Every binder of the same account that is still subscribed receives the message.
				// Only the one equal to maxPriorityBinder gets hasNotify true, so a message raises
				// at most one alert.
				for (Iterator i = bizAppIds.iterator(); i.hasNext();) {
					binder = (InetIO.WxBinder) i.next();
					boolean isChannelSupport = isChannelSupport(binder, laccountType,
							cmd, bizId);

					if (AccountUtils.isSameAccount(binder.getLaccount(), lselfId)
							&& isChannelSupport) {
						boolean hasNotify = false;
						if (maxPriorityBinder != null) {
							hasNotify = maxPriorityBinder.equals(binder);
						}
						ps.doAction(binder.getChannelListener(),
								binder.getAppId(), bizId, cmd, data, uuid,
								hasNotify);
					}
				}

			}
		}
	}

	/**
	 * laccountType and cmd are not consulted. A binder counts as supported exactly when it is in
	 * bizId's current list.
	 */
	private static boolean isChannelSupport(InetIO.WxBinder b, int laccountType,
			int cmd, int bizId) {
		List bizAppIds = (List) sCollections.get(bizId);
		if (bizAppIds != null) {
			return bizAppIds.contains(b);
		}
		return false;
	}

	/**
	 * Creates the list, with capacity 5, the first time a bizId is seen. A binder already in the
	 * list, by equals, is not added twice.
	 */
	static synchronized void join2MsgCollection(InetIO.WxBinder b, int bizId) {
		List appIds = (List) sCollections.get(bizId);
		if (appIds == null) {
			appIds = new ArrayList(5);
			sCollections.put(bizId, appIds);
		}
		if (!appIds.contains(b)) {
			appIds.add(b);
		}
	}

	/**
	 * Removes the binder from every business list. Lists left empty stay in the map, and a null
	 * binder does nothing.
	 */
	static synchronized void leaveFromMsgCollection(InetIO.WxBinder b) {
		if (b != null) {
			for (List i : (Collection < List >) sCollections.values()) {
				if (i != null)
					i.remove(b);
			}
		}
	}

	/**
	 * The result depends only on appId and bizId; bizId 0 is ignored. The first listed binder with
	 * that app id becomes hot after every binder in the list has been cleared, so it is the only
	 * one this method leaves hot for bizId.
	 */
	static void updateRecentChannel(Map linked, int laccountType, int appId, int bizId) {
		if (bizId != 0) {
			List bizAppIds = (List) sCollections.get(bizId);
			if (bizAppIds != null) {
				for (Iterator i = bizAppIds.iterator(); i.hasNext();) {
					InetIO.WxBinder wx = (InetIO.WxBinder) i.next();
					if (wx.getAppId() == appId) {
						cleanRecentChannel(bizAppIds, bizId);
						wx.setHot(bizId, true);
						LogUtil.debug(TAG, "appId:"+wx.getAppId()+"  bizId:"+bizId+" is setHot.");
						break;
					}
				}
			}
		}
	}

	/**
	 * Clears the hot flag on every binder in the list and returns the last one that had it, or
	 * null.
	 */
	private static InetIO.WxBinder cleanRecentChannel(List bizAppIds, int bizId) {
		InetIO.WxBinder maxPriorityBinder = null;
		for (Iterator i = bizAppIds.iterator(); i.hasNext();) {
			InetIO.WxBinder wx = (InetIO.WxBinder) i.next();
			if (wx.isHot(bizId)) {
				wx.setHot(bizId, false);
				maxPriorityBinder = wx;
			}
		}
		return maxPriorityBinder;
	}

	/**
	 * Only binders logged in with the same account are told. A RemoteException from one client is
	 * printed and the loop goes on to the rest.
	 */
	static void dispatchReconnLoginSuccess(Map linked, final String account) {
		Collection channels = linked.values();
		for (InetIO.WxBinder wx : (Collection < InetIO.WxBinder >) channels) {
			if (!AccountUtils.isSameAccount(wx.getLaccount(),account)) {
				continue;
			}
			try {
				LogUtil.debug(TAG, wx.getLaccount()+" is reloginSuccess.");
				wx.getChannelListener().reconnLoginSuccess();

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	static void dispatchDoLogining(Map linked, final String account) {
		Collection channels = linked.values();
		for (InetIO.WxBinder wx : (Collection < InetIO.WxBinder >) channels) {
			if (!AccountUtils.isSameAccount(wx.getLaccount(),account)) {
				continue;
			}
			try {
				LogUtil.debug(TAG, wx.getLaccount()+" is logining.");
				wx.getChannelListener().doLogining();

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The account check sits inside the try, but the effect matches the other dispatchers: only
	 * matching accounts get the call.
	 */
	static void dispatchLoginSuccess(Map linked, final String account,
			String userInfo, String[] targetId, String nickName,
			String headPicUrl, String screenName, String session, String did,
			long loginTime) {
		Collection channels = linked.values();
		for (InetIO.WxBinder wx : (Collection < InetIO.WxBinder >) channels) {
			try {
				if(AccountUtils.isSameAccount(wx.getLaccount(),account)){
					LogUtil.debug(TAG, wx.getLaccount()+" is login successfully.");
					wx.getChannelListener().loginSuccess(account,userInfo,targetId,nickName,headPicUrl,screenName,session,did,loginTime);	
				}
	
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	static void dispatchLoginFail(Map linked, final String account,
			int accountType, String userInfo, String targetId, String appKey) {
		Collection channels = linked.values();
		for (InetIO.WxBinder wx : (Collection < InetIO.WxBinder >) channels) {
			if (!AccountUtils.isSameAccount(wx.getLaccount(),account)) {
				continue;
			}
			try {
				LogUtil.debug(TAG, wx.getLaccount()+" is login failed:"+accountType+" "+userInfo);
				wx.getChannelListener().loginFail(account,accountType,userInfo,targetId,appKey);

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	static void dispatchLogout(Map linked, final String account) {
		Collection channels = linked.values();
		for (InetIO.WxBinder wx : (Collection < InetIO.WxBinder >) channels) {
			if (!AccountUtils.isSameAccount(wx.getLaccount(),account)) {
				continue;
			}
			try {
				LogUtil.debug(TAG, wx.getLaccount()+" logout.");
				wx.getChannelListener().logout();

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Besides the account, the binder's app id must equal appId. This lets one app be logged out
	 * while the others stay logged in.
	 */
	static void dispatchLogoutToAppId(Map linked, final String account,int appId) {
		Collection channels = linked.values();
		for (InetIO.WxBinder wx : (Collection < InetIO.WxBinder >) channels) {
			if (!AccountUtils.isSameAccount(wx.getLaccount(),account)) {
				continue;
			}
			try {
				if(wx.getAppId()==appId){
					LogUtil.debug(TAG, wx.getLaccount()+" logout.");
					wx.getChannelListener().logout();
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	
	public static void setCurrentConversationInfo(ICurrentConversationInfo ci) {
		sConversationInfo = ci;

	}

	/**
	 * Throws NullPointerException when no ICurrentConversationInfo has been set.
	 */
	static String getCurrentConversationId() {
		return sConversationInfo.getCurrentConversationId();
	}

	public interface ICurrentConversationInfo {
		String getCurrentConversationId();
	}
}
