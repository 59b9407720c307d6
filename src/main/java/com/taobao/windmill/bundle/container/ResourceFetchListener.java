/*
 * Maps resource URLs requested by an AppInstance to local file paths, or to null when a URL is not
 * served locally. fetchLocal recognises two kinds of URL. The web-view API script URL is answered
 * by getWebApiJsPath, which copies a bundled asset to local storage on first use. Paths under the
 * http or https "windmill" host are cut down by getUriString and resolved by the injected file
 * loader. The Context is held weakly, so a collected Context makes every call return null.
 */
package com.taobao.windmill.bundle.container;

import android.content.Context;
import android.util.Log;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bundle.container.storage.IWMLFileLoader;
import com.taobao.windmill.bundle.container.utils.FileUtils;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.service.IWMLLogService;

import java.io.File;
import java.lang.ref.WeakReference;

import static com.taobao.windmill.bundle.container.common.WMLConstants.NAME_WINDMILL_WEB_WEBVIEW_API_JS;

public class ResourceFetchListener implements AppInstance.WMLFetchListener{
    /**
     * Held weakly so this listener does not keep the Context alive; once it is collected,
     * fetchLocal logs through the log service and returns null.
     */
    private WeakReference<Context> mContext;
    private IWMLFileLoader<?> mFileLoader;

    public ResourceFetchListener(Context context, IWMLFileLoader<?> loader) {
        mFileLoader = loader;
        mContext = new WeakReference<>(context);
    }

    /**
     * The first call copies the asset into a local file; later calls return the existing file
     * without comparing it to the asset, so an older local copy keeps being served.
     */
    private String getWebApiJsPath(Context context){
        File file = FileUtils.getLocalFilePath(context, NAME_WINDMILL_WEB_WEBVIEW_API_JS);
        if(file.exists()){
            return file.getAbsolutePath();
        }else{
            String content = FileUtils.loadAsset(NAME_WINDMILL_WEB_WEBVIEW_API_JS, context);
            return FileUtils.writeString2LocalFile(context, NAME_WINDMILL_WEB_WEBVIEW_API_JS, content);
        }
    }

    private String getUriString(String fileUrl, String prefix){
        return fileUrl.replaceFirst(prefix, "");

    }

    @Override
    public String fetchLocal(String fileUrl, AppInstance.WMLocalResType type) {
        Context context = mContext.get();
        if(context != null){
            try {
                if (fileUrl != null && mFileLoader != null) {
                    // Only these two exact strings match; a query string or a different host falls
                    // through to the checks below.
                    if (fileUrl.equals("https://appx/web-view.min.js")
                            || fileUrl.equals("http://appx/web-view.min.js")) { // web-view api script is served from a local copy
                        WMLAnalyzer.Log.d(AnalyzerUtils.getLogId(context), "render", "FETCH_LOCAL", LogStatus.NORMAL, fileUrl);
                        return getWebApiJsPath(context);
                    } else if (fileUrl.startsWith("http://windmill")) {
                        // Any URL containing "./" (which also covers "../") skips the loader and
                        // returns null, so relative segments never reach the local path lookup.
                        if(!fileUrl.contains("./") && !fileUrl.contains("../")) {
                            String uriString = getUriString(fileUrl, "http://windmill");
                            WMLAnalyzer.Log.d(AnalyzerUtils.getLogId(context), "render", "FETCH_LOCAL", LogStatus.NORMAL, uriString);
                            return mFileLoader.getLocalPath(uriString);
                        }
                    } else if (fileUrl.startsWith("https://windmill")){
                        if(!fileUrl.contains("./") && !fileUrl.contains("../")) {
                            String uriString = getUriString(fileUrl, "https://windmill");
                            WMLAnalyzer.Log.d(AnalyzerUtils.getLogId(context), "render", "FETCH_LOCAL", LogStatus.NORMAL, uriString);
                            return mFileLoader.getLocalPath(uriString);
                        }
                    }


                }
            } catch (Exception e) {
                Log.e("windmill", "fetchLocal", e);
            }
        }else{
            IWMLLogService service = WMLServiceManager.getService(IWMLLogService.class);
            if(service != null){
                service.loge(this.getClass().getSimpleName(), "context is null when invoke ResourceFetchListener.fetchLocal");
            }
        }
        return null;
    }
}
