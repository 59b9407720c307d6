/*
 * Serves H5 resources for an app, first from an in-memory cache and then from the app's local
 * package files, for both the system WebView and the UC WebView. On a local hit the whole file is
 * read, its MIME type is guessed from the URL's extension with text/html as the fallback, and the
 * bytes are cached under the URL. They are then wrapped in a response carrying a wildcard
 * Access-Control-Allow-Origin header. A null result marks a miss. The string cache methods do
 * nothing, and getCache always returns null.
 */
package com.taobao.qianniu.qap.container.h5;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.IOUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class QAPResourceAdapter implements IQAPWebResourceAdapter {
    private static final String sTAG = "QAPResourceAdapter";
    public static final String UTF8 = "UTF-8";
    /**
     * Built with capacity 1024 * 1024 * 16 = 16,777,216 and shared by both resource paths, so a
     * file first read for one web view core is served from the cache to the other.
     */
    public ResourceCache mResourceCache = new ResourceCache(1024 * 1024 * 16);

    @Override
    public String getCache(String key) {
        return null;
    }

    @Override
    public void putCache(String key, String content, long maxAge) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public WebResourceResponse getResource(QAPApp app, String url) {
        // Lookups and the put below both use the full URL string as the key.
        WebResourceResponse cached = getCachedResource(url);
        if (cached != null) {
            return cached;
        }
        // With no app there is no package to search, so only cached entries can be served.
        if (app != null) {
            File localH5Resource = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app, Uri.parse(url));
            if (localH5Resource != null) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(localH5Resource);
                    byte[] bytes = readInputStreamToByteArray(fis);
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                    // For example, a URL ending in .css maps to its registered type, while an
                    // unknown extension or no extension gives null and falls back to text/html.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "text/html";
                    }
                    // The same byte array backs both the cache entry and this response's stream.
                    ResourceCache.ResourceItem resourceItem = new ResourceCache.ResourceItem(bytes, mimeType, UTF8);
                    mResourceCache.put(url, resourceItem);
                    QAPLogUtils.d(sTAG, "read from local:" + url);
                    WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, UTF8, new ByteArrayInputStream(bytes));
                    // The wildcard origin header lets pages from any origin read the locally
                    // served file.
                    webResourceResponse.setResponseHeaders(new HashMap<String, String>() {
                        {
                            put("Access-Control-Allow-Origin", "*");
                        }
                    });
                    return webResourceResponse;
                } catch (FileNotFoundException e) {
                    QAPLogUtils.e(sTAG, e.getMessage(), e);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return, so the file handle is always
                    // released.
                    IOUtils.closeQuietly(fis);
                }
            }
        }
        QAPLogUtils.d(sTAG, "miss resource:" + url);
        return null;
    }

    @Override
    public com.uc.webview.export.WebResourceResponse getUCResource(QAPApp app, WebView view, String url) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        // woff and ttf fonts return null before any cache or file lookup, so they are never served
        // from here for the UC core.
        if (TextUtils.equals(fileExtension, "woff")) {
            //woff 字体文件建议直接走网络吧
            return null;
        }
        if (TextUtils.equals(fileExtension, "ttf")) {
            //ttf 字体文件建议直接走网络吧
            return null;
        }
        com.uc.webview.export.WebResourceResponse cached = getCachedUCResource(url);
        if (cached != null) {
            return cached;
        }
        if (app != null) {
            File localH5Resource = QAPPackageManager.getInstance().getLocalH5ResourceWithDefault(app, Uri.parse(url));
            if (localH5Resource != null) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(localH5Resource);
                    byte[] bytes = readInputStreamToByteArray(fis);
                    // Same extension as fileExtension above, recomputed from the same URL.
                    String fileExtension0 = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension0);
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "text/html";
                    }
                    ResourceCache.ResourceItem resourceItem = new ResourceCache.ResourceItem(bytes, mimeType, UTF8);
                    mResourceCache.put(url, resourceItem);
                    QAPLogUtils.d(sTAG, "read from local:" + url);
                    com.uc.webview.export.WebResourceResponse webResourceResponse = new com.uc.webview.export.WebResourceResponse(mimeType, UTF8, new ByteArrayInputStream(bytes));
                    webResourceResponse.setResponseHeaders(new HashMap<String, String>() {
                        {
                            put("Access-Control-Allow-Origin", "*");
                        }
                    });
                    return webResourceResponse;
                } catch (FileNotFoundException e) {
                    QAPLogUtils.e(sTAG, e.getMessage(), e);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(fis);
                }
            }
        }
        QAPLogUtils.d(sTAG, "miss resource:" + url);
        return null;
    }

    /**
     * Reads in a single call sized by available(), which for a FileInputStream is the bytes left
     * in the file. If read returns a different count, an empty array is returned instead:
     * available 5000 with read returning 4096 gives length 0. An empty file gives available 0, and
     * reading into a zero-length array returns 0, so the result is again an empty array.
     */
    private byte[] readInputStreamToByteArray(InputStream stream) throws IOException {
        int available = stream.available();
        byte[] bytes = new byte[available];
        int i = stream.read(bytes);
        if (i != available) {
            return new byte[0];
        }
        return bytes;
    }

    /**
     * 从缓存中去获取
     */
    private WebResourceResponse getCachedResource(String url) {
        // On a hit a new response is built from the stored MIME type, encoding and data, with the
        // same wildcard origin header as a fresh read.
        ResourceCache.ResourceItem resourceItem = mResourceCache.get(url);
        if (resourceItem != null) {
            QAPLogUtils.d(sTAG, "hit cache:" + url);
            WebResourceResponse webResourceResponse = new WebResourceResponse(resourceItem.getMimeType(), resourceItem.getEncoding(), resourceItem.getData());
            webResourceResponse.setResponseHeaders(new HashMap<String, String>() {
                {
                    put("Access-Control-Allow-Origin", "*");
                }
            });
            return webResourceResponse;
        }
        return null;
    }

    /**
     * UC-core twin of getCachedResource, reading the same cache entries.
     */
    private com.uc.webview.export.WebResourceResponse getCachedUCResource(String url) {
        ResourceCache.ResourceItem resourceItem = mResourceCache.get(url);
        if (resourceItem != null) {
            QAPLogUtils.d(sTAG, "hit cache:" + url);
            com.uc.webview.export.WebResourceResponse webResourceResponse = new com.uc.webview.export.WebResourceResponse(resourceItem.getMimeType(), resourceItem.getEncoding(), resourceItem.getData());
            webResourceResponse.setResponseHeaders(new HashMap<String, String>() {
                {
                    put("Access-Control-Allow-Origin", "*");
                }
            });
            return webResourceResponse;
        }
        return null;
    }

    @Override
    public String getResourceVersion(QAPApp app) {
        // The resource version is the app's version name, or null when no app is given.
        return app != null ? app.getVersionName() : null;
    }
}
