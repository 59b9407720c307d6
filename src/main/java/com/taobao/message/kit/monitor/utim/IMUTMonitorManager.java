/*
 * Keeps one monitoring record per task id for IM message and session requests in static in-memory
 * caches, and reports each finished record as a string map to the tracking provider from
 * ConfigManager. A caller takes an id from getTaskId, seeds a record with an add or parse method,
 * may append steps with updateMonitorProgressStep, and ends with commitMonitorSuccess or
 * commitMonitorFail, which report the record and then remove it. Lookups try the message cache
 * before the session cache, so an id present in both is handled as a message. The methods that
 * build, update or commit records swallow every exception.
 */
package com.taobao.message.kit.monitor.utim;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.cache.ForeverMemoryCache;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IMUTMonitorManager {


	 public static final String PAGE_NAME = "Page_IM_Link";


	 /**
	  * Message records by task id; in this class they are removed only by a success or failure
	  * commit.
	  */
	 private static ForeverMemoryCache<String, IMMessageMonitor> messageCache = new ForeverMemoryCache<>();
	 private static ForeverMemoryCache<String, IMSessionMonitor> sessionCache = new ForeverMemoryCache<>();
	 private static ForeverMemoryCache<String, MBMonitor> messageboxCache = new ForeverMemoryCache<>();


	 /**
	  * Returns true only when bizData parses as JSON with a "body" object that has no "layoutData"
	  * object, the same test parseMonitorFromBizData uses to choose a session record. Empty text,
	  * invalid JSON or a missing body give false.
	  */
	 public static boolean isMonitorSession(String bizData){
		 if (TextUtils.isEmpty(bizData)){
			 return false;
		 }
		 try {
            JSONObject jsonObject = new JSONObject(bizData);
            JSONObject body = jsonObject.optJSONObject("body");
            if (body == null) {
                return false;
            }
            JSONObject layoutData = body.optJSONObject("layoutData");
            if (layoutData == null) {
                return true;
            }
		 }catch (Exception e){
		 }
		 return false;
	 }

	/**
	 * 追加进度项
	 * @param oldProgressStep
	 * @param newProgressStep
	 * @return
	 */
    private String stickProgressStep(String oldProgressStep, String newProgressStep) {
        // Steps are joined with "-", so old "1" and new "send" give "1-send". An empty old value
        // returns the new step alone, so the chain never starts with a dash.
        if (TextUtils.isEmpty(oldProgressStep)) {
            return newProgressStep;
        }
        StringBuilder temp = new StringBuilder(oldProgressStep);
        temp.append("-");
        temp.append(newProgressStep);
        return temp.toString();
    }


	/**
	 * 从query消息list接口的拼装
	 * @param taskId
	 * @param from
	 * @param to
	 * @param fromAccountType
	 * @param toAccountType
	 * @param cid
	 */
	public void addMessageMonitorFromQueryMessageList(String taskId,String from,String to,String fromAccountType,String toAccountType,String cid){
		// A record stored without a task id could never be found again by the update or commit
		// methods.
		if (TextUtils.isEmpty(taskId)){
			return;
		}
		try {
			IMMessageMonitor monitor = new IMMessageMonitor();
			monitor.from = from;
			monitor.to = to;
			monitor.fromAccountType = fromAccountType;
			monitor.toAccountType = toAccountType;
			monitor.id = cid;
			monitor.log_step = "nodelistRequest";
			monitor.progressSteps = "1";
			messageCache.put(taskId, monitor);
		} catch (Exception e) {
		}
	}


	/**
	 * 针对Query 会话list的 monitor
	 * @param taskId
	 * @param sVersion
	 * @param cid
	 * @param from
	 * @param fromAccountType
	 */
	public void addMonitorFromQuerySessionList(String taskId,String sVersion, String cid,String from,String fromAccountType) {
		try {
			IMSessionMonitor monitor = new IMSessionMonitor();
			monitor.sVersion = sVersion;
			monitor.id = cid;
			monitor.progressSteps = "1";
			monitor.log_step = "sessionListRequest";
			monitor.fromAccountType = fromAccountType;
			monitor.from = from;
			// The receiving side is filled from the login adapter only when one is configured;
			// otherwise to and toAccountType keep their defaults.
			if (ConfigManager.getInstance().getLoginAdapter() != null){
				monitor.toAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType("")+"";
				monitor.to = ConfigManager.getInstance().getLoginAdapter().getUserId("");
			}
			// Turns the id into "cid__sVersion;", so cid "c1" and sVersion "5" give "c1__5;". A
			// null cid makes the StringBuilder constructor throw, the catch absorbs it, and
			// nothing is cached.
			monitor.id = new StringBuilder(monitor.id).append("__").append(monitor.sVersion).append(";").toString();
			// The first call for a task stores the whole record; later calls append only the new
			// id segment, so ("c1","5") then ("c2","7") leave id "c1__5;c2__7;" with the first
			// call's other fields.
			if (sessionCache.get(taskId) == null) {
				sessionCache.put(taskId, monitor);
			}else {
				IMSessionMonitor cache =  sessionCache.get(taskId);
				cache.id = new StringBuilder(cache.id).append(monitor.id).toString();
				sessionCache.put(taskId,cache);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * 提交失败monitor log
	 * @param taskId
	 * @param errorCode
	 * @param errorMsg
	 * @param log_step
	 */
	public void commitMonitorFail(String taskId,String errorCode,String errorMsg,String log_step) {
		try {
			errorCode = TextUtils.isEmpty(errorCode) ? "" : errorCode;
			errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
			// Only one record is committed per call; an id found in both caches commits just the
			// message record.
			if (messageCache.get(taskId) != null) {
				IMMessageMonitor monitor = messageCache.get(taskId);
				monitor.errorCode = errorCode;
				monitor.errorMsg = errorMsg;
				monitor.progressSteps = stickProgressStep(monitor.progressSteps, log_step);
				try {
					// The step chain is copied into content because UTMonitorHeader.getMonitorMap
					// carries it only inside content.
					monitor.content.put("progressSteps",monitor.progressSteps);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commitMap(monitor.getMonitorMap());
				// Removing after reporting makes a second commit for the same task id do nothing.
				messageCache.remove(taskId);
			}else if (sessionCache.get(taskId) != null) {
				IMSessionMonitor monitor = sessionCache.get(taskId);
				monitor.errorCode = errorCode;
				monitor.errorMsg = errorMsg;
				monitor.progressSteps = stickProgressStep(monitor.progressSteps, log_step);
				try {
					monitor.content.put("progressSteps",monitor.progressSteps);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commitMap(monitor.getMonitorMap());
				sessionCache.remove(taskId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 提交成功log
	 * @param taskId
	 * @param log_step
	 */
	public void commitMonitorSuccess(String taskId, String log_step) {
		try {
			if (messageCache.get(taskId) != null) {
				IMMessageMonitor monitor = messageCache.get(taskId);
				monitor.errorMsg = "";
				// Success differs from failure only in the fixed errorCode "200" and the empty
				// errorMsg.
				monitor.errorCode = "200";
				monitor.progressSteps = stickProgressStep(monitor.progressSteps, log_step);
				try {
					monitor.content.put("progressSteps",monitor.progressSteps);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commitMap(monitor.getMonitorMap());
				messageCache.remove(taskId);
			}else if (sessionCache.get(taskId) != null) {
				IMSessionMonitor monitor = sessionCache.get(taskId);
				monitor.errorMsg = "";
				monitor.errorCode = "200";
				monitor.progressSteps = stickProgressStep(monitor.progressSteps, log_step);
				try {
					monitor.content.put("progressSteps",monitor.progressSteps);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				commitMap(monitor.getMonitorMap());
				sessionCache.remove(taskId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 从监控消息体中解析monitor
	 * @param taskId
	 * @param messageBody
	 * @param log_step
	 */
	public void parseMonitorFromBizData(String taskId,String messageBody,String log_step) {
		if (TextUtils.isEmpty(messageBody)){
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(messageBody);
			JSONObject body = jsonObject.optJSONObject("body");
			if (body == null) {
				return;
			}
			// Picks the record kind by the same layoutData test as isMonitorSession: a body
			// without it yields a session record, and a body with it yields a message record.
			JSONObject layoutData = body.optJSONObject("layoutData");
			if (layoutData == null) {
				IMSessionMonitor sessionMonitor = new IMSessionMonitor(messageBody);
				sessionMonitor.log_step = log_step;
				sessionMonitor.progressSteps = "1";
				// Uses the same "id__sVersion;" suffix as addMonitorFromQuerySessionList, so
				// segments merged from either path share one format.
				sessionMonitor.id = new StringBuilder(sessionMonitor.id).append("__").append(sessionMonitor.sVersion).append(";").toString();
				if (sessionCache.get(taskId) == null) {
					sessionCache.put(taskId, sessionMonitor);
				}else {
					IMSessionMonitor cache =  sessionCache.get(taskId);
					cache.id = new StringBuilder(cache.id).append(sessionMonitor.id).toString();
					sessionCache.put(taskId,cache);
				}
			} else {
				IMMessageMonitor monitor = new IMMessageMonitor(messageBody);
				monitor.log_step = log_step;
				monitor.progressSteps = "1";
				messageCache.put(taskId, monitor);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 进度上传
	 * @param mUniqueKey
	 */
	public void updateMonitorProgressStep(String mUniqueKey, String log_step) {
		try {
			// Appends a step without reporting, and the record stays cached until committed.
			// Starting from "1", an update with "send" gives "1-send", and commitMonitorSuccess
			// with "done" then reports "1-send-done".
			if (messageCache.get(mUniqueKey) != null) {
				IMMessageMonitor monitor = messageCache.get(mUniqueKey);
				monitor.progressSteps = stickProgressStep(monitor.progressSteps, log_step);
				try {
					monitor.content.put("progressSteps",monitor.progressSteps);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				messageCache.put(mUniqueKey, monitor);

			}else if (sessionCache.get(mUniqueKey) != null) {
				IMSessionMonitor monitor = sessionCache.get(mUniqueKey);
				monitor.progressSteps = stickProgressStep(monitor.progressSteps, log_step);
				try {
					monitor.content.put("progressSteps",monitor.progressSteps);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sessionCache.put(mUniqueKey, monitor);
			}
		} catch (Exception e) {
		}
	}


	private IMUTMonitorManager() {}

    /**
     * The JVM initializes this holder once, on the first getInstance call, which creates the
     * instance lazily.
     */
    public static class MonitorSingleHolder {
        private static IMUTMonitorManager utManager =
            new IMUTMonitorManager();

        private MonitorSingleHolder() {}
    }

    /**
     * A missing provider or a throwing report drops the record silently, and the commit methods
     * still remove it from the cache afterwards.
     */
    private void commitMap(Map<String, String> pointMap) {
        try {
            ConfigManager.getInstance().getMessageUTTrackProvider().onIMMonitorReport(PAGE_NAME,pointMap);
        } catch (Exception e) {
        }
    }


    public static IMUTMonitorManager getInstance() {
        return MonitorSingleHolder.utManager;
    }

    /**
     * Returns a fresh random UUID string on each call, used as the cache key across the seed,
     * update and commit calls.
     */
    public static String getTaskId(){
        return UUID.randomUUID().toString();
    }
}
