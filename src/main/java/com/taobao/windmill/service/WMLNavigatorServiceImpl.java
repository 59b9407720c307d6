/*
 * Opens another mini program only after a server-side safety check and a user confirmation dialog,
 * and later hands extra data back from the opened one to its opener. navigateToMiniProgram reads
 * appId, envVersion, path, extraData and version from params and sends them through
 * AsyncGetNavSafeInfoClient. On a safe reply it shows a dialog whose positive button starts a
 * windmill openlink intent for result with REQUEST_CODE, also stored as the "wmlNavRequestKey"
 * extra. navigateBackMiniProgram reads that extra from the current activity to decide whether to
 * set a result and finish. Outcomes reach the optional callback as onSuccess(true) or as onError
 * with "-1" to "-4" or the server's code.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.safe.AsyncGetNavSafeInfoClient;
import com.taobao.windmill.bundle.network.request.safe.GetNavSafeInfoParam;
import com.taobao.windmill.bundle.network.request.safe.NavSafeInfoModel;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class WMLNavigatorServiceImpl implements IWMLNavigatorService {

    /**
     * Used both as the startActivityForResult request code and as the "wmlNavRequestKey" extra;
     * navigateBackMiniProgram returns data only when the extra equals this value, so both sides
     * must use the same number.
     */
    private static final int  REQUEST_CODE = 12131;

    @Override
    public void navigateToMiniProgram(Context context, String bizCode, Map<String, Object> params, IWMLCallback<Boolean> callback) {
        if(params != null){
            // Without appId there is nothing to look up, so the call fails with "-3" and sends no
            // request.
            if(!params.containsKey("appId")){
                if(callback != null){
                    callback.onError("-3",  "appId 缺失");
                }
                return;
            }
            String appId = (String) params.get("appId");
            // Maps envVersion to version: absent or "release" gives "0", while "trial" or
            // "develop" gives "1"; any other value keeps "0". For example, envVersion "trial"
            // yields "1", which makes the "version" key mandatory below.
            String version = "0";
            if(params.containsKey("envVersion")){
                String envVer = (String) params.get("envVersion");
                if(TextUtils.equals(envVer, "release")) {
                    version = "0";
                }else if(TextUtils.equals(envVer, "trial")||TextUtils.equals(envVer, "develop")){
                    version = "1";
                }
            }
            String path = "";
            if(params.containsKey("path")) {
                path = (String) params.get("path");
            }
            if(params.containsKey("frameType")) {
                String frameType = (String) params.get("frameType");// unused
            }
            Object ext = null;
            if(params.containsKey("extraData")){
                ext = params.get("extraData");
            }
            String targetAppVersion = "";
            // A non-release environment ("1") must name the target app version; for release an
            // empty string is sent when none is given.
            if(params.containsKey("version")){
                targetAppVersion = (String) params.get("version");
            }else if (!TextUtils.equals(version, "0")){
                // check targetAppVersion when env version not release
                if(callback != null){
                    callback.onError("-3",  "预览版本需要填写version");
                }
                return;
            }
            GetNavSafeInfoParam param = new GetNavSafeInfoParam(bizCode, appId, version, targetAppVersion);
            // Final copies let the anonymous listeners and dialog handlers capture these values.
            final Object finalExt = ext;
            final String finalPath = path;
            new AsyncGetNavSafeInfoClient(param, new MtopRequestListener<NavSafeInfoModel>() {
                @Override
                public void onSuccess(NavSafeInfoModel response) {
                    // safe arrives as a string and only a case-insensitive "true" passes; a null
                    // response or any other value falls through to the "-1" error.
                    if(response != null && Boolean.parseBoolean(response.safe)) {
                        // appName fills the dialog text and appUrl is the launch target, so both
                        // must be present before anything is shown.
                        if(TextUtils.isEmpty(response.appName) || TextUtils.isEmpty(response.appUrl)){
                            if(callback != null){
                                callback.onError("-2",  "服务端错误，缺少必要信息");
                            }
                            return;
                        }

                        // 跳转确认
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("即将打开["+response.appName+"]");
                        AlertDialog dialog = builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri uri = null;
                                if(!TextUtils.isEmpty(finalPath)) {
                                    uri = Uri.parse(response.appUrl).buildUpon()
                                            .appendQueryParameter("_wml_path", finalPath)
                                            .build();
                                }else {
                                    uri = Uri.parse(response.appUrl).buildUpon().build();
                                }
                                String fullUrl = uri.toString();
                                // startActivityForResult needs an Activity; with any other context
                                // nothing is launched and the callback is never called.
                                if (context instanceof Activity) {
                                    // extraData travels in the intent bundle under
                                    // "_wml_extra_data", so it must be Serializable or the cast
                                    // throws inside this click handler.
                                    if(finalExt != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("_wml_extra_data", (Serializable) finalExt);
                                        Intent intent = new Intent();
                                        intent.putExtra("orgUrl", fullUrl);
                                        intent.putExtra("wmlNavRequestKey", 12131);
                                        Uri uriForOpen = Uri.parse(fullUrl).buildUpon()
                                                .scheme("windmill")
                                                .authority("wml.cn")
                                                .path("openlink/windmill.htm")
                                                .build();
                                        intent.setData(uriForOpen);
                                        intent.putExtras(bundle);
                                        // Restricts resolution to activities inside this app.
                                        intent.setPackage(context.getPackageName());
                                        // If launching the windmill URI throws, the same intent is
                                        // aimed explicitly at WMLActivity with the original URL as
                                        // its data.
                                        try {
                                            ((Activity) context).startActivityForResult(intent, 12131);
                                        } catch (Throwable e) {
                                            // 回退到独立页面的方式
                                            intent.setData(Uri.parse(fullUrl));
                                            intent.setClass(context, WMLActivity.class);
                                            ((Activity) context).startActivityForResult(intent, 12131);
                                        }
                                    } else {
                                        // Same launch as the branch above, without the extra-data
                                        // bundle.
                                        Intent intent = new Intent();
                                        intent.putExtra("orgUrl", fullUrl);
                                        intent.putExtra("wmlNavRequestKey", REQUEST_CODE);
                                        Uri uriForOpen = Uri.parse(fullUrl).buildUpon()
                                                .scheme("windmill")
                                                .authority("wml.cn")
                                                .path("openlink/windmill.htm")
                                                .build();
                                        intent.setData(uriForOpen);
                                        intent.setPackage(context.getPackageName());
                                        try {
                                            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                                        } catch (Exception e) {
                                            // 回退到独立页面的方式
                                            intent.setData(Uri.parse(fullUrl));
                                            intent.setClass(context, WMLActivity.class);
                                            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
                                        }
                                    }
                                    // Success is reported once the launch has been started, not
                                    // when the opened mini program finishes.
                                    if(callback != null){
                                        callback.onSuccess(true);
                                    }
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel button and dismissing the dialog by cancelling both
                                // report "-4".
                                if(callback != null){
                                    callback.onError("-4",  "User Canceled");
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if(callback != null){
                                    callback.onError("-4",  "User Canceled");
                                }
                            }
                        }).create();
                        // The dialog is shown before its message view is looked up; the message is
                        // then limited to two lines with an ending ellipsis so a long app name
                        // cannot grow it.
                        dialog.show();
                        try{
                            View mMessageView = dialog.findViewById(android.R.id.message);
                            if (mMessageView != null && mMessageView instanceof TextView) {
                                ((TextView)mMessageView).setMaxLines(2);
                                ((TextView)mMessageView).setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }catch (Exception e){
                            Log.e("", "favorShop: ", e);
                        }
                    }else {
                        if(callback != null){
                            callback.onError("-1",  "No Permission");
                        }
                    }
                }

                @Override
                public void onFailure(MtopResponse response) {
                    if(callback != null){
                        if(response != null){
                            // A failed request forwards the MTOP return code and message; a null
                            // response yields an empty code and message.
                            callback.onError(response.getRetCode(),  response.getRetMsg());
                        }else {
                            callback.onError("",  "");
                        }
                    }
                }
            }).executeAysnc();
        }else{
            if(callback != null){
                // A null params map fails with "-2" before any request.
                callback.onError("-2",  "Param为空");
            }
        }
    }

    /**
     * 当一个小程序返回另一个小程序的时候，会需要返回一个extra data给跳转前的小程序，
     * @param pageResultMap 附加的数据，将会通过Bundle返回给A小程序
     * @return 是否执行了返回动作。
     */
    @Override
    public boolean navigateBackMiniProgram(Context context, Map<String, Object> pageResultMap) {
        Object ext = null;
        // pageResultMap must not be null; if it lacks "extraData", a null value is still placed in
        // the result bundle.
        if(pageResultMap.containsKey("extraData")){
            ext = pageResultMap.get("extraData");
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            // Reads the key put there by navigateToMiniProgram; an activity started any other way
            // gets the default 0 and is left running.
            int requestCode = activity.getIntent().getIntExtra("wmlNavRequestKey", 0);
            if (requestCode == REQUEST_CODE) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("_wml_extra_data", (Serializable) ext);
                intent.putExtras(bundle);
                // RESULT_OK plus the "_wml_extra_data" bundle reaches the opener through its
                // activity-result callback once this activity finishes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return true;
            }
        }
        // false means nothing was finished, either because context is not an Activity or because
        // it was not opened with REQUEST_CODE.
        return false;
    }

}
