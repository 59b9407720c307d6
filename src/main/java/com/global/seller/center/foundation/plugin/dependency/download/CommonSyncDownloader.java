/*
 * Downloads one URL over a blocking HttpURLConnection into a dot-prefixed temporary file beside
 * the target, then renames that file into place. download drives the whole run: openConnection
 * builds the GET request, openRedirectedConnection accepts 2xx or follows a single 302 hop while
 * carrying Set-Cookie values, parseContentType records the media type, setUpTempFile sizes the
 * file and readBody copies the stream in 1 KB chunks while reporting progress. All per-run state
 * lives in instance fields, so one instance serves one download at a time, and closeResources in
 * the finally block releases whatever was opened. Setting cancelled from another thread stops the
 * copy at the next chunk with CancelException.
 */
package com.global.seller.center.foundation.plugin.dependency.download;

import android.net.Uri;

import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.taobao.qianniu.qap.utils.StringEmptyUtils;

import app.util7.AppLogger;
import download.DownloadListener;
import okhttp3.MediaType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class CommonSyncDownloader {
  private static final String TAG = "CommonSyncDownloader";

  /**
   * Thrown when the download has been cancelled.
   */
  public static class CancelException extends Exception {
  }

  public static class ErrorException extends Exception {

    /**
     * Carries the result code that download chose for the failure, such as 3 for an empty url or
     * path, 4 for an unusable response, 5 for a file step and 6 for an I/O failure.
     */
    public DownloadResult error;

    public ErrorException(DownloadResult error) {
      this.error = error;
    }
  }

  public DownloadListener listener;

  public String url;
  public String savePath;

  /**
   * Both timeouts are in milliseconds, as HttpURLConnection expects, so 10 * 1000 gives 10
   * seconds; openConnection applies them to every connection, including the redirect hop.
   */
  public int connectTimeout = 10 * 1000;
  public int readTimeout = 10 * 1000;

  /**
   * Volatile because another thread sets it while readBody loops; checkCancelled reads it before
   * each chunk.
   */
  public volatile boolean cancelled;

  public String contentType;

  public HttpURLConnection connection;
  public InputStream inputStream;
  public RandomAccessFile randomAccessFile;

  /**
   * Volatile so that another thread can poll progress while readBody updates these counters.
   */
  public volatile long downloadedLength;
  public volatile long contentLength;

  /**
   * Copied onto each connection in createConnection.
   */
  public boolean useCaches = true;

  public final void checkCancelled() throws CancelException {
    if (cancelled) {
      throw new CancelException();
    }
  }

  /**
   * Returns true only on success; every failure leaves by CancelException or ErrorException, so
   * false is never returned.
   */
  public boolean download(String url, String savePath) throws CancelException, ErrorException {
    logMessage("download -- begin");
    // Resets the per-run state so the same instance can be reused for a later download.
    cancelled = false;
    downloadedLength = 0;
    contentLength = 0;

    this.contentType = "";

    this.url = url;
    this.savePath = savePath;

    try {
      if (StringEmptyUtils.isEmpty(url) || StringEmptyUtils.isEmpty(savePath)) {
        throw new ErrorException(new DownloadResult(3));
      }
      // A folder as the path (TaskDownload's download folder): the file is the url's last path
      // segment in it, the name that getFileName gives.
      if (new File(savePath).isDirectory()) {
        this.savePath = savePath = new File(savePath, Uri.parse(url).getLastPathSegment()).getPath();
      }

      openConnection(url);
      // Automatic redirects are off so that openRedirectedConnection can handle a 302 itself and
      // forward the cookies.
      connection.setInstanceFollowRedirects(false);
      connection.connect();

      checkCancelled();
      connection = openRedirectedConnection();
      if (connection == null) {
        throw new ErrorException(new DownloadResult(4));
      }

      // getContentLength gives -1 when the size is unknown; setUpTempFile then truncates to 0 and
      // readBody skips its short-body check.
      contentLength = connection.getContentLength();
      logMessage("download -- left length" + contentLength);

      parseContentType(connection.getContentType());

      inputStream = connection.getInputStream();

      // The body is written to the temporary path and only renamed to savePath after the whole
      // body has arrived, so a partial file never sits under the final name.
      String tmpPath = buildTempPath(savePath);

      logMessage("download -- tmpPath" + tmpPath);
      setUpTempFile(tmpPath, contentLength);

      readBody(contentLength);

      logMessage("downloaded size" + downloadedLength);

      boolean isRenamed = FileTools.renameFile(tmpPath, savePath, true);
      if (!isRenamed) {
        logMessage("download -- renameFile ");
        throw new ErrorException(new DownloadResult(5));
      }
      if (listener != null) {
        listener.onComplete(url, savePath, this.contentLength, null);
      }
    } catch (IOException e) {
      LZDLogBase.getInstance().d(LZDLogBase.Module.QAP, "download -- IOException ", e.getMessage());
      // checkCancelled runs first, so a failure caused by cancelling is reported as
      // CancelException rather than error code 6.
      checkCancelled();
      throw new ErrorException(new DownloadResult(6));
    } catch (NullPointerException e) {
      LZDLogBase.getInstance().d(LZDLogBase.Module.QAP, "download -- NullPointerException ", e.getMessage());
      checkCancelled();
      throw new ErrorException(new DownloadResult(6));
    } catch (IllegalStateException e) {
      LZDLogBase.getInstance().d(LZDLogBase.Module.QAP, "download -- IllegalStateException ", e.getMessage());
      checkCancelled();
      throw new ErrorException(new DownloadResult(6));
    } finally {
      // Runs on success, failure and cancel alike, so the stream, file and connection are always
      // closed here.
      closeResources();
    }
    return true;
  }

  /**
   * Keeps only type/subtype: "text/html; charset=UTF-8" becomes "text/html"; a null or unparseable
   * header leaves contentType as "".
   */
  public final void parseContentType(String contentTypeStr) {
    if (contentTypeStr == null) {
      this.contentType = "";
      return;
    }
    MediaType contentType = MediaType.parse(contentTypeStr);
    this.contentType = "";
    if (contentType != null) {
      this.contentType = contentType.type() + '/' + contentType.subtype();
      if (contentType.charset() != null) {
        contentType.charset().name();
      }
    }
  }

  /** The name of the file that the download wrote. */
  public String getFileName() {
    return savePath == null ? null : new File(savePath).getName();
  }

  public String getContentType() {
    return this.contentType;
  }

  /**
   * Each field is nulled after closing, so a repeated call does nothing for what is already
   * released.
   */
  public final void closeResources() {
    try {
      if (randomAccessFile != null) {
        randomAccessFile.close();
        randomAccessFile = null;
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

  /**
   * A 2xx response returns the current connection; a 302 with a Location header is followed
   * exactly once; any other code disconnects and returns null, which download turns into code 4.
   */
  public final HttpURLConnection openRedirectedConnection() {

    try {

      // 判断回调代码，只有2xx才是被认为成功
      int code = connection.getResponseCode(); // may be blocked

      if (code / 100 != 2) {
        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
          String newAddress = connection.getHeaderField("Location");
          if (newAddress == null) {
            return null;
          }
          newAddress = new URL(connection.getURL(), newAddress).toString();
          // The headers are read before disconnect so the Set-Cookie values are still available
          // for the new request.
          Map<String, List<String>> headers = connection.getHeaderFields();
          connection.disconnect();
          openConnection(newAddress);

          /** 以下内容用于，在跳转请求的时候，携带旧的请求头给新的请求 **/
          if (headers != null) {
            // Joins every Set-Cookie value with ";": "a=1" and "b=2" become the Cookie header
            // "a=1;b=2".
            List<String> cookiesHeader = headers.get("Set-Cookie");
            if (cookiesHeader != null) {
              StringBuilder cookies = new StringBuilder("");
              for (String cookie : cookiesHeader) {
                if ("".equals(cookies.toString())) {
                  cookies = new StringBuilder(cookie);
                } else {
                  cookies.append(";");
                  cookies.append(cookie);
                }
              }
              connection.setRequestProperty("Cookie", cookies.toString());
            }
          }

          connection.connect();
          return connection;
        } else {
          connection.disconnect();
          return null;
        }
      }

      return connection;
    } catch (Exception e) {
      e.printStackTrace();
      return connection;
    }
  }

  public final HttpURLConnection createConnection(URL url, final String method)
      throws IOException {
    try {
      // Any failure while building the connection is rethrown as IOException, which download maps
      // to code 6.
      HttpURLConnection conn = com.global.seller.center.foundation.platform.upgrade.CommonSyncDownloader.createConnection(url);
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
   * Builds the temporary path by prefixing the file name of the save path with a dot.
   */
  public final String buildTempPath(String savePath) {
    // Examples: "/data/x/app.zip" gives "/data/x/.app.zip"; "app.zip" with no separator gives
    // ".app.zip".
    String tmpPath = savePath;
    int posFilePath = tmpPath.lastIndexOf(File.separatorChar);
    if (posFilePath < 0) {
      tmpPath = "." + tmpPath;
    } else {
      tmpPath = tmpPath.substring(0, posFilePath) + File.separatorChar + "."
          + tmpPath.substring(posFilePath + 1, tmpPath.length());
    }
    return tmpPath;
  }

  public final void logMessage(String msg) {
    AppLogger.log(TAG, msg);
  }

  /**
   * Copies the whole stream into randomAccessFile, starting at the file's current position, which
   * is 0 after setUpTempFile.
   */
  public final void readBody(long contentLength) throws CancelException, IOException {
    this.downloadedLength = 0;

    byte[] buff = new byte[1024];
    int read;
    while (true) {
      checkCancelled();
      read = inputStream.read(buff);
      // InputStream.read returns -1 at end of stream, which ends the loop.
      if (read <= 0) {
        break;
      }

      randomAccessFile.write(buff, 0, read);
      this.downloadedLength += read;
      if (listener != null) {
        listener.onProgress(url, this.contentLength, downloadedLength);
      }
    }
    // With a known length, a short body is an IOException: 900 bytes against a Content-Length of
    // 1000 fails, and download reports it as code 6.
    if (contentLength > 0 && this.downloadedLength < contentLength) {
      throw new IOException("stream ended before content length");
    }

  }

  public final void openConnection(String urlStr) throws IOException {
    URL url = new URL(urlStr);
    connection = createConnection(url, "GET");
    connection.setReadTimeout(readTimeout);
    connection.setConnectTimeout(connectTimeout);
  }

  /**
   * An existing file at path is reused rather than recreated.
   */
  public final void setUpTempFile(String path, long expectedSize) throws ErrorException, IOException {
    File file = new File(path);
    boolean isCreated = false;
    if (!file.exists()) {
      isCreated = FileTools.createFile(path);
    } else {
      isCreated = true;
    }
    if (!isCreated) {
      throw new ErrorException(new DownloadResult(5));
    }
    this.randomAccessFile = new RandomAccessFile(path, "rw");
    if (expectedSize > 0) {
      try {
        // Pre-sizes the file to the expected length, which also cuts off any longer leftover
        // content; if that fails, the file is deleted and code 5 is thrown.
        this.randomAccessFile.setLength(expectedSize);
      } catch (IOException err) {
        boolean isOK = file.delete();
        logMessage("setUpTempFile setLength failed ,del tmp file " + isOK);
        throw new ErrorException(new DownloadResult(5));
      }
    } else {
      // An unknown length truncates the file to empty so that no bytes from an earlier run remain
      // past the new body.
      this.randomAccessFile.setLength(0);
    }
  }

}
