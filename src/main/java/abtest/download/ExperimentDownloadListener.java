/*
 * Receives the downloader's callbacks for one experiment data file and turns a finished download
 * into an ExperimentData event. Errors, progress, state changes and network limits are only
 * logged; errors are also counted as a DownloadAlarm failure. On finish, the success and the
 * expected size are recorded on the calling thread. The file is then read as UTF-8 on TaskExecutor
 * and, when non-empty, published through the config store, and text mentioning service.crowd also
 * refreshes crowd data for the current user. Each instance carries the dataSize that
 * ExperimentDownloader.download2 gives it.
 */
package abtest.download;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.alibaba.ut.abtest.event.EventType;
import com.alibaba.ut.abtest.event.internal.ExperimentData;
import com.alibaba.ut.abtest.push.util.StatFsHelper;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.nio.charset.Charset;

import abtest.context.ABContext;
import abtest.orange.CrowdManager;
import abtest.orange.ExperimentCache;
import app.event.Event2;
import util.AppContextHolder;
import util.FileHelper;
import util.Logger2;
import util.TaskExecutor;
import util.UsageTracker;

public class ExperimentDownloadListener implements DownloadListener {

  /**
   * Used to decode the downloaded file inside the background parsing task.
   */
  public Charset charset = Charset.forName("UTF-8");

  /**
   * Size supplied by the caller. It is only reported to UsageTracker on finish and is never
   * compared with the file's actual length.
   */
  public long dataSize;

  public ExperimentDownloadListener(long dataSize) {
    this.dataSize = dataSize;
  }

  /**
   * Returns free internal storage as a display string built by Formatter.formatFileSize. If the
   * lookup or the formatting throws, it returns the empty string.
   */
  public String getAvailableSpace() {
    String result = "";
    try {
      long space = StatFsHelper.d().c(StatFsHelper.StorageType.INTERNAL);
      result = Formatter.formatFileSize(ABContext.getInstance().getContext(), space);
    } catch (Exception e) {
      Logger2.logWarningWithCause("ExpFileDownloadListener", e.getMessage(), e);
    }
    return result;
  }

  @Override
  public void onDownloadError(final String url, final int errorCode, final String msg) {
    // The free-space query runs only when debug logging is on, so ordinary error logs skip the
    // storage lookup.
    if (Logger2.isDebugEnabled()) {
      Logger2.logWarning("ExpFileDownloadListener", "实验数据文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url + ", availableSpace=" + getAvailableSpace());
    } else {
      Logger2.logWarning("ExpFileDownloadListener", "实验数据文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
    }

    // Counted under the same DownloadAlarm/Experiment pair that onDownloadFinish marks as success,
    // with the error code turned into a string.
    UsageTracker.commitFailure("DownloadAlarm", "Experiment", String.valueOf(errorCode), msg, true);
  }

  @Override
  public void onDownloadProgress(int progress) {
    Logger2.logDebug("ExpFileDownloadListener", "onDownloadProgress, progress=" + progress + ", " + this);
  }

  @Override
  public void onDownloadStateChange(String url, boolean isDownloading) {
    Logger2.logDebug("ExpFileDownloadListener", "onDownloadStateChange, url=" + url + ", isDownloading=" + isDownloading + ", " + this);
  }

  @Override
  public void onDownloadFinish(final String url, final String filePath) {
    // File.length returns 0 for a missing path, so this log line cannot fail even if the file is
    // gone.
    Logger2.logInfo("ExpFileDownloadListener", "实验数据文件下载完成, url=" + url + ", filePath=" + filePath + ", fileSize=" + new File(filePath).length() + ", " + this);

    // 记录实验数据文件达到总大小
    UsageTracker.commitCount("ExperimentDataReachFile", String.valueOf(dataSize));
    UsageTracker.commitSuccess("DownloadAlarm", "Experiment");

    // 解析文件内容
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // Any Throwable from reading, publishing or the crowd update is caught and logged, so
        // nothing escapes the background task.
        try {
          // 获取文件内容
          File file = new File(filePath);
          String fileContent = FileHelper.readText(file, charset);

          // Covers both null and "" content: a warning is logged and no event is published.
          if (TextUtils.isEmpty(fileContent)) {
            Logger2.logWarning("ExpFileDownloadListener", "实验数据文件内容为空！filePath=" + filePath);
          } else {
            // 发送处理结果
            Event2 event = new Event2(EventType.ExperimentData, new ExperimentData(fileContent, ExperimentCache.getInstance().getDataVersion()));
            // The data version is read from ExperimentCache at parse time, not when the download
            // started.
            ABContext.getInstance().getConfigStore().publish(event);
            // A plain substring test. Any occurrence of service.crowd anywhere in the text
            // triggers the crowd update, and it runs after the event is published.
            if (fileContent.contains("service.crowd")) {
              String userId = AppContextHolder.normalize(ABContext.getInstance().getEventSender().getUserId());
              CrowdManager.getInstance().update(userId);
            }
          }
        } catch (Throwable e) {
          Logger2.logErrorWithCause("ExpFileDownloadListener", "解析实验文件过程中出现错误，" + e.getMessage(), e);
        }
      }
    });
  }

  @Override
  public void onFinish(boolean isSuccess) {
    Logger2.logDebug("ExpFileDownloadListener", "onFinish, allSuccess=" + isSuccess + ", " + this);
  }

  /**
   * The NetworkLimitCallback is only logged and never invoked here.
   */
  @Override
  public void onNetworkLimit(int netType, Param downloadParam, final NetworkLimitCallback networkLimitCallback) {
    Logger2.logDebug("ExpFileDownloadListener", "onNetworkLimit, netType=" + netType + ", downloadParam=" + downloadParam + ", networkLimitCallback=" + networkLimitCallback + ", " + this);
  }

}
