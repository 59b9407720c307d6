/*
 * Bridges script-side network calls to Android. fetch turns a JSON options object into
 * NetworkOptions and sends it through the registered IWMLHttpService. A StreamHttpListener
 * collects the response headers so the ResponseCallback can build a status/ok/data/headers map for
 * the FetchResultListener. downloadFile hands one URL to Downloader, and uploadFileByArup and
 * uploadFileByHttp send a local file through UploadManager or a hand-built multipart POST on a new
 * thread. Download and upload results reach the script side through JSInvokeContext.success or
 * failed, with the "error" codes defined below.
 */
package com.taobao.windmill.api.basic.network;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.windmill.LogUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.api.basic.utils.AppConfigUtils;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLHttpService;

import upload.arup.api.UploadListener;
import upload.arup.api.UploadResponse;
import upload.arup.api.UploadRequest;
import upload.arup.api.UploadError;
import upload.arup.api.UploadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkImpl {

    private static final String TAG = "Windmill:NetworkBridge";
    public static final String STATUS = "status";
    public static final String STATUS_TEXT = "statusText";
    public static final String KEY_USER_AGENT = "user-agent";
    /**
     * Matched against the lowercased Content-Type in readAsString, where group 1 is the charset
     * name: "text/html; Charset=GBK" becomes "gbk". Only letters, digits and hyphens are captured.
     */
    public static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");
    /**
     * Used both in the multipart Content-Type header and in every part delimiter of
     * uploadFileByHttp, so the header and the body always agree on the same value.
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";

    /**
     * Request codes passed to requestPermissions; nothing in this class reacts to the grant
     * result.
     */
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Values put under "error" in failure maps. Download and upload codes share numbers, so 12 and
     * 13 each appear in both groups.
     */
    public static final int ERROR_CODE_DOWNLOAD_FAILED = 12;
    public static final int ERROR_CODE_DOWNLOAD_NO_PERMISSION = 13;
    public static final int ERROR_CODE_UPLOAD_FILE_FAILED = 12;
    public static final int ERROR_CODE_UPLOAD_FILE_NOT_EXIT = 11;
    public static final int ERROR_CODE_UPLOAD_FILE_NO_PERMISSION = 13;

    /**
     * status is the HTTP code as a decimal string, or "-1", which fetch treats as a connection
     * failure.
     */
    public interface ResponseCallback {
        void onResponse(String status, byte[] response, Map<String, String> respHeaders);
    }

    /**
     * Receives the map built in fetch; keys are "ok", "status", "statusText", "data" and
     * "headers", depending on the path taken.
     */
    public interface FetchResultListener {
        void onFetchResult(Object result);
    }

    /**
     * Downloads url into <external cache>/windmill/<appId> and reports "apFilePath" through
     * success, or an "error" code through failed. On Android M and later, a missing storage
     * permission triggers a permission request and an immediate failure. A later grant does not
     * resume the download, so the caller has to invoke this again.
     */
    public static void downloadFile(final JSInvokeContext context, String url) {
        final String fileDir = WMLEnv.getApplicationContext().getExternalCacheDir().getAbsolutePath()
                + File.separator
                + "windmill"
                + File.separator
                + context.mEnvInfo.get("appId");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readResult = context.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The cast to Activity below requires the invoking context to be an Activity.
            if (readResult != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context.getContext()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
                ((Activity) context.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Log.e(TAG, "Permission denied");
                Map<String, Object> map = new HashMap<>();
                map.put("error", ERROR_CODE_DOWNLOAD_NO_PERMISSION);
                map.put("errorMessage", "Permission denied");
                context.failed(map);
                return;
            }
        }
        // Only onDownloadError and onDownloadFinish report back to the script; the other callbacks
        // just log or do nothing.
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadError(String downloadUrl, int errorCode, String errorMsg) {
                Log.e(TAG, "onDownloadError: , errorCode: " + errorCode + ",msg: " + errorMsg);
                Map<String, Object> map = new HashMap<>();
                map.put("error", ERROR_CODE_DOWNLOAD_FAILED);
                map.put("errorMessage", errorMsg);
                context.failed(map);
            }

            @Override
            public void onDownloadFinish(String downloadUrl, String filePath) {
                String msg = "onDownloadFinish filePath: " + filePath;
                Map<String, Object> map = new HashMap<>();
                map.put("apFilePath", filePath);
                context.success(map);
            }

            // Runs after the whole request. The result has already been delivered per item in
            // onDownloadFinish, so this only logs.
            @Override
            public void onFinish(boolean allSucceed) {
                Log.e(TAG, "All download finish");
            }

            @Override
            public void onDownloadStateChange(String downloadUrl, boolean isDownloading) {
            }

            @Override
            public void onNetworkLimit(int netType, Param param, NetworkLimitCallback networkLimitCallback) {
                Log.e(TAG, "onNetworkLimit");
            }

            @Override
            public void onDownloadProgress(int progress) {
                String msg = "onDownloadProgress: " + progress;
            }
        };

        DownloadRequest request = new DownloadRequest();
        request.downloadParam.fileStorePath = fileDir;
        request.downloadParam.bizId = "windmill";
        Item item = new Item();
        item.url = url;
        String[] split = url.split("/");
        item.name = split[split.length - 1];
        request.downloadList.add(item);
        Downloader.getInstance().download(request, downloadListener);
    }

    /**
     * Copies every header except "user-agent" into the builder, then always adds "user-agent"
     * last. That value comes from the caller's headers when present, otherwise from
     * WMLEnv.sUserAgent. The key match is case-sensitive, so "User-Agent" is copied as an ordinary
     * header.
     */
    private static void extractHeaders(JSONObject headers, NetworkOptions.Builder builder) {
        String userAgent = WMLEnv.sUserAgent;
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                if (key.equals(KEY_USER_AGENT)) {
                    userAgent = headers.getString(key);
                } else {
                    builder.putHeader(key, headers.getString(key));
                }
            }
        }
        builder.putHeader(KEY_USER_AGENT, userAgent);
    }

    /**
     * Validates options, builds NetworkOptions and sends the request for page. The response is
     * then mapped into a result map. Invalid options yield ok=false and ERR_INVALID_REQUEST
     * without a status. Any exception thrown while building the request yields status -1 instead.
     */
    public static void fetch(final JSInvokeContext jsContext, JSONObject options, final FetchResultListener callback, String page) {
        try {
            boolean isValidOptions = options != null && options.getString("url") != null;
            if (!isValidOptions) {
                if (callback != null) {
                    Map<String, Object> resultObj = new HashMap<>();
                    resultObj.put("ok", false);
                    resultObj.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
                    callback.onFetchResult(resultObj);
                }
                return;
            }
            String method = options.getString("method");
            String url = options.getString("url");
            JSONObject header = options.getJSONObject("headers");
            String body = options.getString("body");
            // For a form-urlencoded request, the body string is parsed as JSON and re-encoded as
            // key=value pairs. This only applies when the header key is exactly "Content-Type" and
            // the value matches exactly.
            if (header != null && TextUtils.equals("application/x-www-form-urlencoded", header.getString("Content-Type"))) {
                body = json2StringForUrlencoded(JSON.parseObject(body));
            }
            String type = options.getString("type");
            // getIntValue gives 0 when "timeout" is absent. A positive REQUEST timeout from the
            // app config overrides the script value.
            int timeout = options.getIntValue("timeout");
            if (AppConfigUtils.getNetworkTimeout(AppConfigUtils.NetworkTimeout.REQUEST, jsContext.getContext()) > 0) {
                timeout = AppConfigUtils.getNetworkTimeout(AppConfigUtils.NetworkTimeout.REQUEST, jsContext.getContext());
            }
            // Uppercasing lets "patch" become "PATCH". Any other verb, or null, falls back to GET,
            // so "OPTIONS" is sent as GET.
            if (method != null) {
                method = method.toUpperCase();
            }
            NetworkOptions.Builder builder = new NetworkOptions.Builder()
                    .setMethod("GET".equals(method)
                            || "POST".equals(method)
                            || "PUT".equals(method)
                            || "DELETE".equals(method)
                            || "HEAD".equals(method)
                            || "PATCH".equals(method)
                            ? method : "GET")
                    .setUrl(url)
                    .setBody(body)
                    .setType(type)
                    .setTimeout(timeout);
            extractHeaders(header, builder);
            final NetworkOptions formatOptions = builder.createOptions();
            sendRequest(formatOptions, new ResponseCallback() {

                @Override
                public void onResponse(String status, byte[] response, Map<String, String> respHeaders) {
                    if (callback != null) {
                        Map<String, Object> res = new HashMap<>();
                        // A connection failure carries only status -1 and ERR_CONNECT_FAILED, with
                        // no "ok" or "data" keys.
                        if ("-1".equals(status)) {
                            res.put(STATUS, -1);
                            res.put(STATUS_TEXT, "ERR_CONNECT_FAILED");
                        } else {
                            int code = Integer.parseInt(status);
                            res.put(STATUS, code);
                            // ok covers the whole 2xx range: 204 gives true, 304 gives false.
                            res.put("ok", code >= 200 && code <= 299);
                            if (response != null) {
                                // The charset is taken from the response Content-Type. Without
                                // headers, "" is passed and readAsString falls back to utf-8.
                                String src = readAsString(response, respHeaders != null ? getHeader(respHeaders, "Content-Type") : "");
                                try {
                                    res.put("data", parseData(src, formatOptions.getType()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    res.put("ok", false);
                                    res.put("data", "{'err':'Data parse failed!'}");
                                }
                            } else {
                                res.put("data", null);
                            }
                            res.put(STATUS_TEXT, Status.getStatusText(status));
                        }

                        // Holds the single-valued header map collected by StreamHttpListener; it
                        // is null if onHeadersReceived never ran.
                        res.put("headers", respHeaders);
                        callback.onFetchResult(res);
                    }
                }
            }, page);

        } catch (Exception e) {
            // Reached for any exception thrown while options are read or the request is built and
            // sent.
            if (callback != null) {
                Map<String, Object> resultObj = new HashMap<>();
                resultObj.put(STATUS, -1);
                resultObj.put("ok", false);
                resultObj.put(STATUS_TEXT, "ERR_INVALID_REQUEST");
                callback.onFetchResult(resultObj);
            }
        }
    }

    /**
     * Tries the exact key first, then its lowercase form. "Content-Type" finds either
     * "Content-Type" or "content-type", but no other casing.
     */
    private static String getHeader(Map<String, String> header, String key) {
        if (header == null || key == null) {
            return null;
        }
        if (header.containsKey(key)) {
            return header.get(key);
        } else {
            return header.get(key.toLowerCase());
        }
    }

    /**
     * Joins the object's entries as key=value separated by "&", URL-encoding only the values.
     * {"a":1,"b":"x y"} gives "a=1&b=x+y", and a null value gives "b=". The "&" is left off the
     * entry whose count reaches size-1. Any exception, such as a null jsonObject, is swallowed and
     * the partial string (possibly "") is returned.
     */
    private static String json2StringForUrlencoded(JSONObject jsonObject) {
        int count = 0;
        String param = "";
        try {
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                if (count >= jsonObject.size() - 1) {
                    param += key + "=" + URLEncoder.encode(value, "UTF-8");
                } else {
                    param += key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
                }
                count++;

            }
        } catch (Exception e) {

        }
        return param;
    }

    /**
     * Returns a parsed JSON value for the json type, the parsed inner payload for jsonp, and the
     * raw string for any other type. Parse errors propagate to fetch, which catches them.
     */
    private static Object parseData(String data, NetworkOptions.Type type) throws JSONException {
        if (type == NetworkOptions.Type.json) {
            return JSON.parse(data);
        } else if (type == NetworkOptions.Type.jsonp) {
            if (data == null || data.isEmpty()) {
                return new JSONObject();
            }
            // parse only the payload between the JSONP callback's parentheses
            int left = data.indexOf("(");
            // When no '(' exists, indexOf gives -1 and left becomes 0, which the check below
            // treats as "no payload". For "cb({\"a\":1})", left is 3 and right is 10, so substring
            // yields {"a":1}.
            left = left + 1;
            int right = data.lastIndexOf(")");

            if (left != 0 && left < right && right > 0) {
                String content = data.substring(left, right);
                return JSON.parse(content);
            } else {
                return new JSONObject();
            }

        }
        return data;
    }

    /**
     * Decodes the bytes with the charset named in contentType, defaulting to utf-8. An unsupported
     * charset name falls back to the platform default charset.
     */
    private static String readAsString(byte[] response, String contentType) {
        String charset = "utf-8";
        if (contentType != null) {
            Matcher matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }
        try {
            return new String(response, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new String(response);
        }
    }

    /**
     * Rewrites the URL relative to currentPage, flattens the options into one string map and hands
     * it to the HTTP service. Headers are added after "method" and "body", so same-named headers
     * replace them, and "timeout" is written last. Without a registered service, only an error is
     * logged and callback is never called.
     */
    private static void sendRequest(NetworkOptions options, final ResponseCallback callback, String currentPage) {
        Uri uri = Uri.parse(options.getUrl());
        String remoteUrl = URIUtil.rewrite(currentPage, URIUtil.REQUEST, uri).toString();

        IWMLHttpService adapter = WMLServiceManager.getService(IWMLHttpService.class);
        if (adapter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("method", options.getMethod());
            params.put("body", options.getBody());
            params.putAll(options.getHeaders());
            params.put("timeout", String.valueOf(options.getTimeout()));
            IWMLHttpService.OnHttpListener listener = new StreamHttpListener(callback);
            adapter.sendRequest(remoteUrl, params, listener);
        } else {
            Log.e("windmill:NetworkImpl", "No HttpAdapter found,request failed.");
        }
    }

    /**
     * Uploads filePath through UploadManager. The checks run in order: header must be non-null,
     * "bizType" must be non-empty, then read permission is checked on M and later. Every header
     * entry other than bizType is sent as string meta info. Success reports "data", "statusCode"
     * and "header"; failure reports an "error" code.
     */
    public static void uploadFileByArup(final JSInvokeContext context, final String filePath, JSONObject header) {
        if (header == null) {
            Map<String, Object> map = new HashMap<>();
            map.put("error", ERROR_CODE_UPLOAD_FILE_FAILED);
            map.put("errorMessage", "header is null");
            context.failed(map);
            return;
        }
        final Map<String, String> metaInfo = new HashMap<>();
        Set<Map.Entry<String, Object>> entries = header.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (!TextUtils.equals("bizType", entry.getKey())) {
                metaInfo.put(entry.getKey(), header.getString(entry.getKey()));
            }
        }
        // The cast requires bizType to be a String when present; any other JSON type throws
        // ClassCastException here.
        final String bizType = (String) header.get("bizType");
        if (TextUtils.isEmpty(bizType)) {
            Map<String, Object> map = new HashMap<>();
            map.put("error", ERROR_CODE_UPLOAD_FILE_FAILED);
            map.put("errorMessage", "bieType is null");
            context.failed(map);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readResult = context.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readResult != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context.getContext()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                ((Activity) context.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                Map<String, Object> map = new HashMap<>();
                map.put("error", ERROR_CODE_UPLOAD_FILE_NO_PERMISSION);
                map.put("errorMessage", "Permission denied");
                context.failed(map);
                return;
            }
        }
        UploadManager.getInstance().uploadAsync(new UploadRequest() {
            @NonNull
            @Override
            public String getBizType() {
                return bizType;
            }

            @NonNull
            @Override
            public String getFileType() {
                // The file type is the text after the last dot: "photo.jpg" gives "jpg", and a
                // path with no dot gives "".
                String[] split = filePath.split("\\.");
                return split.length > 1 ? split[split.length - 1] : "";
            }

            @NonNull
            @Override
            public String getFilePath() {
                return filePath;
            }

            @Nullable
            @Override
            public Map<String, String> getMetaInfo() {
                return metaInfo;
            }
        }, new UploadListener() {
            @Override
            public void onStart(UploadRequest uploadRequest) {

            }

            @Override
            public void onWait(UploadRequest uploadRequest) {

            }

            @Override
            public void onProgress(UploadRequest uploadRequest, int progress) {

            }

            @Override
            public void onPause(UploadRequest uploadRequest) {

            }

            @Override
            public void onResume(UploadRequest uploadRequest) {

            }

            @Override
            public void onSuccess(UploadRequest uploadRequest, UploadResponse uploadResponse) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", uploadResponse.getFileUrl());
                // statusCode is read from the "response_code" entry of the result map, and that
                // whole map is also returned as "header".
                map.put("statusCode", uploadResponse.getResult().get("response_code"));
                map.put("header", uploadResponse.getResult());
                context.success(map);
                String msg = "uploadFileByArup success, url is " + uploadResponse.getFileUrl();
            }

            @Override
            public void onFailure(UploadRequest uploadRequest, UploadError uploadError) {
                Map<String, Object> map = new HashMap<>();
                // The error code is chosen from substrings of the upload error message.
                // "Permission denied" maps to 13, "!file.exists()" maps to 11, and anything else,
                // including a null message, maps to 12.
                if(uploadError.message != null && uploadError.message.indexOf("Permission denied") > -1) {
                    map.put("error", ERROR_CODE_UPLOAD_FILE_NO_PERMISSION);
                } else if (uploadError.message != null && uploadError.message.indexOf("!file.exists()") > -1) {
                    map.put("error", ERROR_CODE_UPLOAD_FILE_NOT_EXIT);
                } else {
                    map.put("error", ERROR_CODE_UPLOAD_FILE_FAILED);
                }
                String errorMessage = uploadError.message;
                if (errorMessage != null) {
                    map.put("errorMessage", errorMessage);
                }
                context.failed(map);
            }

            @Override
            public void onCancel(UploadRequest uploadRequest) {

            }
        }, null);
    }

    /**
     * Sends filePath as a multipart/form-data POST on a new thread, so success and failed are
     * called from that thread. The body is each formData entry as a text part, then the file part,
     * then the closing boundary. Content-Length is computed before writing, so prefix, file and
     * suffix must be written exactly as measured.
     */
    public static void uploadFileByHttp(final JSInvokeContext jsContext, final Map<String, Object> formData, final String filePath,
                                        final String fileName, final String fileType, final String url, final JSONObject header) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readResult = jsContext.getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readResult != PackageManager.PERMISSION_GRANTED) {
                ((Activity) jsContext.getContext()).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                ((Activity) jsContext.getContext()).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                Map<String, Object> map = new HashMap<>();
                map.put("error", ERROR_CODE_UPLOAD_FILE_NO_PERMISSION);
                map.put("errorMessage", "Permission denied");
                jsContext.failed(map);
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    File file = new File(filePath);
                    StringBuilder sb = new StringBuilder();
                    if (formData != null) {
                        Set<String> keys = formData.keySet();
                        for (String key : keys) {
                            // Each text part is a boundary line, a Content-Disposition line, a
                            // blank line and the value. The value is string-concatenated, so a
                            // null value is sent as "null".
                            sb.append("--" + BOUNDARY + "\r\n");
                            sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                            sb.append("\r\n");
                            sb.append(formData.get(key) + "\r\n");
                        }
                    }
                    sb.append("--" + BOUNDARY + "\r\n");
                    sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + "\r\n");
                    // The part's Content-Type joins fileType with the file name's extension:
                    // "image" and "a.png" give "image/png", and a name without a dot gives
                    // "image/".
                    sb.append("Content-Type: " + fileType + "/" + (fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.') + 1) : "") + "\r\n");
                    sb.append("\r\n");

                    // The prefix and suffix are encoded to UTF-8 bytes first, so Content-Length
                    // counts bytes rather than chars.
                    byte[] bodyBegin = sb.toString().getBytes("UTF-8");
                    byte[] bodyEnd = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");

                    httpConn = (HttpURLConnection) new URL(url).openConnection();

                    // A positive UPLOAD timeout from the app config is applied to both connect and
                    // read; otherwise the connection keeps its defaults.
                    if (AppConfigUtils.getNetworkTimeout(AppConfigUtils.NetworkTimeout.UPLOAD, jsContext.getContext()) > 0) {
                        int timeout = AppConfigUtils.getNetworkTimeout(AppConfigUtils.NetworkTimeout.UPLOAD, jsContext.getContext());
                        httpConn.setConnectTimeout(timeout);
                        httpConn.setReadTimeout(timeout);
                    }
                    httpConn.setRequestMethod("POST");
                    httpConn.setRequestProperty("Connection", "Keep-Alive");
                    httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    // Body length is file bytes plus both framing byte arrays: a 1000-byte file
                    // with a 200-byte prefix and a 44-byte suffix gives 1244.
                    long textLength = file.length() + bodyBegin.length + bodyEnd.length;
                    httpConn.setRequestProperty("Content-Length", String.valueOf(textLength));

                    // Caller headers are set after the defaults, so a caller can replace
                    // Content-Type or Content-Length.
                    if (header != null) {
                        Set<Map.Entry<String, Object>> entries = header.entrySet();
                        for (Map.Entry<String, Object> entry : entries) {
                            httpConn.setRequestProperty(entry.getKey(), header.getString(entry.getKey()));
                        }
                    }

                    httpConn.setDoOutput(true);
                    OutputStream out = httpConn.getOutputStream();
                    InputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        out.write(bodyBegin);
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.write(bodyEnd);

                        out.flush();
                    } finally {
                        // The nested finally closes the output stream even if closing the file
                        // stream throws.
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } finally {
                            out.close();
                        }
                    }
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to the failure branch.
                    if (httpConn.getResponseCode() == 200) {
                        InputStreamReader inputStream = new InputStreamReader(httpConn.getInputStream(), "UTF-8");
                        int ch;
                        StringBuffer sb2 = new StringBuffer();
                        while ((ch = inputStream.read()) != -1) {
                            sb2.append((char) ch);
                        }
                        // The body must be a JSON object. A parse error is a runtime exception, so
                        // it falls to the generic catch and reports error 12.
                        JSONObject resData = JSON.parseObject(sb2.toString().trim());
                        Map<String, Object> map = new HashMap<>();
                        map.put("statusCode", httpConn.getResponseCode());
                        map.put("data", resData);
                        Map<String, List<String>> headerFields = httpConn.getHeaderFields();
                        Map<String, Object> headerMap = new HashMap<>();
                        Set<Map.Entry<String, List<String>>> entries = headerFields.entrySet();
                        for (Map.Entry<String, List<String>> entry : entries) {
                            // HttpURLConnection stores the status line under a null key, which is
                            // skipped here.
                            if (entry.getKey() != null) {
                                headerMap.put(entry.getKey(), entry.getValue());
                            }
                        }
                        map.put("header", headerMap);
                        jsContext.success(map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("statusCode", httpConn.getResponseCode());
                        map.put("error", ERROR_CODE_UPLOAD_FILE_FAILED);
                        map.put("errorMessage", "response error: " + httpConn.getResponseCode() + ", " + httpConn.getResponseMessage());
                        jsContext.failed(map);
                        Log.e(TAG, "UploadFileByHttp errorMessage: " + httpConn.getResponseCode() + ", " + httpConn.getResponseMessage());
                    }
                } catch (FileNotFoundException e) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", ERROR_CODE_UPLOAD_FILE_NOT_EXIT);
                    map.put("errorMessage", "File not exist");
                    jsContext.failed(map);
                    e.printStackTrace();
                    Log.e(TAG, "Catch FileNotFoundException: " + LogUtils.getStackTrace(e));
                } catch (IOException e) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", ERROR_CODE_UPLOAD_FILE_FAILED);
                    map.put("errorMessage", "File upload failed");
                    jsContext.failed(map);
                    e.printStackTrace();
                    Log.e(TAG, "Catch IOException: " + LogUtils.getStackTrace(e));
                } catch (Exception e) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", ERROR_CODE_UPLOAD_FILE_FAILED);
                    map.put("errorMessage", "File upload failed");
                    jsContext.failed(map);
                    e.printStackTrace();
                    Log.e(TAG, "Catch Exception: " + LogUtils.getStackTrace(e));
                } finally {
                    // Disconnecting in finally releases the connection on every path, including
                    // failures.
                    if (httpConn != null) {
                        httpConn.disconnect();
                        httpConn = null;
                    }
                }
            }
        }).start();
    }

    /**
     * Adapts IWMLHttpService callbacks to a ResponseCallback. onHeadersReceived stores the
     * headers, and onHttpFinish forwards them with the body, so headers reach the callback only if
     * they arrive before finish. mResponse also records readyState, status and length, but only
     * the headers are passed on.
     */
    public static class StreamHttpListener implements IWMLHttpService.OnHttpListener {
        private Map<String, Object> mResponse = new HashMap<>();
        private Map<String, String> mRespHeaders;
        private ResponseCallback mCallback;

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpResponseProgress(int length) {
            mResponse.put("length", length);
        }

        @Override
        public void onHttpFinish(String status, byte[] response) {
            if (mCallback != null) {
                mCallback.onResponse(status, response, mRespHeaders);
            }
            if (WMLEnv.isDebug() && response != null) {
                String utf8 = new String(response);
            }
        }

        @Override
        public void onHeadersReceived(int status, Map<String, List<String>> headers) {
            mResponse.put("readyState", 2);
            mResponse.put("status", status);
            Map<String, String> temp = new HashMap<>();
            if (headers != null) {
                Set<Map.Entry<String, List<String>>> entries = headers.entrySet();
                for (Map.Entry<String, List<String>> entry : entries) {
                    // Only the first value of each header is kept, and the null status-line key is
                    // stored as "_".
                    if (entry.getValue().size() > 0) {
                        temp.put(entry.getKey() == null ? "_" : entry.getKey(), entry.getValue().get(0));
                    }
                }
            }
            mResponse.put("headers", temp);
            mRespHeaders = temp;
        }

        /**
         * The constructor is private, so only NetworkImpl creates listeners, one per request in
         * sendRequest.
         */
        private StreamHttpListener(ResponseCallback callback) {
            mCallback = callback;
        }
    }
}
