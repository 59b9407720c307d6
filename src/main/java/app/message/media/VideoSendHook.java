/*
 * Send hook that, before messages go to the server, compresses each message's local video, uploads
 * the video and its preview image, and writes both URLs into the message's template JSON.
 * hookBeforeSendRemote blocks the calling thread twice per message. It first waits on an
 * AsyncToSyncLock for the worker-thread compression, then on a CountDownLatch for both uploads.
 * Outcomes come back through UploadResult2 flags and a one-element path array. The other two hooks
 * return their lists unchanged.
 */
package app.message.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.lock.AsyncToSyncLock;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.theme2.ServiceRegistry;
import app.theme2.UploadService;
import scheduler.SessionScheduler;

public class VideoSendHook implements ISendMessageHook<List<MessageDO>, CallContext> {

     // Sets the shorter side to the limit when both sides exceed it, and caps the bitrate.
     @NonNull
     public final int[] scaleToLimit(int width, int height, int bitrate) throws Exception {
          // Example: 1920x1080 at bitrate 2500000. Height is the smaller side, so width =
          // 1920*480/1080 = 853 after integer division, height = 480, and the bitrate is capped to
          // 1000000 below. A 640x360 video keeps its size because its height is not above 480.
          int limit = 480;
          if (height > limit && width > limit) {
               if (height < width) {
                    width = width * limit / height;
                    height = limit;
               } else {
                    height = height * limit / width;
                    width = limit;
               }
          }

          limit = 1000_000;
          if (bitrate > limit) {
               bitrate = limit;
          }

          return new int[]{width, height, bitrate};
     }

     /**
      * Returns as soon as the task is scheduled on a WORKER thread. The caller learns the outcome
      * by waiting on lock and then reading result.success and outputFilePaths[0].
      */
     public final void compressVideo(@NonNull final String inputFilePath,
                                @NonNull JSONObject templateJson,
                                @NonNull final String[] outputFilePaths,
                                @NonNull final UploadResult2 result,
                                @NonNull final AsyncToSyncLock lock) {
          SessionScheduler.submit(
                  new VideoCompressTask(this, lock, inputFilePath, outputFilePaths, result),
                  SessionScheduler.ThreadType.WORKER);
     }

     @Override
     public List<MessageDO> hookBeforeSendRemote(@NonNull final List<MessageDO> messageList, @NonNull CallContext callContext, Map<String, Object> extMap) {
          // Only messages whose compression and both uploads succeed are added, so any other
          // message is left out of the returned list.
          List<MessageDO> msgListAfterUploading = new LinkedList<>();

          for (MessageDO msg : messageList) {
               Map<String, Object> map = msg.localData;
               String originVideoPath = String.valueOf(map.get("localVideoPath"));
               if (TextUtils.isEmpty(originVideoPath) || TextUtils.isEmpty(originVideoPath)) {
                    continue;
               }
               JSONObject templateJson = JSON.parseObject(msg.templateData);
               // This one-slot array lets the compress task hand the output path back across
               // threads.
               String[] videoPathRef = {null};
               UploadResult2 result2 = new UploadResult2();
               AsyncToSyncLock lock = new AsyncToSyncLock();

               // 1. 把原视频压缩到目标尺寸
               compressVideo(originVideoPath, templateJson, videoPathRef, result2, lock);
               // Blocks until the task or its callback calls tryNotify, or until the timeout
               // argument of 120 runs out. After a timeout or a failure, success stays false and
               // the message is skipped.
               lock.tryWait(2 * 60);
               if (!result2.success) {
                    continue;
               }

               final String videoPath = videoPathRef[0];
               String imgVideoPath = String.valueOf(map.get("localPreviewImagePath"));
               // 2. 把压缩过后的视频替换掉原始视频
               map.put("localVideoPath", videoPath);

               UploadResult2 result3 = new UploadResult2();
               UploadResult2 imgResult = new UploadResult2();
               // There is one count per upload. Each uploadFile chain counts down exactly once,
               // either on success or after its last failed attempt.
               CountDownLatch latch = new CountDownLatch(1 + 1);
               final long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
               // A retries value of 1 allows up to two attempts per file.
               uploadFile(videoPath, "videoUrl", templateJson, result3, latch, 1);
               uploadFile(imgVideoPath, "imgUrl", templateJson, imgResult, latch, 1);
               try {
                    latch.await();
               } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops the loop, and the messages collected
                    // so far are still returned.
                    Thread.currentThread().interrupt();
                    break;
               }

               // The JSON is written back even if an upload failed, so any URL that did arrive is
               // kept.
               msg.templateData = JSON.toJSONString(templateJson);

               if (result3.success && imgResult.success) {
                    final long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
                    // Both values go under fixed keys, so with several messages each successful
                    // one overwrites the previous values.
                    extMap.put("uploadTime", endTime - startTime);
                    File file = new File(videoPath);
                    extMap.put("uploadSize", file.length());

                    msgListAfterUploading.add(msg);
               }
          }

          return msgListAfterUploading;
     }

     /**
      * Hands the file to the registered UploadService. On success it stores the URL under key in
      * object and sets result.success, which the thread awaiting the latch reads afterwards.
      */
     public final void uploadFile(@NonNull String inputFilePath,
                             final @NonNull String key,
                             final @NonNull JSONObject object,
                             final @NonNull UploadResult2 result,
                             final @NonNull CountDownLatch latch,
                             final int retries) {
          ServiceRegistry.getInstance()
                  .getService(UploadService.class)
                  .uploadImage(inputFilePath, new UploadService.UploadCallback() {
                       @Override
                       public void onSuccess(String key1, String url, Object extra) {
                            new StringBuilder()
                                    .append("onSuccess: key = ").append(key1)
                                    .append(", url = ").append(url);

                            // An empty URL is treated as error code -1 and follows the same retry
                            // path.
                            if (TextUtils.isEmpty(url)) {
                                 onError("-1", null, extra);
                            } else {
                                 object.put(key, url);
                                 result.success = true;
                                 latch.countDown();
                            }
                       }

                       @Override
                       public void onError(String errorCode, String errorMessage, Object extra) {
                            new StringBuilder()
                                    .append("onError: errorCode = ").append(errorCode)
                                    .append(", errorMsg = ").append(errorMessage);

                            // A retry reuses the same latch and result. The count drops only when
                            // retries are used up, leaving success false.
                            if (retries <= 0) {
                                 latch.countDown();
                            } else {
                                 uploadFile(inputFilePath, key, object, result, latch, retries - 1);
                            }
                       }
                  });
     }

     @Override
     public List<MessageDO> hookBeforeSaveToLocalDB(@NonNull final List<MessageDO> messageList, @NonNull CallContext callContext, Map<String, Object> extMap) {
          return messageList;
     }

     @Override
     public List<MessageDO> hookBeforeUpdateRemoteData(@NonNull final List<MessageDO> messageList, @NonNull CallContext callContext, Map<String, Object> extMap) {
          return messageList;
     }

     /**
      * This flag is written from callbacks and read by the blocked sender, so it is volatile for
      * cross-thread visibility.
      */
     public static class UploadResult2 {
          public volatile boolean success = false;
     }

}
