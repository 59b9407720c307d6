/*
 * Sends HTTP GET or POST requests for callers and reports each outcome through an OnHttpListener.
 * sendRequest first runs init(), which installs a process-wide CookieHandler. That handler,
 * WebkitCookieManagerProxy, reads and writes the WebView cookie jar, so these requests and
 * WebViews share cookies. sendRequest then takes the special "method", "timeout" and "body"
 * entries out of the params map, sends the remaining entries as request headers, and hands the
 * listener either the status code with the response bytes or an error text with null data.
 */
package com.taobao.windmill.service;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.taobao.windmill.bundle.AliWML;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMLHttpServiceImpl implements IWMLHttpService {

  private static final String TAG = "windmill";
  /**
   * Kept per instance, so each new instance of this service installs a fresh default CookieHandler
   * on its first request.
   */
  private boolean isInit = false;

  /**
   * CookieSyncManager.createInstance is called before CookieManager is used, because older WebView
   * versions require the sync manager to exist first.
   */
  private void init() {
    if (!isInit) {
      CookieSyncManager.createInstance(AliWML.getInstance().getApplicationContext());
      CookieManager.getInstance().setAcceptCookie(true);
      // CookieHandler.setDefault is global, so every HttpURLConnection in the process sends and
      // stores cookies through the WebView cookie jar from now on.
      CookieHandler.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));
      isInit = true;
    }
  }

  /**
   * Create a new HttpURLConnection with the specified parameters
   *
   * @param url the String to open the connection with.
   * @param params request headers; a positive "timeout" entry sets the timeouts instead
   * @throws IOException
   */
  private HttpURLConnection openConnectionGet(String url,
      Map<String, String> params) throws IOException {

    URL stringURL = new URL(url);

    HttpURLConnection connection = this.createConnection(stringURL);

    // A "timeout" entry replaces the default and is used for both the connect and read timeouts.
    // For example, "5000" gives 5 s for each, while "0", "-3" or "" keep 15000.
    int timeOut = 15000; // 默认连接超时时间 15s
    if (params.containsKey("timeout")
        && !TextUtils.isEmpty(params.get("timeout"))
        && Integer.parseInt(params.get("timeout")) > 0) {
      // The entry is removed so it is not sent as a header. A non-numeric value makes parseInt
      // throw NumberFormatException, an IllegalArgumentException, which sendRequest reports to the
      // listener.
      timeOut = Integer.parseInt(params.remove("timeout"));
    }

    connection.setConnectTimeout(timeOut);
    connection.setReadTimeout(timeOut);
    connection.setUseCaches(false);
    connection.setDoInput(true);
    if (params != null) {
      for (String key : params.keySet()) {
        // Every remaining entry becomes a request header. This happens after "method" and
        // "timeout" have been removed from the map.
        connection.addRequestProperty(key, params.get(key));
      }
    }
    connection.setRequestMethod("GET");
    return connection;
  }

  private HttpURLConnection openConnectionPost(String url,
      Map<String, String> params) throws IOException {

    URL stringURL = new URL(url);
    // Unlike GET, POST opens the connection directly, so an override of createConnection does not
    // affect POST.
    HttpURLConnection connection = (HttpURLConnection) stringURL.openConnection();

    int timeOut = 15000; // 默认连接超时时间 15s
    if (params.containsKey("timeout")
        && !TextUtils.isEmpty(params.get("timeout"))
        && Integer.parseInt(params.get("timeout")) > 0) {
      timeOut = Integer.parseInt(params.remove("timeout"));
    }

    connection.setConnectTimeout(timeOut);
    connection.setReadTimeout(timeOut);

    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setDoInput(true);
    connection.setUseCaches(false);
    if (params != null) {
      if (params.containsKey("body")) {
        // Removing "body" keeps it out of the headers. getBytes() uses the platform default
        // charset. When there is no body entry, no headers are added and nothing is written.
        byte[] body = params.remove("body").getBytes();
        // Headers must be set before getOutputStream, because that call connects, and
        // HttpURLConnection rejects request properties once connected.
        for (String key : params.keySet()) {
          connection.addRequestProperty(key, params.get(key));
        }
        connection.getOutputStream().write(body);
        connection.getOutputStream().flush();
      } else {
        Log.e(TAG, "Body not found on http post!");
      }
    } else {
      Log.e(TAG, "Http post param null");
    }
    return connection;
  }


  /**
   * Change an InputStream to a String.
   *
   * @param inputStream the InputStream that you wish to be changed to a String.
   * @return the string that includes whole content of the InputStream;<br/>
   *     null if the InputStream was null.
   */
  private String readInputStream(InputStream inputStream) throws IOException {
    if (inputStream == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    // The text is decoded with the platform default charset, and the stream is closed once it has
    // been fully read.
    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
    char[] buffer = new char[2048];
    for (int n; (n = br.read(buffer)) != -1; ) {
      sb.append(buffer, 0, n);
    }
    br.close();
    return sb.toString();
  }

  /**
   * 传入inputStream返回byte[]
   *
   * @param inputStream the InputStream that you wish to be changed to a byte[].
   * @return the byte[] that includes whole content of the InputStream;<br/>
   *     null if the InputStream was null.
   */
  private byte[] readInputStreamAsBytes(InputStream inputStream) throws IOException {

    if (inputStream == null) {
      return null;
    }

    // Copies the stream in 2048-byte chunks until read returns -1. The stream is left open, and
    // the caller closes it.
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    byte[] mBuf = new byte[2048];
    int nLen = 0;
    while (true) {
      nLen = inputStream.read(mBuf, 0, 2048);
      if (nLen == -1) {
        break;
      }
      os.write(mBuf, 0, nLen);
    }

    os.flush();

    return os.toByteArray();
  }


  /**
   * Opens the connection used by openConnectionGet. A subclass can override it to supply its own
   * connection.
   */
  public HttpURLConnection createConnection(URL url) throws IOException {
    return (HttpURLConnection) url.openConnection();
  }

  @Override
  public void sendRequest(String url, Map<String, String> params, OnHttpListener httpListener) {
    try {
      init();
      HttpURLConnection connection;
      // The map is mutated. "method" is removed so it is never sent as a header, and any value
      // other than exactly "POST" (including null or "post") selects GET.
      if (TextUtils.equals(params.remove("method"), "POST")) {
        connection = openConnectionPost(url, params);
      } else {
        connection = openConnectionGet(url, params);
      }

      // For GET this call sends the request. For POST the body has already been written.
      int loadStataus = connection.getResponseCode();
      // check the http status code for return data
      // 2xx means status ok
      if (loadStataus >= 200 && loadStataus <= 299) {
        // read data in byte

        InputStream inputStream = connection.getInputStream();
        byte[] data;
        try {
          // The finally block closes the stream and disconnects even if reading fails. The
          // IOException then falls through to the catch below, and the listener receives the
          // exception message.
          data = readInputStreamAsBytes(inputStream);
        } finally {
          inputStream.close();
          connection.disconnect();
        }
        if (httpListener != null) {
          // On success the listener receives the status as text, for example "200", with the body
          // bytes. A 204 response gives an empty array.
          httpListener.onHttpFinish(String.valueOf(loadStataus), data);
        }
      } else {
        if (httpListener != null) {
          // For a status outside 200–299, the listener receives the error body text as its first
          // argument and null data. If getErrorStream returns null, that argument is null.
          httpListener.onHttpFinish(readInputStream(connection.getErrorStream()), null);
        }
      }
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException, including an invalid timeout number or a malformed URL, is
      // reported like an IOException: the listener receives the message and null data.
      e.printStackTrace();
      if (httpListener != null) {
        httpListener.onHttpFinish(e.getMessage(), null);
      }
    } catch (IOException e) {
      e.printStackTrace();
      if (httpListener != null) {
        httpListener.onHttpFinish(e.getMessage(), null);
      }
    }
  }

  /**
   * Installed as the default CookieHandler. It overrides get and put so that cookies are read from
   * and written to the WebView cookie jar instead of the java.net store.
   */
  public class WebkitCookieManagerProxy extends java.net.CookieManager {

    private android.webkit.CookieManager webkitCookieManager;

    public WebkitCookieManagerProxy(CookieStore store, CookiePolicy cookiePolicy) {
      super(store, cookiePolicy);
      webkitCookieManager = android.webkit.CookieManager
          .getInstance();
    }


    /**
     * Called by HttpURLConnection before sending. The request headers in stringListMap are not
     * consulted; only the full URL is used to look up cookies.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> stringListMap)
        throws IOException {

      // validate
      if (uri == null || stringListMap == null) {
        throw new IllegalArgumentException("Argument is null");
      }

      // save our url once
      String url = uri.toString();
      // prepare our response
      Map<String, List<String>> res = new HashMap<String, List<String>>();
      // get the cookie
      String cookie = webkitCookieManager.getCookie(url);

      // return it
      if (cookie != null) {
        // The WebView cookie string, for example "a=1; b=2", is sent as a single Cookie header
        // value.
        res.put("Cookie", Arrays.asList(cookie));
      }
      return res;


    }

    @Override
    public CookieStore getCookieStore() {
      // an empty store; cookies are kept in the webkit cookie manager
      return new CookieStore() {
        @Override
        public void add(URI uri, HttpCookie httpCookie) {

        }

        @Override
        public List<HttpCookie> get(URI uri) {
          return new ArrayList<HttpCookie>();
        }

        @Override
        public List<HttpCookie> getCookies() {
          return new ArrayList<HttpCookie>();
        }

        @Override
        public List<URI> getURIs() {
          return new ArrayList<URI>();
        }

        @Override
        public boolean remove(URI uri, HttpCookie httpCookie) {
          return false;
        }

        @Override
        public boolean removeAll() {
          return false;
        }
      };
    }

    /**
     * Called by HttpURLConnection with the response headers after a response arrives.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> stringListMap) throws IOException {

      // validate
      if (uri == null || stringListMap == null) {
        // Null arguments are ignored silently here, while get throws on them.
        return;
      }

      // save our url once
      String url = uri.toString();

      // go over the headers
      for (String headerKey : stringListMap.keySet()) {
        // ignore headers which aren't cookie related
        if (headerKey == null || !(headerKey
            .equalsIgnoreCase("Set-Cookie2") || headerKey
            .equalsIgnoreCase("Set-Cookie"))) {
          // Header names are matched case-insensitively. The null check skips the status line,
          // which HttpURLConnection reports under a null key.
          continue;
        }

        for (String headerValue : stringListMap.get(headerKey)) {
          // Each Set-Cookie value is passed unparsed to the WebView cookie jar, keyed by the
          // request URL.
          webkitCookieManager.setCookie(url, headerValue);
        }
      }
    }

  }

}
