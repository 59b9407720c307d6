/*
 * Holds the current detection policy as a fastjson object. The policy is first loaded from a
 * .policy file in the data directory and can later be replaced by one fetched over HTTPS from the
 * amdc host. init stores the app info and schedules the file read on the task pool.
 * updatePolicyAsync and updatePolicySync fetch a new policy only when the requested key differs
 * from the current one, then notify the listener and write the policy back to the file. Both paths
 * set policy and their key field while holding a lock on this manager, and getDetectKey prefers
 * the remote key over the local one.
 */
package com.weltetor.alvinia;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import alvinia.AlviNiaLog;
import alvinia.AlviNiaReporter;
import alvinia.AlviNiaUtils;

/**
 * 策略管理类：
 * 1、从指定的服务器拉取
 * 2、本地缓存
 */
public class PolicyManager {
    public JSONObject policy;
    public String remoteDetectKey;  // 远端返回的
    public String localDetectKey;   // 本地的
    public String amdcHost;
    public AppInfo2 appInfo;

    public PolicyListener listener;
    /**
     * init runs only once and later calls are ignored, though setAppInfo can still replace the app
     * info afterwards.
     */
    public boolean initialized = false;

    public interface PolicyListener {
        void onPolicy(JSONObject policy);
    }

    /**
     * A key from a fetched policy wins over the persisted one. Returns null until some policy
     * carrying alviNiaKey has been loaded.
     */
    public String getDetectKey() {
        if (remoteDetectKey != null) {
            AlviNiaLog.error("netd.PolicyMgr", "getAlviNiaKey mAlviNiaKey:" + remoteDetectKey);
            return remoteDetectKey;
        }
        if (localDetectKey != null) {
            AlviNiaLog.error("netd.PolicyMgr", "getAlviNiaKey mLocalAlviNiaKey:" + localDetectKey);
            return localDetectKey;
        }
        return null;
    }

    public void init(AppInfo2 appInfo) {
        if (initialized) {
            return;
        }
        this.appInfo = appInfo;
        // A null appInfo leaves amdcHost null, and then every later updatePolicySync returns
        // before making any request.
        this.amdcHost = appInfo != null ? appInfo.amdcHost : null;
        // 先读取持久化
        loadLocalPolicyAsync();
        initialized = true;
    }

    /**
     * 可以多次设置，以最后一个为准
     */
    public void setAppInfo(AppInfo2 appInfo) {
        this.appInfo = appInfo;
        this.amdcHost = appInfo != null ? appInfo.amdcHost : null;
    }

