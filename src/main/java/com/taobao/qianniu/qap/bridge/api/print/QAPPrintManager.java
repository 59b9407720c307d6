/*
 * Turns bridge requests into Android print jobs for HTML, images and PDFs, and reports each
 * outcome through a CallbackContext as QAP_SUCCESS or QAP_FAILURE. HTML is rendered in an
 * off-screen WebView set up by initWebView; when the page finishes loading, createWebPrintJob
 * hands the WebView's print adapter to the system PrintManager. Images are decoded to a Bitmap and
 * printed with PrintHelper, while PDFs are streamed from a local file by
 * CustomPrintDocumentAdapter. For url input of images and PDFs, the file is first downloaded
 * through QAPDownloader into the app cache, and the print step is then posted to the main thread
 * through the shared Handler. The printJob field keeps the last web print job, so a new HTML print
 * is refused while that job is still active.
 */
package com.taobao.qianniu.qap.bridge.api.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.print.PrintHelper;

import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.plugin.download.QAPDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @explain 打印manager
 */
public class QAPPrintManager {
    /**
     * Log tag used for the page-finished messages.
     */
    private static final String TAG = "QAPPrintManager";
    /**
     * Last job started by createWebPrintJob. Only HTML prints set it, so image and PDF jobs never
     * block a later HTML print.
     */
    private PrintJob printJob;

    /**
     * Used to build WebViews and PrintHelper instances, to look up the system PrintManager, to
     * start downloads and to resolve the cache and database directories in initWebView.
     */
    private Context mContext;
    /**
     * Bound to the main looper, so realDoPrintImage and realDoPrintPDF run their print calls on
     * the UI thread whatever thread calls them, including download callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public QAPPrintManager(Context context){
        mContext = context;
    }

    /**
     *  打印html
     * @param type string or url or localpath
     * @param data
     * @param callbackContext
     */
    public void printHtml(String type, String data, final CallbackContext callbackContext){
        //4.4以下不支持
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            // Web printing relies on WebView.createPrintDocumentAdapter and the print framework,
            // both of which need KitKat (API 19). Older devices get an immediate QAP_FAILURE and
            // nothing else runs.
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorMsg("api not support");
            bridgeResult.setErrorCode("QAP_FAILURE");
            callbackContext.fail(bridgeResult);
            return;
        }

