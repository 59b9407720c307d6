/*
 * Keeps a newest-first list of login history entries in the user cache store, stored encrypted.
 * loadHistory reads the indexed string under group "group_user" and key historyKey, decrypts it
 * with the security SDK's dynamic decryption and parses it as a JSON array; saveHistory reverses
 * those steps, or deletes the entry when the list is empty. addItem and removeItem each load the
 * whole list, edit it in memory through removeByUserName and save it back, so every change
 * rewrites the full list. The cache store is taken from UserManager.INSTANCE when the manager is
 * constructed.
 */
package com.bralelix.seller.user.impl.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.bralelix.seller.user.impl.UserManager;

import app.cache2.CacheManager;
import app.utils.LogUtils;
import appcontext.AppContextHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryManager {
	
	/**
	 * Passed as the mode argument to every cache read, write and remove here, so loading and
	 * saving must use the same value to reach the same stored entry.
	 */
	public static int storeMode = 1;
	
	public static String logTag = "loginHistory";
	
	/**
	 * Static and non-final, so changing it moves every instance to a different stored entry.
	 */
	public static String historyKey = "user_history";
	
	public CacheManager cacheStore;
	
	public static class HistoryItem implements Serializable {

		private static final long serialVersionUID = -2773387176307648839L;
		public String userName;
		public String pwd;
		public String icon;
		/**
		 * 是否保存密码
		 */
		public boolean savePwd;

		@JSONField(serialize = false,deserialize = false)
		public boolean isValid() {
			return !TextUtils.isEmpty(userName);
		}
	}
	public HistoryManager() {
		 UserManager manager = UserManager.INSTANCE;
		 cacheStore = manager.getCacheStore();
	}
	
	/**
	 * Null or invalid items are only logged. Otherwise the first entry with the same userName is
	 * dropped and the new item goes to index 0, e.g. stored [b, a] plus a new a gives [a, b],
	 * keeping the list newest-first.
	 */
	public void addItem(com.bralelix.seller.user.service.pojo.HistoryItem newItem) {
		if (newItem != null && newItem.isValid()) {
			List<com.bralelix.seller.user.service.pojo.HistoryItem> itemList = loadHistory();
			if (itemList == null || itemList.isEmpty()) {
				// A null list means nothing was stored or it could not be read, so a fresh
				// one-element list replaces it.
				itemList = new ArrayList<>(1);
				itemList.add(newItem);
				saveHistory(itemList);
			} else {
				removeByUserName(itemList, newItem.userName);
				itemList.add(0, newItem);
				saveHistory(itemList);
			}
		} else {
			LogUtils.logError(logTag, "history newItem is invalid");
		}
	}
	
	@Nullable
	public com.bralelix.seller.user.service.pojo.HistoryItem getLatestItem() {
		List<com.bralelix.seller.user.service.pojo.HistoryItem> itemLst = loadHistory();
		if (itemLst == null || itemLst.isEmpty()) {
			return null;
		}
		return itemLst.get(0);
	}
	
	@Nullable
	public List<com.bralelix.seller.user.service.pojo.HistoryItem> loadHistory() {
		try {
			String encryptData = cacheStore.getIndexedString("group_user", historyKey, storeMode);
			if (TextUtils.isEmpty(encryptData)) {
				return null;
			}
			SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContextHolder.getContext());
			String decryptData = securityGuardManager.getDynamicDataEncryptComp().dynamicDecryptDDp(encryptData);
			return JSON.parseArray(decryptData, com.bralelix.seller.user.service.pojo.HistoryItem.class);
		} catch (Exception e) {
			LogUtils.logException(logTag, "loadHistory exception", e);
		}
		return null;
	}
	
	/**
	 * Empty names are ignored, and the list is only written back when an entry was actually
	 * removed.
	 */
	public void removeItem(@Nullable String userName) {
		if (TextUtils.isEmpty(userName)) {
			return;
		}
		List<com.bralelix.seller.user.service.pojo.HistoryItem> itemList = loadHistory();
		if (itemList != null && !itemList.isEmpty()) {
			boolean find = removeByUserName(itemList, userName);
			if (find) {
			    // 持久化存储
				saveHistory(itemList);
			}
		}
	}

	/**
	 * Mutates the given list through its iterator, which avoids a ConcurrentModificationException,
	 * and stops after the first match; returns whether a match was found.
	 */
	public final boolean removeByUserName(@NonNull List<com.bralelix.seller.user.service.pojo.HistoryItem> list, @NonNull String userName) {
		Iterator<com.bralelix.seller.user.service.pojo.HistoryItem> iterator = list.iterator();
		while (iterator.hasNext()) {
			com.bralelix.seller.user.service.pojo.HistoryItem item = iterator.next();
			if (userName.equals(item.userName)) {
				iterator.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * A null or empty list deletes the stored entry rather than writing an empty array. Exceptions
	 * are logged and swallowed, so callers cannot tell that a save failed.
	 */
	public final void saveHistory(List<com.bralelix.seller.user.service.pojo.HistoryItem> itemList) {
		try {
			if (itemList == null || itemList.isEmpty()) {
				cacheStore.removeIndexed("group_user", historyKey, storeMode);
			} else {
				String jsonString = JSON.toJSONString(itemList);
				SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(AppContextHolder.getContext());
				String encryptData = securityGuardManager.getDynamicDataEncryptComp().dynamicEncryptDDp(jsonString);
				cacheStore.putIndexedString("group_user", historyKey, encryptData, storeMode);
			}
		} catch (Exception e) {
			LogUtils.logError(logTag, "saveHistory exception: " + e);
		}
	}
}