    public final void loadLocalPolicyAsync() {
        // If the persisted policy had no alviNiaKey, the local key stays null and every call
        // schedules the file read again.
        if (localDetectKey != null) {
            AlviNiaLog.error("netd.PolicyMgr", "loadLocalPolicyAsync 已从本地完成了load，不再load");
            return;
        }
        ThreadPoolUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                loadLocalPolicy();
            }
        });
    }

    /**
     * 读取本地持久化的策略
     */
    public final void loadLocalPolicy() {
        // The file read is skipped when a policy is already held, such as one already fetched
        // remotely, so a slow disk read cannot replace it. The check is repeated inside the lock
        // because another thread may set policy between the two checks.
        if (policy == null) {
            // 尝试读取持久化的
            JSONObject localPolicy = AlviNiaUtils.readJsonFile(AlviNiaUtils.getDataDir() + "/.policy");
            if (localPolicy != null) {
                synchronized (PolicyManager.this) {
                    if (policy != null) {
                        // 主线程、异步读取都在调，这里需要保证一下避免潜在的多线程问题
                        return;
                    }
                    policy = localPolicy;
                    localDetectKey = policy.getString("alviNiaKey");
                }
                // The listener is read into a local once, so a concurrent setListener cannot
                // change it between the null check and the call. The callback runs outside the
                // lock, on whichever thread loaded the policy.
                PolicyListener policyListener = this.listener;
                if (policyListener != null) {
                    policyListener.onPolicy(localPolicy);
                }
            }
        }
    }

    public JSONObject getPolicy() {
        return this.policy;
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    public void updatePolicyAsync(final String detectKey) {
        ThreadPoolUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                updatePolicySync(detectKey);
            }
        });
    }

    public void updatePolicySync(String detectKey) {
        final String currDetectKey = getDetectKey();
        // detectKey must not be null, or equals throws. No request is made when it matches the
        // remote key, or the local key when there is no remote key.
        if (detectKey.equals(currDetectKey)) {
            AlviNiaLog.error("netd.PolicyMgr", "detectKey相同，不需要更新");
            return;
        }
        if (this.amdcHost == null) {
            AlviNiaLog.error("netd.PolicyMgr", "amdc host为空!");
            return;
        }
        // Query parameters are added to the fixed path on the amdc host. The app key and version
        // are added only when appInfo is set.
        Uri.Builder builder = Uri.parse("https://" + this.amdcHost + "/amdc/alviNia?").buildUpon();
        builder.appendQueryParameter("alviNiaKey", detectKey);

        // 附加amdc参数
        if (this.appInfo != null) {
            builder.appendQueryParameter("appKey", this.appInfo.appKey)
                    .appendQueryParameter("appVersion", this.appInfo.appVersion);
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(builder.build().toString());
            AlviNiaLog.error("netd.PolicyMgr", "updatePolicySync: " + url);
            connection = (HttpURLConnection) url.openConnection();
            // Each blocking connect or read gives up after 20 seconds and throws, and the outer
            // catch logs it.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setUseCaches(false);
            connection.connect();
            int code = connection.getResponseCode();
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                final int bufferSize = 10240;
                byte[] data = new byte[bufferSize];
                int bytesRead = 0;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // The body is read in 10 KB chunks until the end of the stream and then
                    // decoded as UTF-8.
                    while ((bytesRead = inputStream.read(data)) > 0) {
                        baos.write(data, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                final String json = baos.toString("utf-8");
                JSONObject newPolicy = null;
                try {
                    newPolicy = JSON.parseObject(json);
                } catch (Throwable e) {
                    AlviNiaLog.error("netd.PolicyMgr", "updatePolicySync JSON parse策略异常: " + json);
                }
                // When parsing fails, newPolicy stays null, so the current policy and keys are
                // kept and nothing is persisted.
                if (newPolicy == null) {
                    AlviNiaLog.error("netd.PolicyMgr", "updatePolicySync 获取的policy解析后为空");
                    return;
                }
                synchronized (PolicyManager.this) {
                    policy = newPolicy;
                    // If the fetched policy has no alviNiaKey, remoteDetectKey becomes null and
                    // getDetectKey falls back to the local key.
                    remoteDetectKey = policy.getString("alviNiaKey");
                }
                AlviNiaLog.error("netd.PolicyMgr", "amdc/alviNia 策略获取成功：" + policy);
                PolicyListener policyListener = this.listener;
                if (policyListener != null) {
                    policyListener.onPolicy(newPolicy);
                }
                // If the listener throws, the outer catch logs it and this write is skipped,
                // although the new policy is already held in memory.
                persistPolicy(newPolicy);
            } else {
                AlviNiaLog.error("netd.PolicyMgr", "amdc/alviNia 请求失败code：" + code
                        + ",msg:" + connection.getResponseMessage() + ",请求 url: " + url);
                // A non-200 response is reported with its code, message, host and method. A
                // failure while reporting is only logged.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode", Integer.valueOf(code));
                    jsonObject.put("errMsg", connection.getResponseMessage());
                    jsonObject.put("domain", amdcHost);
                    jsonObject.put("method", "amdc/alviNia");
                    AlviNiaReporter.reportError(jsonObject, true);
                } catch (Throwable t) {
                    AlviNiaLog.error("netd.PolicyMgr", "reportExceptionPoint exception:" + Log.getStackTraceString(t));
                }
            }
        } catch (Throwable e) {
            AlviNiaLog.error("netd.PolicyMgr", "updatePolicySync exception:" + Log.getStackTraceString(e));
        } finally {
            // This runs on every path, including the early return after a parse failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void persistPolicy(JSONObject policy) {
        AlviNiaUtils.writeJsonFile(policy, AlviNiaUtils.getDataDir() + "/.policy");
    }
}
