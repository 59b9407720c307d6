/*
 * Receives push messages through the TaoBaseService callbacks and acts only in onData; the other
 * callbacks just log. onData decodes the bytes into a JSON object, and dispatchPush checks three
 * keys in order: a sampling setting passed to AlviNiaManager, a detectData object turned into one
 * non-periodic detection task, and an amdcData string forwarded unchanged. A message may carry any
 * mix of the three. Only the sampling branch catches its own errors, so a failure in the
 * detectData branch skips amdcData.
 */
package com.weltetor.alvinia.accs;

import android.text.TextUtils;
import android.util.Log;

import com.weltetor.alvinia.DetectTask;
import com.weltetor.alvinia.AlviNiaManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;

import java.util.ArrayList;
import java.util.List;

import alvinia.AlviNiaLog;

public class AmdcPushHandlerService extends TaoBaseService {

    @Override
    public void onBind(String s, int i, TaoBaseService.ExtraInfo extraInfo) throws IPCException {
        AlviNiaLog.error("netd.AmdcPushHandlerService", "onBind:" + i);
    }

    @Override
    public void onUnbind(String s, int i, TaoBaseService.ExtraInfo extraInfo) throws IPCException {
        AlviNiaLog.error("netd.AmdcPushHandlerService", "onUnbind:" + i);
    }

    @Override
    public void onSendData(String s, String s1, int i, TaoBaseService.ExtraInfo extraInfo) throws IPCException {
        AlviNiaLog.error("netd.AmdcPushHandlerService", "onSendData:" + i);
    }

    @Override
    public void onData(String serviceId, String dataId, String userId, byte[] data, TaoBaseService.ExtraInfo extraInfo) throws IPCException {
        try {
            // The bytes are decoded with the platform default charset. If the data is not JSON or
            // parses to null, dispatchPush throws on its first check, and this catch logs the
            // error.
            String dataStr = new String(data);
            AlviNiaLog.info("netd.AmdcPushHandlerService", serviceId + " ,data:" + dataStr);
            JSONObject d = JSON.parseObject(dataStr);
            dispatchPush(d);
        } catch (Throwable e) {
            AlviNiaLog.error("netd.AmdcPushHandlerService", "onData error: " + Log.getStackTraceString(e));
        }
    }

    public final void dispatchPush(JSONObject d) {
        // amdc push统一入口
        if (d.containsKey("utAllowSampling")) {
            // ut随机采样用
            String utAllowSampling = d.getString("utAllowSampling");
            AlviNiaLog.info("netd.AmdcPushHandlerService", "amdc push utAllowSampling:" + utAllowSampling);
            try {
                AlviNiaManager.getInstance().setUtAllowSampling(utAllowSampling);
            } catch (Throwable t) {
                AlviNiaLog.error("netd.AmdcPushHandlerService", "processAmdcPush error: " + Log.getStackTraceString(t));
            }
        }
        // This branch has no try of its own. A detectData key mapped to null throws here, which
        // skips the amdcData branch, and onData logs the error.
        if (d.containsKey("detectData")) {
            // 单用户探测
            JSONObject detectData = d.getJSONObject("detectData");
            AlviNiaLog.error("netd.AmdcPushHandlerService", "amdc push 单用户探测:" + detectData);
            String host = detectData.getString("host");
            String az = detectData.getString("az");
            String jobId = detectData.getString("detectJobId");
            // Missing fields in detectData come through as null and are passed to the task
            // unchanged.
            String count = detectData.getString("detectCount");
            // A one-shot task (not periodic) whose config is the entire detectData object.
            DetectTask task = DetectTask.create()
                    .setHost(host)
                    .setTaskId(jobId)
                    .setZone(az)
                    .setPeriodic(false)
                    .setDetectCount(count)
                    .setConfig(detectData);

            List<DetectTask> list = new ArrayList<>();
            list.add(task);
            AlviNiaManager.getInstance().startDetect(list);
        }
        if (d.containsKey("amdcData")) {
            // 透传amdc的push数据
            String amdc = d.getString("amdcData");
            // Null or empty amdcData is ignored.
            if (!TextUtils.isEmpty(amdc)) {
                AlviNiaManager.getInstance().processAmdcData(amdc);
            }
        }
    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, TaoBaseService.ExtraInfo extraInfo) throws IPCException {
        AlviNiaLog.error("netd.AmdcPushHandlerService", "onResponse:" + i + ",data:" + new String(bytes));
    }
}
