/*
 * Downloads a URL synchronously on the calling thread into a file, reporting progress to an
 * optional listener. download resets its state, opens a GET through prepareConnection, connects
 * with automatic redirects off, lets followRedirect handle one 302, and reads the length and
 * content type. The body is then written into a hidden temp file beside the target by
 * setUpTempFile and transferBody, and renamed onto savePath. Failures surface as ErrorException
 * carrying a DownloadResult code, and setting the volatile canceled flag during a download turns
 * into CancelException at the next checkCancelled. closeResources runs in finally and clears the
 * connection, stream and file fields, which all calls share.
 */
package com.global.seller.center.foundation.platform.upgrade;

import android.net.TrafficStats;

import com.global.seller.center.foundation.plugin.dependency.download.DownloadResult;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.MediaType;

import netconfig.NetConfig;
import util.strings.StringUtils;
import download.DownloadListener;

public class CommonSyncDownloader {

    /**
     * Thrown by checkCancelled once canceled is true.
     */
    public static class CancelException extends Exception {
    }

    /**
     * Codes thrown by download: 3 for an empty url or path, 4 when followRedirect yields no
     * connection, 5 for temp-file or rename failures, and 6 for I/O, null-pointer or illegal-state
     * exceptions.
     */
    public static class ErrorException extends Exception {
        DownloadResult error;

        public ErrorException(DownloadResult error) {
            this.error = error;
        }
    }

    public boolean useCaches = true;
    /**
     * Both timeouts are in milliseconds and are applied in prepareConnection to every connection,
     * including a redirected one.
     */
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public HttpURLConnection connection;
    public InputStream inputStream;
    public RandomAccessFile tempFile;
    public DownloadListener listener;
    /**
     * Set from getContentLength, which returns -1 when the length is unknown or does not fit in an
     * int.
     */
    public volatile long totalLength;
    public volatile long downloadedLength;
    /**
     * download resets this to false at its start, so setting it before the call has no effect.
     */
    public volatile boolean canceled;
    public String contentType;
    public String charset;

    public String url;
    public String savePath;
    public boolean success;

    /**
     * Returns true on success and otherwise throws, so it never returns false.
     */
    public boolean download(String url, String savePath) throws CancelException, ErrorException {
        log("download -- begin download " + url + " path = " + savePath);
        canceled = false;
        downloadedLength = 0;
        totalLength = 0;
        contentType = "";
        charset = "";

        this.url = url;
        this.savePath = savePath;
        success = false;
        TrafficStats.getThreadStatsTag();

        try {
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(savePath)) {
                throw new ErrorException(new DownloadResult(3));
            }

            prepareConnection(url);
            // Automatic redirects are off so that followRedirect can copy Set-Cookie headers onto
            // the redirected request.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            checkCancelled();

            // Replaces the shared connection field. Null means a non-2xx status other than 302, or
            // a 302 without a Location header.
            connection = followRedirect();
            if (connection == null) {
                throw new ErrorException(new DownloadResult(4));
            }
            totalLength = connection.getContentLength();
            log("download -- left length" + totalLength);

            String contentType = connection.getContentType();
            parseContentType(contentType);

            inputStream = connection.getInputStream();

            String tmpFilePath = buildTempPath(savePath);
            log("download -- tmpPath" + tmpFilePath);
            // For savePath "dl/app.apk", the temp file is "dl/.app.apk", sized to totalLength when
            // that length is known.
            setUpTempFile(tmpFilePath, totalLength);
            transferBody(totalLength);
            log("downloaded size" + downloadedLength);
            // onComplete is called only after the rename succeeds, so a listener never sees a
            // completed file still under its temp name.
            if (FileTools.renameFile(tmpFilePath, savePath, true)) {
                success = true;
                if (listener != null) {
                    listener.onComplete(url, savePath, totalLength, null);
                }
            } else {
                log("download -- renameFile ");
                throw new ErrorException(new DownloadResult(5));//rename exception
            }
            return true;
        } catch (IOException e) {
            TLog.loge("CommonSyncDownloader", "download -- IOException ", e);
            // Checked before mapping to code 6, so an I/O error caused by cancelling is reported
            // as CancelException.
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } catch (NullPointerException e) {
            TLog.loge("CommonSyncDownloader", "download -- NullPointerException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } catch (IllegalStateException e) {
            TLog.loge("CommonSyncDownloader", "download -- IllegalStateException ", e);
            checkCancelled();
            throw new ErrorException(new DownloadResult(6));
        } finally {
            // Runs on every exit path, including success, so the fields are cleared for the next
            // download.
            closeResources();
        }
    }

