/*
 * Handles e-commerce calls from the container: it checks and sets whether a goods item is
 * collected or a shop is favored, and it lets the user pick a delivery address. Each network
 * method checks the "id" parameter, builds a param object and wraps the callback in an
 * MtopRequestListener that turns the server result into onSuccess or onFail, then starts the
 * request with executeAysnc. Collecting goods and favoring a shop first ask the user in an
 * AlertDialog. chooseAddress keeps its callback in mChooseAddressCallback, and onActivityResult or
 * onDestroy answers and clears it, so the host must forward activity results and destruction here.
 * hideSKU, openChat and openSKU report NOT_SUPPORTED.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.ali_ebiz.address.WMLAddressResult;
import com.taobao.windmill.ali_ebiz.address.WMLDeliverAddrProvider;
import com.taobao.windmill.ali_ebiz.address.activity.WMLChooseAddressActivity;
import com.taobao.windmill.bundle.container.service.IWMLEBizService;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.goodscollect.CheckGoodsCollectedStatusClient;
import com.taobao.windmill.bundle.network.request.goodscollect.CheckGoodsCollectedStatusParam;
import com.taobao.windmill.bundle.network.request.goodscollect.CollectGoodsClient;
import com.taobao.windmill.bundle.network.request.goodscollect.CollectGoodsParam;
import com.taobao.windmill.bundle.network.request.shopfavor.CheckShopFavoredStatusClient;
import com.taobao.windmill.bundle.network.request.shopfavor.CheckShopFavoredStatusParam;
import com.taobao.windmill.bundle.network.request.shopfavor.FavorShopClient;
import com.taobao.windmill.bundle.network.request.shopfavor.FavorShopParam;
import com.taobao.windmill.module.base.Status;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Holds one piece of state, the pending address callback, so each instance can track only one
 * address pick at a time; a later chooseAddress call replaces the stored callback.
 */
public class WMLEBizServiceImpl implements IWMLEBizService {

    private static final String TAG = "WMLEBizServiceImpl";

    /**
     * onActivityResult acts only on results with this code; results for other request codes leave
     * the pending address callback untouched.
     */
    public static final int CHOOSE_ADDRESS_REQUEST_CODE = 1121;

