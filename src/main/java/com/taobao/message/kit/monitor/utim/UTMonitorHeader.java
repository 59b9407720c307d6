/*
 * Holds the common fields of one monitoring record and flattens them into the string map that
 * IMUTMonitorManager reports. The log time is stamped at construction, and extra key-value pairs
 * go into the content JSON object.
 */
package com.taobao.message.kit.monitor.utim;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UTMonitorHeader {

    public int type;
    /**
     * 会话Request的context
     */
    public String traceId;
    public String ext;
    /**
     * 渠道
     */
    public String venture;
    /**
     * 错误码
     */
    public String errorCode;
    /**
     * 错误消息
     */
    public String errorMsg;
    /**
     * 业务目的
     */
    public String bizDomain;

    public String log_step;
    public String log_time;
    public String taskId;

    /**
     * 唯一标识一次请求的id 默认讲会话ID由于id，由‘；’隔开
     */
    public String id;
    /**
     * 进度描述
     */
    public String progressSteps;

    public String pageName = "Page_IM_Link";
    /**
     * 具体的参数k,v汇报
     */
    public JSONObject content = new JSONObject();

    public boolean needGroup = false;

    public UTMonitorHeader() {
        // Milliseconds since the epoch, as a decimal string.
        log_time = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 返回需要monitor的项目，除开id，pagename，args
     */
    public Map<String, String> getMonitorMap() {
        // Emits only venture, errCode, errMsg, bizDomain, log_step, log_time and content; id,
        // taskId, type, traceId, ext, progressSteps and pageName are left out.
        Map<String, String> map = new HashMap<>();
        map.put("venture",venture);
        //errorCode 和 errorMsg 同时上传
        map.put("errCode", errorCode);
        map.put("errMsg", errorMsg);
        map.put("bizDomain",bizDomain);
        map.put("log_step",log_step);
        map.put("log_time",log_time);
        if (content != null){
            map.put("content",content.toString());
        }
        return map;
    }

    /**
     * 添加进度描述
     */
    public void addProgressStep(String step){
        // Replaces the value instead of appending, unlike the manager's dash-joined step chain.
        progressSteps = step;
    }


    /**
     * 需要将UT的点整合在一条数据中的话，需要重写这个方法，并提供id
     */
    public boolean needGroup() {
        return needGroup;
    }
}