    /**
     * NetConfig picks the builder. Any failure, such as a non-HTTP URL failing the
     * HttpURLConnection cast, is rethrown as a plain IOException without its cause, which download
     * reports as code 6.
     */
    public final HttpURLConnection createConnection(URL url, String method) throws IOException {
        try {
            HttpURLConnection conn;
            if (NetConfig.isTrustAllEnabled()) {
                conn = createSystemTrustConnection(url);
            } else {
                conn = createConnection(url);
            }
            conn.setUseCaches(useCaches);
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            if ("post".equalsIgnoreCase(method)) {
                conn.setDoOutput(true);
            }
            return conn;
        } catch (Exception e) {
            throw new IOException();
        }
    }

    /**
     * Builds HTTPS connections the same way as createConnection(URL), except that it does not call
     * setDefaultUseCaches(false).
     */
    public static HttpURLConnection createSystemTrustConnection(URL url) throws Exception {
        HttpURLConnection conn;
        if ("https".equals(url.getProtocol())) {
            SSLContext ssl = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation applies
            ssl.init(null, null, null);
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            conn = https;
            https.setSSLSocketFactory(ssl.getSocketFactory());
            https.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        return conn;
    }

    public static HttpURLConnection createConnection(URL url) throws Exception {
        HttpURLConnection conn;
        if ("https".equals(url.getProtocol())) {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, null, null);
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            conn = https;
            https.setSSLSocketFactory(ssl.getSocketFactory());
            https.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        // This changes only the default for connections opened later; setUseCaches in
        // createConnection(URL, String) still decides caching for this one.
        conn.setDefaultUseCaches(false);
        return conn;
    }

    public final void checkCancelled() throws CancelException {
        if (canceled) {
            throw new CancelException();
        }
    }

    /**
     * A null header leaves charset as download reset it. Otherwise charset becomes null unless the
     * header has one: "text/html; charset=utf-8" gives contentType "text/html" and charset
     * "UTF-8", while an unparseable header gives "" and null.
     */
    public final void parseContentType(String contentType) {
        if (contentType == null) {
            this.contentType = "";
            return;
        }
        MediaType parse = MediaType.parse(contentType);
        this.contentType = "";
        this.charset = null;
        if (parse != null) {
            this.contentType = parse.type() + "/" + parse.subtype();
            if (parse.charset() != null) {
                this.charset = parse.charset().name();
            }
        }
    }

    /**
     * The file is closed before the stream and the connection, and each field is set to null after
     * its close.
     */
    public final void closeResources() {
        try {
            if (tempFile != null) {
                tempFile.close();
                tempFile = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // follows a single 302 redirect manually, carrying over the received cookies
    public final HttpURLConnection followRedirect() {
        try {
            // A 2xx status returns the current connection unchanged. Any other status except 302,
            // including 301, disconnects and returns null.
            if (connection.getResponseCode() / 100 != 2) {
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String newUrl = connection.getHeaderField("Location");
                    if (newUrl == null) {
                        return null;
                    }
                    newUrl = new URL(connection.getURL(), newUrl).toString();
                    Map<String, List<String>> headerFields = connection.getHeaderFields();
                    connection.disconnect();
                    prepareConnection(newUrl);
                    if (headerFields != null) {
                        List<String> cookies = headerFields.get("Set-Cookie");
                        if (cookies != null) {
                            String cookiesStr = "";
                            StringBuilder stringBuilder = new StringBuilder(cookiesStr);
                            for (String cookie : cookies) {
                                // Whole Set-Cookie values are joined with ";", so ["a=1", "b=2"]
                                // is sent as "a=1;b=2".
                                if ("".equals(stringBuilder.toString())) {
                                    stringBuilder = new StringBuilder(cookie);
                                } else {
                                    stringBuilder.append(";").append(cookie);
                                }
                            }
                            connection.setRequestProperty("Cookie", stringBuilder.toString());
                        }
                    }
                    connection.connect();
                    // The status of the redirected connection is not checked here, so a second
                    // redirect is not followed.
                    return connection;
                } else {
                    connection.disconnect();
                    return null;
                }
            }
        } catch (Exception e) {
            // If the status cannot be read, the current connection is returned, and the failure
            // surfaces when download reads from it.
            e.printStackTrace();
        }
        return connection;
    }

    // hidden temporary file next to the target: "dir/.name"
    public final String buildTempPath(String path) {
        // A path without a separator becomes ".name", and a path ending in a separator, such as
        // "dl/", becomes "dl/.".
        int index = path.lastIndexOf(File.separatorChar);
        if (index < 0) {
            return "." + path;
        } else {
            String str1 = path.substring(0, index);
            String str2 = path.substring(index + 1, path.length());
            return str1 + File.separatorChar + "." + str2;
        }
    }

    public final void log(String log) {
        TLog.logd("CommonSyncDownloader", log);
    }

    public final void setUpTempFile(String filePath, long totalLength) throws ErrorException, IOException {
        File tmpFile = new File(filePath);
        // An existing temp file is reused, and "rw" does not truncate it. A known length resizes
        // it up front, otherwise it is emptied. If resizing fails, the file is deleted and code 5
        // is thrown.
        if (!tmpFile.exists() && !FileTools.createFile(filePath)) {
            throw new ErrorException(new DownloadResult(5));
        }
        // Stored in tempFile so that closeResources closes it. The file pointer starts at 0, so
        // transferBody overwrites from the beginning.
        tempFile = new RandomAccessFile(filePath, "rw");
        try {
            if (totalLength > 0) {
                tempFile.setLength(totalLength);
            } else {
                tempFile.setLength(0);
            }
        } catch (IOException e) {
            boolean isDeleted = tmpFile.delete();
            log("setUpTempFile setLength failed ,del tmp file " + isDeleted);
            throw new ErrorException(new DownloadResult(5));
        }
    }

    /**
     * Reads in 1024-byte chunks, checking for cancellation before each read and calling onProgress
     * after each write. For example, with totalLength 5000 a stream ending after 4096 bytes
     * throws, which download reports as code 6. A body longer than totalLength simply grows the
     * file.
     */
    public final void transferBody(long offset) throws CancelException, IOException {
        this.downloadedLength = 0;
        byte[] buffer = new byte[1024];
        int readBytes;
        while (true) {
            checkCancelled();
            readBytes = inputStream.read(buffer);
            // read returns -1 at the end of the stream; it returns 0 only for a zero-length
            // buffer, which this one is not.
            if (readBytes <= 0) {
                break;
            }
            tempFile.write(buffer, 0, readBytes);
            downloadedLength += readBytes;
            if (listener != null) {
                listener.onProgress(url, totalLength, downloadedLength);
            }
        }
        if (totalLength > 0 && downloadedLength < totalLength) {
            throw new IOException("stream ended before content length");
        }
    }

    public final void prepareConnection(String url) throws
            IOException {
        // Overwrites the connection field without disconnecting the old one; followRedirect
        // disconnects before calling this.
        connection = createConnection(new URL(url), "GET");
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
    }

    /**
     * Callbacks run on the thread that called download.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
