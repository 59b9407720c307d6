/*
 * Starts downloads of experiment data files through the shared Downloader and pairs each one with
 * an ExperimentDownloadListener. download2 checks the URL and targets getStorageDir.
 * downloadWithListener checks both URL and directory, builds a single-item request with
 * buildRequest and returns Downloader's task id, or -1 when an input is empty. The lazily created
 * singleton copies ABContext's enabled state into the library's debug-log flag once, on first
 * creation.
 */
package abtest.download;

import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.ArrayList;

import abtest.context.ABContext;
import util.Logger2;

/**
 * 实验数据文件下载器
 */
public class ExperimentDownloader {

  /**
   * Assigned only inside the synchronized getInstance.
   */
  public static ExperimentDownloader instance;

  /**
   * 下载数据存放的子目录
   */
  public String storageSubPath = File.separator + "UTABTest" + File.separator + "Experiment";

  public ExperimentDownloader() {
  }

  /**
   * 获取{@link ExperimentDownloader}单例
   * @return ExperimentDownloader
   */
  public static synchronized ExperimentDownloader getInstance() {
    if (instance == null) {
      instance = new ExperimentDownloader();
      // Set only when the instance is first created, so later changes to ABContext.isEnabled do
      // not reach the library flag.
      Configuration.logDebugEnabled = ABContext.getInstance().isEnabled();
    }

    return instance;
  }

  /**
   * 下载数据文件
   * @param url                下载地址
   * @param md5                下载地址的文件MD5
   * @param dataSize           下载内容的大小
   * @return                   下载任务ID，-1为下载任务创建失败
   */
  public int download2(String url, String md5, long dataSize) {
    // Returns before logging, so empty URLs leave no trace.
    if (TextUtils.isEmpty(url)) {
      return -1;
    }

    // Each call creates a fresh listener, so its dataSize belongs to this download only. The file
    // name is passed as null.
    Logger2.logInfo("Downloader", "开始下载实验数据文件, URL=" + url + "，MD5=" + md5);

    // 下载到指定的存储目录
    return downloadWithListener(url, md5, getStorageDir().getAbsolutePath(), null, new ExperimentDownloadListener(dataSize));
  }

  /**
   * 下载数据文件
   * @param url                下载地址
   * @param md5                下载地址的文件MD5
   * @param fileStorePath      下载文件的存放目录
   * @param fileName           下载文件的指定保存文件名称
   * @param downloadListener   下载回调监听器
   * @return                   下载任务ID，-1为下载任务创建失败
   */
  public int downloadWithListener(String url, String md5, String fileStorePath, String fileName, DownloadListener downloadListener) {
    // download2 has already checked the URL, but this public method also guards callers that pass
    // their own directory and listener.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileStorePath)) {
      return -1;
    }

    DownloadRequest request = buildRequest(url, md5, fileStorePath, fileName);
    return Downloader.getInstance().download(request, downloadListener);
  }

  /**
   * 构造下载请求
   */
  public final DownloadRequest buildRequest(String url, String md5, String fileStorePath, String fileName) {
    // Each request holds exactly one Item. A null fileName, as download2 passes, is stored in
    // item.name unchanged.
    DownloadRequest request = new DownloadRequest();

    /**
     * 添加下载的文件项
     */
    request.downloadList = new ArrayList<Item>();
    Item item = new Item();
    item.url = url;
    item.md5 = md5;
    item.name = fileName;
    request.downloadList.add(item);

    // 下载参数
    Param param = new Param();
    param.fileStorePath = fileStorePath;
    param.downloadStrategy = 0;
    param.network = 7;
    param.bizId = "UTABTest";
    request.downloadParam = param;

    // Set after the Param is attached to the request. Because request holds the same object, this
    // assignment still applies.
    param.notificationUI = false;

    return request;
  }

  /**
   * 获取文件保存目录
   * @return File
   */
  public File getStorageDir() {
    // Concatenates getFilesDir().toString() with the separator-prefixed sub path, giving
    // <filesDir>/UTABTest/Experiment. The directory is not created here.
    return new File(ABContext.getInstance().getContext().getFilesDir() + storageSubPath);
  }

}
