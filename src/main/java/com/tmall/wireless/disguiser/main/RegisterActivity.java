/*
 * Registers this device with a mock server and, when registration succeeds, turns uploading on and
 * registers an upload lifecycle callback. onCreate settles on a device id, reads launch parameters
 * from a deep link whose path contains "register", then runs the request in a background AsyncTask
 * whose result decides the message shown. The request sends the userId and the stored device id;
 * uploadVersion "3.0" selects the V3 callback and any other value the older one.
 */
package com.tmall.wireless.disguiser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;

import app.lifecycle.support.LifecycleCallbackRegistry;
import common.lang.util.TextChecks;
import easymock.disguiser.sdk.core.callback.UploadLifecycleCallbacks;
import easymock.disguiser.sdk.core.callback.UploadLifecycleCallbacksV3;
import easymock.disguiser.sdk.core.util.DisguiserSettings;
import easymock.disguiser.sdk.core.util.IntentParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 用于注册设备：调用服务器接口把设备注册到EasyMock服务，注册成功后开启上传服务
 */
public class RegisterActivity extends Activity{
    
    public List<Object> configs = new ArrayList<Object>();
    /**
     * Read from the intent; a non-empty value replaces the device id chosen in onCreate.
     */
    public String deviceId=null; // 当前设备id
    public String userId=null ; // 用户id
    public String taskId=null; // 任务id
    /**
     * Kept as text with default "false" and passed to DisguiserSettings as it is.
     */
    public String enableResourceUpLoad=null; // 是否开启上传
    public int finishFlag=0; // 是否结束Activity
    public TextView messageView=null;
    /**
     * "3.0" selects UploadLifecycleCallbacksV3; any other value, null included, selects
     * UploadLifecycleCallbacks.
     */
    public String uploadVersion=null; // 上传的版本
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTitle("EasyMock");
        
        // "unknown" means no id is stored; Build.SERIAL may also report "unknown", and then a
        // random UUID is used, so the saved id is never "unknown".
        String ori_device_id = DisguiserSettings.getDeviceId();
        if ("unknown".equals(ori_device_id)) {
            ori_device_id=Build.SERIAL;
        }
        String new_device_id = "unknown".equals(ori_device_id)? UUID.randomUUID().toString(): ori_device_id;
        DisguiserSettings.setDeviceId(new_device_id);
        LinearLayout container = new LinearLayout(this);
        //布局准备显示 显示注册服务等相关提示内容
        super.setContentView(R.layout.register);
        messageView=(TextView)super.findViewById(R.id.registerrMessage);
        
        // 解析运行参数
        readIntentParams();
        
        // readIntentParams runs first so the request carries the intent's userId and device id.
        registerDevice();
        
        if (1==finishFlag) {
            // Finishing does not cancel the request already started; its result still arrives in
            // onPostExecute.
            finish();
        }
    }
    
    /**
     * 读取意图中的参数
     */
    public final void readIntentParams() {
        // The fields stay null unless the intent's data URI has a "register" path segment.
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        
        
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.isEmpty() || !paths.contains("register")) {
            return;
        }
        
        userId=IntentParams.getParam(intent, "userId", "");
        deviceId=IntentParams.getParam(intent, "deviceId", "");
        taskId= IntentParams.getParam(intent, "taskId", "");
        enableResourceUpLoad= IntentParams.getParam(intent, "enableResourceUpLoad", "false");
        uploadVersion=IntentParams.getParam(intent, "uploadVersion", "");
        String expireTime = IntentParams.getParam(intent, "expireTime", "0");
        
        // 把传入的参数保存
        if (TextChecks.isNotEmpty(expireTime)) {
            // Saving the expiry time first clears the whole preference file, the same one the mock
            // screen uses, so stored mock selections and configuration are dropped.
            SharedPreferences sp = getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.putLong("key_disguiser_expireTime",Long.valueOf(expireTime));
            editor.apply();
        }
        DisguiserSettings.setEnableResourceUpload(enableResourceUpLoad);
        DisguiserSettings.setTaskId(taskId);
        // An empty deviceId keeps the id chosen in onCreate.
        if (TextChecks.isNotEmpty(deviceId)) {
            DisguiserSettings.setDeviceId(deviceId);
        }
        
        String finshActivity = IntentParams.getParam(intent, "finshActivity", "0");
        // The value 1 makes onCreate close the activity after starting registration.
        finishFlag = Integer.parseInt(finshActivity.trim());
        
    }
    
    /**
     * 注册设备
     */
    public final void registerDevice() {
        // Runs the request off the main thread; a null result means failure and shows the error
        // message in red.
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            public void onPostExecute(JSONObject resultJson) {
                if(resultJson != null){
                    messageView.setText("注册成功！！！");
                    DisguiserSettings.setUploadEnabled(true);
                    int index = 0;
                    int size = 0;
                    boolean flag = false;
                    size = LifecycleCallbackRegistry.count();
                    // 按上传版本注册对应的生命周期回调，已注册则跳过
                    if(!"3.0".equals(RegisterActivity.this.uploadVersion)){
                        for (index = 0; index < size; index++) {
                            if (LifecycleCallbackRegistry.get(index).getClass() == UploadLifecycleCallbacks.class) {
                                flag = true;
                                break;
                            }
                        }
                        if(!flag){
                            LifecycleCallbackRegistry.register(new UploadLifecycleCallbacks(getApplication().getApplicationContext()));
                        }
                    }else {
                        for (index = 0; index < size; index++) {
                            if (LifecycleCallbackRegistry.get(index).getClass() == UploadLifecycleCallbacksV3.class) {
                                flag = true;
                                break;
                            }
                        }
                        if(!flag){
                            LifecycleCallbackRegistry.register(new UploadLifecycleCallbacksV3(getApplication().getApplicationContext()));
                        }
                    }
                    
                }else{
                    messageView.setText("注册失败！！！请确认连接内网");
                    messageView.setTextColor(Color.RED);
                }
            }
            
            @Override
            public JSONObject doInBackground(Void... voids) {
                
                String result = requestDeviceRegister();
                // "[]" is the failure value from requestDeviceRegister, so it is treated as no
                // response.
                if("[]".equals(result)){
                    return null;
                }
                return JSON.parseObject(result);
            }

        }.execute();
    }
    
    /**
     * 请求设备注册接口，失败时返回"[]"
     */
    public final String requestDeviceRegister(){
        
        // Returned unchanged when opening the connection or reading the body throws IOException.
        String result = "[]";
        try{
            // String.valueOf turns a null userId into the text "null"; both values are URL-encoded
            // with the platform default charset.
            String addr=String.format("https://mock-server.example/api/easymock/deviceRegister?userId=%s&deviceId=%s",
                    URLEncoder.encode(String.valueOf(userId)),
                    URLEncoder.encode(DisguiserSettings.getDeviceId()));
            URL oracle = new URL(addr);
            HttpURLConnection connection=(HttpURLConnection)oracle.openConnection();
            // Lines are joined without separators, which is enough for a JSON body.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder sb = new StringBuilder();
                String inputline = "";
                while ((inputline = in.readLine()) != null) {
                    sb.append(inputline);
                }
                result = sb.toString();
            } finally {
                // The connection is released whether reading succeeded or threw.
                connection.disconnect();
            }
        }catch(IOException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
