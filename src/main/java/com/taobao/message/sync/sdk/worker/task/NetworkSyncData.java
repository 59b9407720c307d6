/*
 * Fetches sync data for one account from the server and reports each outcome to monitoring.
 * syncData looks up the API name from configuration, builds a request, sends it and measures how
 * long it took. On success it records stats and uploads the returned sync ids to the log service.
 * On failure it records the error code and, for some codes, cancels the pending sync task. The
 * result is the response model, or null when the API is missing or the request fails.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;
import com.taobao.message.sync.network.syncdata.SyncDataRequest;
import com.taobao.message.sync.network.syncdata.SyncDataResponse;
import com.taobao.message.sync.network.uploadlog.LogServiceUploadLogManager;
import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.a_2;

/**
 * Description : Synchronize network adapter interface
 */

public class NetworkSyncData {

    /**
     * Tag passed to the log adapter for every message from this class.
     */
    private String TAG = "NetworkSyncData";
    //Service interface duration
    private long requestTime = 0;

    private final String ERROR_SYNC = "error_sync";
    private final String ERROR_SYNC_DB = "error_sync_db";
    private final String ERROR_SYNC_MTOP = "error_sync_mtop";

    /**
     * A null source is sent as the passive source constant. dataIds is passed to the request
     * unchanged and is also recorded in the monitoring attributes.
     */
    public NetworkSyncDataModel syncData(int namespace, int accountType, String account,Map<String,Long> dataIds,Integer source){

        // A missing entry for this key yields null, which the emptiness check below treats like an
        // empty name.
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("sync_data_api_key");
        // Holds the start time here and is replaced by the elapsed milliseconds once the request
        // returns.
        requestTime = MsgKitTimeUtil.getCurrentTimeStamp();
        if(TextUtils.isEmpty(apiName)){
            // In debug builds an unregistered API throws so the misconfiguration shows at once;
            // release builds return null instead.
            if(Env.isDebug()){
                throw new IllegalArgumentException("Sync data api not registered");
            }
            return null;
        }
        //Construct request parameters
        SyncDataRequest request = new SyncDataRequest();
        request.setApiName(apiName);
        request.setNamespace(namespace);
        request.setAccountType(accountType);
        request.setDataTypeIdMap(dataIds);

        // The fetch size is sent as the string "100".
        request.setSource(source == null ? SyncDataRequest.SOURCE_VALUE_PASSIVE : source);
        request.setFetchSize("100");
        //Send SYNC service request
        Result result = ConnectionAdapterManager.instance().getConnection(1).syncRequest(request,SyncDataResponse.class,null,false);
        requestTime = System.currentTimeMillis()- requestTime;
        ConfigManager.getInstance().getLogAdapter().log(3,TAG,"sync请求成功 耗时"+requestTime);
        if(result != null && result.isSuccess()){

            NetworkSyncDataModel networkSyncDataModel =  (NetworkSyncDataModel) result.getData();
            if(networkSyncDataModel != null){
                try {

                    //Recording a sync success rate alarm
                    MsgMonitor.commitSuccess("im", "sync_request_rate");
                    Map<String,String> mAttr = new HashMap<>();
                    mAttr.put("accountType", String.valueOf(accountType));
                    // Records the map's string form, for example "{1=5}" for one entry.
                    mAttr.put("syncDataType", String.valueOf(dataIds));
                    Map<String,Double> mValue = new HashMap<>();
                    mValue.put("timeCost", (double) requestTime);
                    mValue.put("syncCount", (double) networkSyncDataModel.size());
                    //Recording the number of sync alarms
                    MsgMonitor.commitStat("im", "sync_request",mAttr,mValue);
                    //Upload the ids of the synced data to the log service
                    if(networkSyncDataModel.getSyncDataValuesMap() == null){
                        return networkSyncDataModel;
                    }
                    List<String> syncIds = new ArrayList<>();
                    Iterator<Map.Entry<String,List<DataSyncModel>>> it = networkSyncDataModel.getSyncDataValuesMap().entrySet().iterator();
                    while (it.hasNext()){
                        // Collects the sync id of every item across all data types into one flat
                        // list for the upload.
                        for(DataSyncModel dataSyncModel : it.next().getValue()){
                            syncIds.add(String.valueOf(dataSyncModel.getSyncBody().getSyncId()));
                        }
                    }
                    LogServiceUploadLogManager.uploadSync(syncIds,null);
                }catch (Exception e){
                    // Any exception while recording stats or collecting ids is logged and counted
                    // as a failure, but the parsed model is still returned below.
                    ConfigManager.getInstance().getLogAdapter().log(4,TAG,"sync解析失败 "+e.toString());
                    e.printStackTrace();
                    MsgMonitor.commitFail("im", "sync_request_rate","-1",e.toString());
                }

            }else{
                // A successful call without data counts as a failure, and the null model is
                // returned.
                MsgMonitor.commitFail("im", "sync_request_rate","-1","data is null");
            }
            return networkSyncDataModel;
        }else{

            // A failed result is counted under its own error code and message.
            if(result != null){
                ConfigManager.getInstance().getLogAdapter().log(4,TAG,"sync请求失败 RetCode "+result.getErrorCode());
                MsgMonitor.commitFail("im", "sync_request_rate",result.getErrorCode(),result.getErrorMsg());
                // Cancel the sync task on matching mtop error codes or login failure
                if (a_2.i(result.getErrorCode()) ||
                        "ANDROID_SYS_LOGIN_FAIL".equalsIgnoreCase(result.getErrorCode())) {
                    MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().onlyCancelSyncTask();
                }
            }else{
                // A null result is counted with code "-1".
                MsgMonitor.commitFail("im", "sync_request_rate","-1","mtop error");
            }
            return null;
        }
    }
}
