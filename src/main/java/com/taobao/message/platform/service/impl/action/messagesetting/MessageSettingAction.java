/*
 * Keeps a list of message setting entries (switch type, push status, version) for each CallContext
 * identifier. Each list lives in a memory map backed by a JSON string in MessageSettingPreference.
 * Reads check memory first, then the preference store, which also fills memory. getPushSwitchData
 * hands the cached list to onCache, then fetches the list from a remote API and merges it.
 * switchSettingBtn sends one switch change and returns the merged list, and
 * getPushStatusBySwitchType answers from cache only. saveCacheDatas merges by switch type: an
 * entry is replaced when the new version is at least the stored one, and the "all" entry is always
 * replaced.
 */
package com.taobao.message.platform.service.impl.action.messagesetting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListRequest;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponse;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponseData;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListRequest;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponse;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponseData;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.d_2;

public class MessageSettingAction {
    /**
     * For entries with this switchType, saveCacheDatas overwrites the stored entry whatever the
     * version.
     */
    public static final String ALL_SWITCH_TYPE="all";//总开关

    private static final String ERROR_MSG_API_NOT_REGISTERED="Api not registered";
    private static final String ERROR_CODE_API_NOT_REGISTERED="402";

    private static final String ERROR_MSG_NO_IDENTIFIER="You need set identifier in CallContext";
    private static final String ERROR_CODE_NO_IDENTIFIER="403";

    private static final String ERROR_MSG_NET_ERROR="Network response error";
    private static final String ERROR_CODE_NET_ERROR="401";

    private static final String ERROR_MSG_NO_LOGIN="You need login first";
    private static final String ERROR_CODE_NO_LOGIN="400";

    /**
     * Keyed by identifier. saveCacheDatas changes these lists in place, so any list already handed
     * to a listener or read through getMemCacheObject shows later merges.
     */
    private Map<String,List<MessageSettingDO>> memCacheDatas=new HashMap<>();

