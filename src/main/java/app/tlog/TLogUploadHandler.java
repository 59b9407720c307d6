/*
 * Uploads TLog files for a business type and code through LogFileUploadManager, adding the device
 * model and the current date to the caller's params. It does nothing when TLogConfigController has
 * disabled uploads or when context, bizType or bizCode is null. Each upload's outcome is tracked
 * as an EVENT_TLOG_UPLOAD event carrying the identifiers. On success, the returned URL is kept in
 * uploadUrl.
 */
package app.tlog;

import android.content.Context;

import com.bralelix.service.utils.Logger2;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogFileUploadManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.info.UserAgent;
import app.monitor4.TrackUtil;

public class TLogUploadHandler {
    public final String TAG ="TLogUploadHandler";
    public  String  uploadUrl;

    /**
     * params must be non-null and writable, because two entries are put into it. Existing
     * deviceModel and createdAtBegin entries are overwritten.
     */
    public void upload(final Context context, final String bizType, final String bizCode, Map<String,String>params){
        if(!TLogConfigController.isLogUploadEnabled()) return;
        if (context  != null && bizType != null && bizCode != null){
            // createdAtBegin is the current day in the default time zone, with no time of day.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            params.put("deviceModel", UserAgent.getUserAgent());
            params.put("createdAtBegin",formatter.format(curDate));
            LogFileUploadManager logFileUploadManager = new LogFileUploadManager(context);
            logFileUploadManager.uploadWithFilePrefix(bizType, bizCode, params, new FileUploadListener() {
                @Override
                public void onError(String errorType, String errorCode, String errorMsg) {
                    // Failure events carry the SDK's error type, code and message alongside the
                    // business identifiers.
                    HashMap<String, String> errorArg = new HashMap<String, String>();
                    errorArg.put("bizType",bizType);
                    errorArg.put("bizCode",bizCode);
                    errorArg.put("errorType",errorType);
                    errorArg.put("errorCode",errorCode);
                    errorArg.put("errorMsg",errorMsg);
                    TrackUtil.trackPropertiesEvent("EVENT_TLOG_UPLOAD",errorArg);
                    Logger2.info(TAG, "onError:errorType " + errorType + "; errorCode:" +errorCode + ";errorMsg:" + errorMsg);
                }

                @Override
                public void onSucessed(final String filePath, String url) {
                    HashMap<String, String> sucessArg = new HashMap<String, String>();
                    sucessArg.put("bizType",bizType);
                    sucessArg.put("bizCode",bizCode);
                    sucessArg.put("filepath",filePath);
                    sucessArg.put("TLogUrl",url);
                    // uploadUrl is set only from this callback, so it holds the last successful
                    // URL, and a failed upload leaves the previous value in place.
                    setUploadUrl(url);
                    TrackUtil.trackPropertiesEvent("EVENT_TLOG_UPLOAD",sucessArg);
                    Logger2.info(TAG, "onSucessed:filepath: " + filePath + "url:" + url);

                }
            });
        }

    }

    public void setUploadUrl(String url) {
        uploadUrl = url;
    }
}
