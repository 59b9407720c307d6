/*
 * Uploads form fields and files as a multipart POST on its own OkHttp client (8 s connect timeout,
 * 60 s read timeout, no retry on connection failure). upload builds the multipart body, copies the
 * extra params into headers, and adds a User-Agent when none is given. It returns an
 * EngineResponse, and an IOException becomes error -20001 instead of being thrown.
 */
package app.net.request;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import appcontext.AppContextHolder;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.bralelix.service.utils.AndroidUtil;
import com.bralelix.service.utils.FilePathUtil;
import com.bralelix.service.utils.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadEngine {
    public static UploadEngine instance;
    public OkHttpClient client;
    public static String TAG = "HttpUploadEngine";

    public UploadEngine() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(8000, TimeUnit.MILLISECONDS) //timeout
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
            client = builder.build();
        }
    }

    public static UploadEngine getInstance() {
        if (instance == null) {
            synchronized (UploadEngine.class) {
                if (instance == null) {
                    instance = new UploadEngine();
                }
            }
        }
        return instance;
    }

    /**
     * params is iterated without a null check, so it must be non-null; files and extraParams may
     * be null.
     */
    public EngineResponse upload(String url, ArrayList<NameValuePair> params, Map<String, File> files, ExtraParams extraParams) {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        for (NameValuePair nameValuePair : params) {
            builder.addFormDataPart(nameValuePair.getName(), nameValuePair.getValue());
        }

        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Defaults to image/jpeg when the file has no extension or MimeTypeMap knows
                    // no type for it. A known type gets ";charset=UTF-8" appended unless it
                    // already contains it, so "png" gives "image/png;charset=UTF-8".
                    String mimeType = "image/jpeg;charset=UTF-8";
                    String sufffix = FilePathUtil.getFileExtension(entry.getValue().getName());

                    if (!TextUtils.isEmpty(sufffix)) {
                        String extensionMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(sufffix.toLowerCase());
                        if (!TextUtils.isEmpty(extensionMimeType)) {
                            mimeType = !extensionMimeType.contains("charset=UTF-8")
                                    ? extensionMimeType + ";charset=UTF-8" : extensionMimeType;
                        }
                    }
                    RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType), entry.getValue());
                    // Every file part uses the form field name "file" with the map key as its
                    // filename. Entries with a null key or null file are skipped above.
                    builder.addFormDataPart("file", entry.getKey(), fileBody);
                }
            }
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (extraParams != null) {
            for (String extaName : extraParams.getKeys()) {
                headerBuilder.add(extaName, extraParams.getValue(extaName));
            }
        }
        Headers okHeaders = headerBuilder.build();
        // A caller-supplied User-Agent is kept; otherwise one is built from the app's version
        // name.
        if (okHeaders.get("User-Agent") == null) {
            okHeaders = okHeaders.newBuilder().add("User-Agent", "Android AliExpress/" + AndroidUtil.getVersionName(AppContextHolder.getContext())).build();
        }

        Request okHttpRequest = null;
        okHttpRequest = new Request.Builder().url(url)
                .headers(okHeaders)
                .post(builder.build()).build();

        EngineResponse engineResponse = null;
        try {
            Response response = client.newCall(okHttpRequest).execute();
            // The host argument is empty because uploads track no host. The body is read as text
            // only when the response is successful.
            engineResponse = new EngineResponse(1, "", response.code(), 0);
            engineResponse.responseMillis = response.receivedResponseAtMillis();
            if (response.isSuccessful()) {
                engineResponse.responseText = response.body().string();
            } else {
                Logger2.error(TAG, "Server status Error==" + response.toString());
                response.body().close();
            }

        } catch (IOException e) {
            // Only IOException is caught; other runtime exceptions propagate to the caller.
            Logger2.error(TAG, "Server IO Error==" + e.toString());
            engineResponse = new EngineResponse(1, "", 0, -20001);
        }
        return engineResponse;
    }
}