    /**
     * Reads the JSON array stored under identifier + "_setting_data_key" and, on success, puts it
     * into memory so later reads skip parsing. Returns null when the stored value is missing,
     * empty or unparseable; a parse failure leaves memory untouched.
     */
    private List<MessageSettingDO> getLocalDatas(final String identifier){
        String cacheData=MessageSettingPreference.getString(Env.getApplication(), identifier + "_setting_data_key",null);
        List<MessageSettingDO> result=null;
        if(!TextUtils.isEmpty(cacheData)){
            try{
                result= JSON.parseArray(cacheData,MessageSettingDO.class);
                memCacheDatas.put(identifier,result);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Linear scan that returns the first entry whose switchType matches, or null. TextUtils.equals
     * lets a null switchType match another null.
     */
    private MessageSettingDO getSwitchTypeEqualData(MessageSettingDO source,List<MessageSettingDO> target){
        for(MessageSettingDO item:target){
            if(TextUtils.equals(source.switchType,item.switchType)){
                return item;
            }
        }
        return null;
    }

    /**
     * When memory has no list for the identifier, the new list itself becomes the cache and is
     * written over the stored string without reading it first.
     */
    private void saveCacheDatas(List<MessageSettingDO> newDatas,final String identifier){
        List<MessageSettingDO> oldDatas=memCacheDatas.get(identifier);
        if(oldDatas==null){
            memCacheDatas.put(identifier,newDatas);
            try{
                MessageSettingPreference.putString(Env.getApplication(), identifier + "_setting_data_key",JSON.toJSONString(newDatas));
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            boolean needSave=false;
            // Example: old [{all,v1},{a,v5}] merged with new [{a,v3},{b,v1}] keeps a at v5 because
            // 3 < 5 and appends b. The result [{all,v1},{a,v5},{b,v1}] is then saved.
            for(MessageSettingDO newData:newDatas){
                MessageSettingDO sameSwitchTypeData=getSwitchTypeEqualData(newData,oldDatas);
                if(sameSwitchTypeData==null){
                    oldDatas.add(newData);
                    needSave=true;
                }else{
                    if(TextUtils.equals(newData.switchType,ALL_SWITCH_TYPE)||newData.version>=sameSwitchTypeData.version){
                        // Removing and re-inserting at the same index keeps the entry's position
                        // in the list.
                        int index=oldDatas.indexOf(sameSwitchTypeData);
                        oldDatas.remove(sameSwitchTypeData);
                        oldDatas.add(index,newData);
                        needSave=true;
                    }
                }
            }
            // Writes only if something changed. An equal version counts as a change because the
            // test is >=.
            if(needSave){
                try{
                    MessageSettingPreference.putString(Env.getApplication(), identifier + "_setting_data_key",JSON.toJSONString(oldDatas));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据开关类型获取状态
     */
    public boolean getPushStatusBySwitchType(final String switchType,boolean defValue,CallContext context){
        // Makes no network call. It returns defValue when there is no list, the list is empty, or
        // no entry matches; otherwise the first matching entry's pushStatus.
        final String identifier = context.getIdentifier();
        List<MessageSettingDO> cacheData=getMemCacheDatas(identifier);
        if(cacheData==null){
            cacheData=getLocalDatas(identifier);
        }
        if(cacheData==null||cacheData.isEmpty()){
           return defValue;
        }
        for(MessageSettingDO item:cacheData){
            if(TextUtils.equals(item.switchType, switchType)){
                return item.pushStatus;
            }
        }
        return defValue;
    }



    /**
     * 获取预设开关列表
     */
    public void getPushSwitchData(final GetResultCacheListener<List<MessageSettingDO>,Object> listener,final CallContext callContext){
        // The identifier keys both the memory map and the preference entry, so nothing can be
        // looked up without it.
        final String identifier=callContext.getIdentifier();
        if(TextUtils.isEmpty(identifier)){
            listener.onError(ERROR_CODE_NO_IDENTIFIER,ERROR_MSG_NO_IDENTIFIER,callContext);
            return;
        }
        List<MessageSettingDO> cacheData=getMemCacheDatas(identifier);
        if(cacheData==null){
            cacheData=getLocalDatas(identifier);
        }
        // onCache fires before any network work, even when cacheData is null, so listeners must
        // accept a null list.
        listener.onCache(cacheData,callContext);
        // The API name is looked up on every call; if it is missing, error 402 follows an onCache
        // that has already fired.
        final String api= (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("message_setting_list_switch_api_key");
        if(TextUtils.isEmpty(api)){
            listener.onError(ERROR_CODE_API_NOT_REGISTERED,ERROR_MSG_API_NOT_REGISTERED,callContext);
            return;
        }
        final GetSwitchListRequest getSwitchListRequest=new GetSwitchListRequest();
        getSwitchListRequest.setAPI_NAME(api);
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(d_2.b(getSwitchListRequest), GetSwitchListResponse.class, new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Success requires a GetSwitchListResponse with a non-empty result list; anything
                // else falls through to error 401.
                if(baseOutDo instanceof GetSwitchListResponse) {
                    GetSwitchListResponseData data=((GetSwitchListResponse) baseOutDo).getData();
                    if(data!=null&&data.result!=null&&!data.result.isEmpty()) {
                        // The listener gets the raw server list before the merge. Entries the
                        // merge rejects for having older versions still appear here but not in the
                        // cache.
                        listener.onSuccess(data.result,callContext);
                        saveCacheDatas(data.result,identifier);
                        return;
                    }
                }
                listener.onError(ERROR_CODE_NET_ERROR,ERROR_MSG_NET_ERROR,callContext);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Passes through the server's own return code and message instead of the local
                // codes.
                listener.onError(mtopResponse.getRetCode(),mtopResponse.getRetMsg(),callContext);
            }
        });
    }

    /**
     * Replaces the identifier's list outright. It bypasses the version merge and does not write to
     * the preference store.
     */
    public void setMemCacheDatas(final String identifier,List<MessageSettingDO> datas){
        if(memCacheDatas!=null){
            memCacheDatas.put(identifier,datas);
        }
    }

    /**
     * 打开关闭某个开关
     * @param pushStatus 0=关 1=开
     */
    public void switchSettingBtn(final String switchType,final boolean pushStatus,final long version, final GetResultListener<List<MessageSettingDO>,Object> listener, final CallContext callContext){
        // The API name is checked before the identifier, the reverse of getPushSwitchData, so 402
        // is reported when both are missing.
        final String api= (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("message_setting_switch_api_key");
        if(TextUtils.isEmpty(api)){
            listener.onError(ERROR_CODE_API_NOT_REGISTERED,ERROR_MSG_API_NOT_REGISTERED,callContext);
            return;
        }
        final String identifier=callContext.getIdentifier();

        if(TextUtils.isEmpty(identifier)){
            listener.onError(ERROR_CODE_NO_IDENTIFIER,ERROR_MSG_NO_IDENTIFIER,callContext);
            return;
        }

        final PushSwitchListRequest pushSwitchListRequest=new PushSwitchListRequest();
        pushSwitchListRequest.setAPI_NAME(api);
        pushSwitchListRequest.setSwitchType(switchType);
        // Maps the boolean to the 1 (on) / 0 (off) values described in the Javadoc.
        pushSwitchListRequest.setPushStatus(pushStatus?1L:0L);
        pushSwitchListRequest.setVersion(version);

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(d_2.b(pushSwitchListRequest), PushSwitchListResponse.class, new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if(baseOutDo instanceof PushSwitchListResponse) {
                    PushSwitchListResponseData data=((PushSwitchListResponse) baseOutDo).getData();
                    if(data!=null&&data.result!=null&&!data.result.isEmpty()) {
                        // Merges first, then returns the whole merged memory list rather than the
                        // response. If memory had no list, the response list itself becomes the
                        // cache.
                        saveCacheDatas(data.result,identifier);
                        listener.onSuccess(getMemCacheDatas(identifier),callContext);
                        return;
                    }
                }
                listener.onError(ERROR_CODE_NET_ERROR,ERROR_MSG_NET_ERROR,callContext);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                listener.onError(mtopResponse.getRetCode(),mtopResponse.getRetMsg(),callContext);
            }
        });
    }

    private List<MessageSettingDO> getMemCacheDatas(final String identifier){
        return memCacheDatas.get(identifier);
    }


    /**
     * Returns the live map, not a copy, so changes made through it affect every later lookup.
     */
    public Map<String,List<MessageSettingDO>> getMemCacheObject(){
        return memCacheDatas;
    }
}