        // type chooses how data is read. "string" is raw HTML, "url" is loaded by the WebView, and
        // "localpath" is a file read as UTF-8 and then printed like a string. Any other value,
        // including null, fails with an error message.
        if(TextUtils.equals(type, "string")){
            //直接字符串方式
            doWebViewStringPrint(data,callbackContext);
        }else if(TextUtils.equals(type, "url")){
            //url web的方式
            doWebViewUrlPrint(data,callbackContext);
        }else if(TextUtils.equals(type, "localpath")){
            //本地路径
            File file = new File(data);
            try {
                // The whole file is read into memory before rendering. A missing or unreadable
                // file ends in the catch below, and the caller gets the IOException message.
                String htmlStr = FileUtils.readUtf8File(file);
                doWebViewStringPrint(htmlStr,callbackContext);
            } catch (IOException e) {
                e.printStackTrace();
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorMsg(e.getMessage());
                bridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.fail(bridgeResult);
            }
        }else{
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorMsg("unknown data type while print html");
            bridgeResult.setErrorCode("QAP_FAILURE");
            callbackContext.fail(bridgeResult);
        }
    }

    /**
     *  webview 加载字符串方式
     * @param htmlStr
     * @param callbackContext
     */
    @UiThread
    private void doWebViewStringPrint(final String htmlStr, final CallbackContext callbackContext) {
        // A fresh WebView is built on every call and is never added to a layout here. It exists
        // only to render the HTML for the print adapter.
        WebView webView = new WebView(mContext);
        initWebView(webView, mContext);
        // The client drives the rest of the flow: a successful load continues in onPageFinished,
        // and load errors are reported in onReceivedError.
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(final WebView view, final String url) {
                QAPLogUtils.i(TAG, "page finished loading " + url);
                // Printing starts only after the page has finished loading, so the adapter works
                // from the rendered content.
                createWebPrintJob(view,callbackContext);
            }

            @Override
            public void onReceivedError(WebView view, int errorcode, String description, String failingUrl) {
                super.onReceivedError(view, errorcode, description, failingUrl);
                // Passes the WebView's own error description back to the caller as a QAP_FAILURE.
                if (null != callbackContext) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorMsg(description);
                    bridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.fail(bridgeResult);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow navigations itself rather than handing
                // them to another app.
                return false;
            }
        });
        // With a null base URL the page loads as about:blank, so relative links in the HTML have
        // no real origin. The content is treated as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, htmlStr, "text/HTML", "UTF-8", null);

    }

    /**
     * webview 加载url的方式
     * @param url
     * @param callbackContext
     */
    @UiThread
    private void doWebViewUrlPrint(final String url, final CallbackContext callbackContext) {
        WebView webView = new WebView(mContext);
        initWebView(webView, mContext);
        webView.setWebViewClient(new WebViewClient() {
            // Set once a load error has been reported. onPageFinished can still fire after an
            // error, and this flag stops it from also starting a print and sending a second
            // callback.
            private boolean loadFailed;

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onPageFinished(final WebView view, final String url) {
                QAPLogUtils.i(TAG, "page finished loading " + url);
                if (loadFailed) {
                    return;
                }
                createWebPrintJob(view,callbackContext);
            }

            @Override
            public void onReceivedError(WebView view, int errorcode, String description, String failingUrl) {
                super.onReceivedError(view, errorcode, description, failingUrl);
                loadFailed = true;
                if (null != callbackContext) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorMsg(description);
                    bridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.fail(bridgeResult);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Loading is asynchronous: the result reaches the caller later from the client above, not
        // from this method.
        webView.loadUrl(url);
    }

    /**
     * 打印的实体方法
     * @param webView
     * @param callbackContext
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView, CallbackContext callbackContext) {
        // Refuses a new web print while the previous job is still created, blocked, queued or
        // started. A job that has completed, failed or been cancelled does not block, so the next
        // request goes through.
        if(printJob != null &&
                (printJob.getInfo().getState() == PrintJobInfo.STATE_CREATED ||
                        printJob.isBlocked() ||
                        printJob.isQueued() ||
                        printJob.isStarted())){
            if (null != callbackContext) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorMsg("already has a print job ");
                bridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.fail(bridgeResult);
            }
            return;
        }
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) mContext
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        // Create a print job with name and adapter instance
        printJob = printManager.print(
                                    " Document",//String jobName
                                printAdapter,//PrintDocumentAdapter documentAdapter,
                                new PrintAttributes.Builder().build()); //@Nullable PrintAttributes attributes

        // PrintManager.print opens the system print dialog and returns at once. A non-null job
        // means the job was created, not that anything has been printed yet.
        if(printJob!= null){
            if (null != callbackContext) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode("QAP_SUCCESS");
                callbackContext.success(bridgeResult);
            }
        }else{
            if (null != callbackContext) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorMsg("print job is null");
                bridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.fail(bridgeResult);
            }
        }

    }

    /**
     * Streams an existing file to the print framework as a single document. setFilePath must be
     * called before printing; layout reports a document-type info, and onWrite copies the file
     * byte for byte.
     */
    @TargetApi(19)
    public class CustomPrintDocumentAdapter extends PrintDocumentAdapter {

        /**
         * Path of the file to send. If it is unset, building the input stream throws, and onWrite
         * reports the write as failed.
         */
        private String path;

        @TargetApi(19)
        private int computePageCount(PrintAttributes printAttributes) {
            int itemsPerPage = 4; // default item count for portrait mode

            PrintAttributes.MediaSize pageSize = printAttributes.getMediaSize();
            // Items per page are 4 in portrait and 6 for any other orientation of the requested
            // media size.
            if (!pageSize.isPortrait()) {
                // Six items per page in landscape orientation
                itemsPerPage = 6;
            }

            // Determine number of print items
            int printItemCount = getPrintItemCount();

            return (int) Math.ceil(printItemCount / itemsPerPage);
        }

        @Override
        @RequiresApi
        public void onLayout(PrintAttributes oldAttributes,
                             PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal,
                             LayoutResultCallback callback,
                             Bundle metadata) {
            // The SDK level is checked before each callback call, so on this path both layout
            // callbacks run only on KitKat or later.
            int api = Build.VERSION.SDK_INT;

            // Respond to cancellation request
            if (cancellationSignal.isCanceled()) {
                if (api >= Build.VERSION_CODES.KITKAT) {
                    callback.onLayoutCancelled();
                }
                return;
            }

            // Compute the expected number of printed pages
            computePageCount(newAttributes);

            // Return print information to print framework
            PrintDocumentInfo info = null;
            // The info only names the document and marks it as a document. No page count is set,
            // so it stays unknown to the framework.
            if (api >= Build.VERSION_CODES.KITKAT) {
                info = new PrintDocumentInfo.Builder("Name of file")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .build();
            }
            // Content layout reflow is complete
            if (api >= Build.VERSION_CODES.KITKAT) {
                // true marks the layout as changed, so the framework asks for a fresh onWrite
                // after each layout.
                callback.onLayoutFinished(info, true);
            }
        }

        @Override
        public void onWrite(final PageRange[] pageRanges,
                            final ParcelFileDescriptor destination,
                            final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {
            // Copies the whole file into the destination regardless of pageRanges, then reports
            // ALL_PAGES as written.
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(new File(path));
                out = new FileOutputStream(destination.getFileDescriptor());
                // 1 KB buffer. read returns -1 at end of file, which ends the loop; a zero-length
                // file writes nothing and still reports success.
                byte[] buf = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (FileNotFoundException ee) {
                //Catch exception
                ee.printStackTrace();
                // A missing file lands here, and its message goes to onWriteFailed.
                callback.onWriteFailed(ee.getMessage());
            } catch (Exception e) {
                //Catch exception
                e.printStackTrace();
                // Any other failure, including a NullPointerException from an unset path, is
                // reported the same way.
                callback.onWriteFailed(e.getMessage());
            }finally {
                // Both streams are closed in finally whether the copy succeeded or not. A close
                // error is only logged.
                try {
                    if(null != in) in.close();
                    if(null != out) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Called by realDoPrintPDF before the adapter is passed to PrintManager.
         */
        public void setFilePath(String path) {
            this.path = path;
        }

        /**
         * Fixed at one item.
         */
        private int getPrintItemCount() {
            return 1;
        }
    }

    /**
     * Prepares a WebView to render print content. It hides scrollbars and enables JavaScript, DOM
     * storage, database and app cache, zoom, file and content access, and cookies including
     * third-party ones. It also gives the view focus on touch.
     */
    public void initWebView(WebView view, Context mContext){
        int ver = Build.VERSION.SDK_INT;

        // Disable scrollbars
        view.setVerticalScrollBarEnabled(false);
        view.setHorizontalScrollBarEnabled(false);
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = view.getSettings();

        // Enable caching
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Allow loading images automatically
        settings.setLoadsImagesAutomatically(true);

        // Enable javascript
        try {
            // A NullPointerException from this call is ignored, and setup carries on.
            settings.setJavaScriptEnabled(true);
        } catch (NullPointerException ignore) {
        }

        // Disable save password
        settings.setSavePassword(false);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Enable zoom
        settings.setSupportZoom(true);
        // Pinch zoom is built in, but the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Honours the page's viewport meta tag instead of fitting the layout to the view width.
        settings.setUseWideViewPort(true);

        // Enable AppCache
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // App cache lives in the app's private "cache" directory; mode 0 is Context.MODE_PRIVATE.
        settings.setAppCachePath(mContext.getDir("cache", 0).getPath());
        // 8L keeps the product a long: 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MB cap.
        settings.setAppCacheMaxSize(8L * 1024 * 1024);

        // Enable File access
        settings.setAllowFileAccess(true);

        // Use the default caching mode
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Enable database
        settings.setDatabaseEnabled(true);
        // The same private "database" directory is reused below as the geolocation database path.
        String databasePath = mContext.getDir("database", 0).getPath();
        settings.setDatabasePath(databasePath);

        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setTextZoom(100);

        // Enable Location and set database path
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);

        // This call replaces the MIXED_CONTENT_NEVER_ALLOW set above, so on Lollipop and newer,
        // compatibility mode is the one in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Runs only on API 11 to 16, which is above Gingerbread MR1 and below Jelly Bean MR1.
        // removeJavascriptInterface does not exist before API 11. Any Throwable from the removals
        // is logged and ignored.
        if (ver > Build.VERSION_CODES.GINGERBREAD_MR1
                && ver < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app, not just this one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are set per view and are only available from Lollipop on.
        if (ver >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(view, true);
        }

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and up events give the WebView focus if it lacks it. Returning false lets
                // the WebView still handle the touch itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     *
     * @param type base64 or localpath or url
     * @param data
     * @param callbackContext
     */
    public void printImage(String appId, String type,String data, CallbackContext callbackContext){
        // type picks the image source: "base64" is decoded and printed right here, "localpath"
        // goes to realDoPrintImage, and "url" is downloaded first. appId is used only for the
        // download.
        if(TextUtils.equals(type, "base64")){
            byte[] byteFace;
            try {
                // Malformed Base64 throws IllegalArgumentException. It becomes an empty array, so
                // it fails the same way as undecodable bytes, through the null-bitmap check below.
                byteFace = Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                byteFace = new byte[0];
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteFace, 0, byteFace.length);
            if (bitmap == null) {
                if (null != callbackContext) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorMsg("invalid image data");
                    bridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.fail(bridgeResult);
                }
                return;
            }
            // The base64 path calls PrintHelper on the caller's thread, whereas realDoPrintImage
            // posts its work to the main looper.
            PrintHelper helper = new PrintHelper(mContext);
            helper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            helper.printBitmap("image_print",bitmap);
            // Success is reported as soon as printBitmap has been called; it does not wait for the
            // job to finish.
            if (null != callbackContext) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode("QAP_SUCCESS");
                callbackContext.success(bridgeResult);
            }
        }else if(TextUtils.equals(type, "localpath")){
            realDoPrintImage(data, callbackContext);
        }else if(TextUtils.equals(type, "url")){
            // The MD5 of the URL is the download identifier, so the same URL always maps to the
            // same identifier.
            String identifier = MD5Utils.getMD5String(data);
            String downloadPath = FileUtils.getAppCacheDir().getAbsolutePath();
            // Downloads go into a "qap" folder under the app cache directory.
            downloadPath += File.separator+"qap";
            // Only the download success and failure callbacks act; the start and unzip callbacks
            // are left empty.
            QAPDownloader.getInstane().download(mContext, appId, data, "", downloadPath, identifier, new UpdateCallback() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadSuccess(File file) {
                    // The downloaded file's absolute path is printed exactly like a
                    // caller-supplied local path.
                    realDoPrintImage(file.getAbsolutePath(), callbackContext);
                }

                @Override
                public void onDownloadFail(String reason, String code) {
                    // The downloader's reason is appended to the message; its code argument is not
                    // passed on.
                    if (null != callbackContext) {
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setErrorMsg("printImage: file downloadPackage failed:"+reason);
                        bridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.fail(bridgeResult);
                    }
                }

                @Override
                public void onUnzipSuccess(File baseFolder) {

                }

                @Override
                public void onUnzipFail(String reason, String code) {

                }
            });
        }else{
            // Unknown or null types end here, without any download or print.
            if (null != callbackContext) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorMsg("unknown data type while print image.");
                bridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.fail(bridgeResult);
            }
        }
    }

    private void realDoPrintImage(final String localpath, final CallbackContext callbackContext){
        // Decoding and printing both run inside the posted Runnable on the main thread. The
        // callback therefore fires later, not before this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                PrintHelper helper = new PrintHelper(mContext);
                helper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                Bitmap bitmap = BitmapFactory.decodeFile(localpath);
                // The callback gets QAP_SUCCESS once printBitmap has been called.
                helper.printBitmap("image_print",bitmap);
                if (null != callbackContext) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode("QAP_SUCCESS");
                    callbackContext.success(bridgeResult);
                }
            }
        });
    }

    /**
     *  打印pdf
     * @param data
     * @param type
     * @param callbackContext
     */
    public void printPDF(String appId , String data, String type, final CallbackContext callbackContext){
        // "localpath" prints directly through the custom adapter, which needs KitKat; older
        // devices get "api not support". "url" downloads first, and any other type fails.
        if(TextUtils.equals(type, "localpath")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                realDoPrintPDF(data, callbackContext);
            } else {
                if (null != callbackContext) {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorMsg("api not support");
                    bridgeResult.setErrorCode("QAP_FAILURE");
                    callbackContext.fail(bridgeResult);
                }
            }
        }else if(TextUtils.equals(type, "url")){
            // Same download scheme as printImage: the MD5 of the URL is the identifier, and files
            // go into the cache "qap" folder.
            String identifier = MD5Utils.getMD5String(data);
            String downloadPath = FileUtils.getAppCacheDir().getAbsolutePath();
            downloadPath += File.separator+"qap";
            QAPDownloader.getInstane().download(mContext, appId, data, "", downloadPath, identifier, new UpdateCallback() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadSuccess(File file) {
                    // Hands the downloaded file to the same posted print step that local paths
                    // use.
                    realDoPrintPDF(file.getAbsolutePath(), callbackContext);
                }

                @Override
                public void onDownloadFail(String reason, String code) {
                    // The message carries the downloader's reason; its code is dropped.
                    if (null != callbackContext) {
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setErrorMsg("printIpdf: file downloadPackage failed:"+reason);
                        bridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.fail(bridgeResult);
                    }
                }

                @Override
                public void onUnzipSuccess(File baseFolder) {

                }

                @Override
                public void onUnzipFail(String reason, String code) {

                }
            });
        }else{
            if (null != callbackContext) {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorMsg("unknown data type while print pdf");
                bridgeResult.setErrorCode("QAP_FAILURE");
                callbackContext.fail(bridgeResult);
            }
        }
    }

    private void realDoPrintPDF(final String localpath, final CallbackContext callbackContext){
        // Runs on the main thread through the shared handler, so a download callback can call this
        // from any thread.
        handler.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                PrintManager mgr = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
                // A new adapter is made for each PDF and bound to the file path before printing.
                CustomPrintDocumentAdapter adapter = new CustomPrintDocumentAdapter();
                adapter.setFilePath(localpath);
                // Null attributes leave the print dialog to start from its own defaults. This job
                // is kept only in a local variable and never stored in printJob, so it does not
                // block web prints.
                PrintJob job = mgr.print(
                                    " Document",//String jobName
                                        adapter,//PrintDocumentAdapter documentAdapter,
                                        null); //@Nullable PrintAttributes attributes
                // As in createWebPrintJob, a non-null job counts as success even though printing
                // has not happened yet.
                if(job!= null){
                    if (null != callbackContext) {
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setErrorCode("QAP_SUCCESS");
                        callbackContext.success(bridgeResult);
                    }
                }else{
                    if (null != callbackContext) {
                        BridgeResult bridgeResult = new BridgeResult();
                        bridgeResult.setErrorMsg("print job is null");
                        bridgeResult.setErrorCode("QAP_FAILURE");
                        callbackContext.fail(bridgeResult);
                    }
                }
            }
        });
    }
}