    /**
     * Answers asynchronously with {"id", "isCollect"}; a false from the server is a valid answer
     * here, not a failure.
     */
    @Override
    public void checkGoodsCollectedStatus(Context context, Map<String, Object> param, final IWMLEBizCallback callback) {
        // param itself must be non-null. With a null callback, bad input just returns without any
        // report.
        if(!param.containsKey("id"))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        // String.valueOf turns any value into text, e.g. 123 becomes "123"; a key mapped to null
        // becomes the text "null" and passes the empty check below.
        final String id = String.valueOf(param.get("id"));
        // Catches a value whose text form is empty, such as "".
        if(TextUtils.isEmpty(id))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        CheckGoodsCollectedStatusParam checkGoodsCollectedStatusParam = new CheckGoodsCollectedStatusParam(id);
        // The listener runs later, when the request completes, so this method returns before the
        // callback is called.
        CheckGoodsCollectedStatusClient checkGoodsCollectedStatusClient = new CheckGoodsCollectedStatusClient(checkGoodsCollectedStatusParam, new MtopRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                if(callback!=null)
                {
                    // A null Boolean means the response body could not be read as a result, so it
                    // is reported as a parse error with an empty JSONObject. For id "123" and true
                    // the result is {"id":"123","isCollect":true}.
                    if(obj!=null){
                        if(obj){
                            JSONObject res = new JSONObject();
                            res.put("id",id);
                            res.put("isCollect",true);
                            callback.onSuccess(res);
                        }else{
                            JSONObject res = new JSONObject();
                            res.put("id",id);
                            res.put("isCollect",false);
                            callback.onSuccess(res);
                        }
                    }else{
                        callback.onFail("SERVER_DATA_PARSE_ERROR","服务端数据解析错误",new JSONObject());
                    }
                }
            }

            @Override
            public void onFailure(MtopResponse errorResponse) {
                if(callback!=null)
                {
                    if(errorResponse!=null)
                    {
                       // Passes the MTOP return code and message through unchanged, with no extra
                       // data.
                       callback.onFail(errorResponse.getRetCode(),errorResponse.getRetMsg(),null);
                    }else{
                        // With no response object there is no code to report, so the generic
                        // FAILED status is used.
                        callback.onFail(Status.FAILED,new HashMap());
                    }
                }
            }
        });
        checkGoodsCollectedStatusClient.executeAysnc();
    }

    /**
     * Same flow as checkGoodsCollectedStatus, but the result key is "isFavor" and the shop favor
     * client is used.
     */
    @Override
    public void checkShopFavoredStatus(Context context, Map<String, Object> param, final IWMLEBizCallback callback) {
        if(!param.containsKey("id"))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        final String id = String.valueOf(param.get("id"));
        if(TextUtils.isEmpty(id))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        CheckShopFavoredStatusParam checkShopFavoredStatusParam = new CheckShopFavoredStatusParam(id);
        CheckShopFavoredStatusClient checkShopFavoredStatusClient = new CheckShopFavoredStatusClient(checkShopFavoredStatusParam, new MtopRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                if(callback!=null)
                {
                    // A null result is a parse error; true or false both succeed, e.g.
                    // {"id":"42","isFavor":false}.
                    if(obj!=null){
                        if(obj){
                            JSONObject res = new JSONObject();
                            res.put("id",id);
                            res.put("isFavor",true);
                            callback.onSuccess(res);
                        }else{
                            JSONObject res = new JSONObject();
                            res.put("id",id);
                            res.put("isFavor",false);
                            callback.onSuccess(res);
                        }
                    }else{
                        callback.onFail("SERVER_DATA_PARSE_ERROR","服务端数据解析错误",new JSONObject());
                    }

                }
            }

            @Override
            public void onFailure(MtopResponse errorResponse) {
                if(callback!=null) {
                    if (errorResponse != null) {
                        // Server failures keep the MTOP return code and message.
                        callback.onFail(errorResponse.getRetCode(), errorResponse.getRetMsg(), null);
                    } else {
                        callback.onFail(Status.FAILED, new HashMap());
                    }
                }
            }
        });
        checkShopFavoredStatusClient.executeAysnc();
    }

    /**
     * Set only once the address activity has been launched, and cleared to null after
     * onActivityResult or onDestroy answers it, so each pick gets at most one answer.
     */
    private IWMLEBizCallback mChooseAddressCallback;
    /**
     * Needs an Activity because the pick is started with startActivityForResult; any other Context
     * gets NOT_SUPPORTED. Unlike the network methods, callback is used without a null check.
     */
    @Override
    public void chooseAddress(Context activity, Map<String, Object> param, IWMLEBizCallback callback) {
        if(activity instanceof Activity) {
            try {
                Intent intent = new Intent(activity,WMLChooseAddressActivity.class);
                Bundle bundle = new Bundle();
                // All three options start on, and each is turned off only by the value "hide".
                boolean showAddAddress = true;
                boolean showSearchAddress = true;
                boolean showLocateAddress = true;

                // Each option key takes only "show" or "hide". An absent key keeps the default,
                // "hide" clears it, and any other string, e.g. "none", fails with PARAM_ERR before
                // the activity starts. A non-String value makes the cast throw, which the catch
                // below reports as NOT_SUPPORTED.
                if (param.containsKey("addAddress") && TextUtils.equals((String) param.get("addAddress"), "hide")) {
                    showAddAddress = false;
                } else {
                    if (param.containsKey("addAddress") && TextUtils.equals((String) param.get("addAddress"), "show")) {
                        //白名单中参数，正常处理
                    } else if (param.containsKey("addAddress")) {
                        //不在白名单中处理异常
                        callback.onFail(Status.PARAM_ERR, new HashMap());
                        return;
                    }
                }

                // Same show/hide rule for the search option.
                if (param.containsKey("searchAddress") && TextUtils.equals((String) param.get("searchAddress"), "hide")) {
                    showSearchAddress = false;
                } else {
                    if (param.containsKey("searchAddress") && TextUtils.equals((String) param.get("searchAddress"), "show")) {
                        //白名单中参数，正常处理
                    } else if (param.containsKey("searchAddress")) {
                        //不在白名单中处理异常
                        callback.onFail(Status.PARAM_ERR, new HashMap());
                        return;
                    }
                }

                // Same show/hide rule for the locate option.
                if (param.containsKey("locateAddress") && TextUtils.equals((String) param.get("locateAddress"), "hide")) {
                    showLocateAddress = false;
                } else {
                    if (param.containsKey("locateAddress") && TextUtils.equals((String) param.get("locateAddress"), "show")) {
                        //白名单中参数，正常处理
                    } else if (param.containsKey("locateAddress")) {
                        //不在白名单中处理异常
                        callback.onFail(Status.PARAM_ERR, new HashMap());
                        return;
                    }
                }

                // The three flags travel to the address activity as boolean extras under these
                // keys.
                bundle.putBoolean("showSearchAddress", showSearchAddress);
                bundle.putBoolean("showAddAddress", showAddAddress);
                bundle.putBoolean("showLocateAddress", showLocateAddress);
                intent.putExtras(bundle);
                ((Activity) activity).startActivityForResult(intent, CHOOSE_ADDRESS_REQUEST_CODE);
                // Stored only after a successful launch, so if the launch throws, the catch
                // answers the caller directly and no callback is left pending.
                mChooseAddressCallback = callback;
            }catch (Throwable e)
            {
                // Any Throwable while building or starting the intent, including a failed String
                // cast, ends as NOT_SUPPORTED.
                callback.onFail(Status.NOT_SUPPORTED,new HashMap());
            }
        }else{
            callback.onFail(Status.NOT_SUPPORTED,new HashMap());
        }
    }

    /**
     * After the id checks, asks the user in a dialog. Only "同意" sends the collect request, and
     * "拒绝" reports USER_CANCELED. No cancel listener is set, so closing the dialog without a
     * button calls neither handler.
     */
    @Override
    public void collectGoods(Context context, Map<String, Object> param, final IWMLEBizCallback callback) {
        if(!param.containsKey("id"))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        final String id = String.valueOf(param.get("id"));
        if(TextUtils.isEmpty(id))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("是否收藏该商品？")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Built inside the click handler, so no request is made until the user
                        // agrees.
                        CollectGoodsParam collectGoodsParam = new CollectGoodsParam(id);
                        CollectGoodsClient collectGoodsClient = new CollectGoodsClient(collectGoodsParam, new MtopRequestListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean obj) {
                                if(callback!=null)
                                {
                                    if(obj!=null){
                                        // Here a false result counts as failure, because the
                                        // collect action did not take effect. Success returns an
                                        // empty JSONObject.
                                        if(obj){
                                            callback.onSuccess(new JSONObject());
                                        }else{
                                            callback.onFail(Status.FAILED,new HashMap());
                                        }
                                    }else{
                                        callback.onFail("SERVER_DATA_PARSE_ERROR","服务端数据解析错误",new JSONObject());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(MtopResponse errorResponse) {
                                if(callback!=null)
                                {
                                    if(errorResponse!=null)
                                    {
                                       // Server failures keep the MTOP return code and message.
                                       callback.onFail(errorResponse.getRetCode(),errorResponse.getRetMsg(),null);
                                    }else{
                                        callback.onFail(Status.FAILED,new HashMap());
                                    }
                                }
                            }
                        });

                        collectGoodsClient.executeAysnc();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callback!=null)
                        {
                            Map<String,Object> map = new HashMap<>();
                            map.put("message","用户拒绝");
                            // The USER_CANCELED map carries a message so the caller can tell a
                            // refusal apart from other failures.
                            callback.onFail(Status.USER_CANCELED,map);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Same dialog-then-request flow as collectGoods, but for favoring a shop.
     */
    @Override
    public void favorShop(Context context, Map<String, Object> param, final IWMLEBizCallback callback) {
        if(!param.containsKey("id"))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        final String id = String.valueOf(param.get("id"));
        if(TextUtils.isEmpty(id))
        {
            if(callback!=null)
            {
                Map<String,Object> map = new HashMap<>();
                map.put("message","参数错误:id");
                callback.onFail(Status.PARAM_ERR,map);
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("是否关注该店铺？")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FavorShopParam favorShopParam = new FavorShopParam(id);
                        // This client's result is a String. Its content is not checked: any
                        // non-null string counts as success, and only null is treated as a parse
                        // error.
                        FavorShopClient favorShopClient = new FavorShopClient(favorShopParam, new MtopRequestListener<String>() {
                            @Override
                            public void onSuccess(String obj) {
                                if(callback!=null)
                                {
                                    if(obj!=null){
                                       callback.onSuccess(new JSONObject());
                                    }else{
                                        callback.onFail("SERVER_DATA_PARSE_ERROR","服务端数据解析错误",new JSONObject());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(MtopResponse errorResponse) {
                                if(callback!=null)
                                {
                                    if(errorResponse!=null)
                                    {
                                       // Server failures keep the MTOP return code and message.
                                       callback.onFail(errorResponse.getRetCode(),errorResponse.getRetMsg(),null);
                                    }else{
                                        callback.onFail(Status.FAILED,new HashMap());
                                    }
                                }
                            }
                        });
                        favorShopClient.executeAysnc();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callback!=null)
                        {
                            Map<String,Object> map = new HashMap<>();
                            map.put("message","用户拒绝");
                            // Refusal is reported as USER_CANCELED with a message, as in
                            // collectGoods.
                            callback.onFail(Status.USER_CANCELED,map);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Always fails with NOT_SUPPORTED. The callback must be non-null because it is called without
     * a check.
     */
    @Override
    public void hideSKU(Context context, Map<String, Object> param, IWMLEBizCallback callback) {
        callback.onFail(Status.NOT_SUPPORTED,new HashMap());
    }

    /**
     * Finishes a pending chooseAddress call. RESULT_OK with the matching code turns the returned
     * address into JSON, and any other result code with the matching code reports USER_CANCELED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions are needed: an OK result from another request must not be read as an
        // address.
        if(resultCode ==Activity.RESULT_OK && requestCode==CHOOSE_ADDRESS_REQUEST_CODE){
            if(mChooseAddressCallback!=null){
                // The address activity's result intent must carry a Serializable extra under
                // "address"; it is read as ArriveAddressInfo.
                WMLDeliverAddrProvider.ArriveAddressInfo arriveAddressInfo = (WMLDeliverAddrProvider.ArriveAddressInfo) data.getExtras().getSerializable("address");
                WMLAddressResult jsonObject =new WMLAddressResult();
                // Only non-empty source fields are copied, so empty ones keep WMLAddressResult's
                // defaults. Several fields are renamed on the way: tel becomes telNumber, area
                // becomes countyName, address becomes detailInfo, lat and lon become latitude and
                // longitude, and areaCode becomes nationalCode.
                if(!TextUtils.isEmpty(arriveAddressInfo.name)){
                    jsonObject.name =  arriveAddressInfo.name;
                }
                if(!TextUtils.isEmpty(arriveAddressInfo.tel)){
                    jsonObject.telNumber =  arriveAddressInfo.tel;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.province)){
                    jsonObject.provinceName = arriveAddressInfo.province;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.area)){
                    jsonObject.countyName = arriveAddressInfo.area;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.city)){
                    jsonObject.cityName = arriveAddressInfo.city;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.cityCode)){
                    jsonObject.cityCode = arriveAddressInfo.cityCode;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.street)){
                    jsonObject.streetName = arriveAddressInfo.street;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.streetCode)){
                    jsonObject.streetCode = arriveAddressInfo.streetCode;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.address)){
                    jsonObject.detailInfo = arriveAddressInfo.address;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.lat)){
                    jsonObject.latitude = arriveAddressInfo.lat;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.lon)){
                    jsonObject.longitude = arriveAddressInfo.lon;
                }

                if(!TextUtils.isEmpty(arriveAddressInfo.areaCode)){
                    jsonObject.nationalCode = arriveAddressInfo.areaCode;
                }
                if(!TextUtils.isEmpty(arriveAddressInfo.type)){
                    jsonObject.type =  arriveAddressInfo.type;
                }

                // Serializing and re-parsing with fastjson turns the result bean into a JSONObject
                // keyed by its serialized property names, which is the type onSuccess takes.
                JSONObject object = JSON.parseObject(JSON.toJSONString(jsonObject));

                mChooseAddressCallback.onSuccess(object);
                // Cleared so that a later result or onDestroy cannot answer the same call twice.
                mChooseAddressCallback = null;
            }
        }else {
            // Any result code other than RESULT_OK for the address request, such as the user
            // backing out, counts as a user cancel.
            if(requestCode==CHOOSE_ADDRESS_REQUEST_CODE && mChooseAddressCallback!=null){
                mChooseAddressCallback.onFail(Status.USER_CANCELED,new HashMap());
                mChooseAddressCallback = null;
            }
        }
    }

    /**
     * A pick still waiting when the host is destroyed is failed with FAILED and cleared, so its
     * caller still gets an answer.
     */
    @Override
    public void onDestroy() {
        if(mChooseAddressCallback!=null){
            mChooseAddressCallback.onFail(Status.FAILED,new HashMap());
            mChooseAddressCallback = null;
        }
    }

    /**
     * Always fails with NOT_SUPPORTED; callback must be non-null.
     */
    @Override
    public void openChat(Map<String, Object> param, IWMLEBizCallback callback) {
        callback.onFail(Status.NOT_SUPPORTED,new HashMap());
    }

    /**
     * Always fails with NOT_SUPPORTED; callback must be non-null.
     */
    @Override
    public void openSKU(Context context, Map<String, Object> param, IWMLEBizCallback callback) {
        callback.onFail(Status.NOT_SUPPORTED,new HashMap());
    }

}
