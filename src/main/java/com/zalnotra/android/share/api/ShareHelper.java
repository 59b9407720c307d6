/*
 * Opens a share panel from a JSON string. It parses the text with fastjson, hands the object to
 * ShareJsonParserHelper to build a ShareRequest, attaches the listener and calls share(). Every
 * failure path logs the problem and, when a listener is given, reports it through onError with a
 * null first argument instead of throwing.
 */
package com.zalnotra.android.share.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.ShareJsonParserHelper;

public class ShareHelper {

  public static final String TAG = "LAWVShareModule";

  /**
   * 根据参数打开分享面板
   * @param context
   * @param jsonString String类型的json数据
   * @param iShareListener 回调
   */
  public static void shareWithParams(Context context, String jsonString, IShareListener iShareListener) {
    JSONObject params;
    try {
      params =  JSON.parseObject(jsonString);
    } catch (JSONException e) {
      // Malformed JSON ends the call here, and the raw input is logged under a different tag than
      // TAG.
      LLog.e("SHARE_SDK","parse json error : " + jsonString);
      if (iShareListener != null) {
        iShareListener.onError(null, e);
      }
      return;
    }

    if (params == null) {
      RuntimeException exception = new IllegalArgumentException("params can not be null");
      LLog.w(TAG, exception);
      if (iShareListener != null) {
        iShareListener.onError(null, exception);
      }
      return;
    }

    try {
      // Exceptions thrown while building or sharing fall to the catch below. A null request and a
      // false return from share() are turned into exceptions so the listener still hears of them.
      ShareRequest shareRequest = ShareJsonParserHelper.buildShareRequestWithJson(context, params);
      if (shareRequest != null) {
        shareRequest.setShareListener(iShareListener);
        if (!shareRequest.share()) {
          RuntimeException exception = new RuntimeException("Open share panel failed!");
          LLog.w(TAG, exception);
          if (iShareListener != null) {
            iShareListener.onError(null, exception);
          }
        }
      } else {
        RuntimeException exception = new NullPointerException("Create share info failed!");
        LLog.w(TAG, exception);
        if (iShareListener != null) {
          iShareListener.onError(null, exception);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (iShareListener != null) {
        iShareListener.onError(null, e);
      }
    }
  }
}
