/*
 * Buffers command sync models pushed over ACCS and decides, per batch, whether they can be stored
 * directly or a full sync is needed. put adds a model and immediately drains the whole buffer into
 * dealQueue1, which sorts the batch by its "im" sync id and checks that the ids are consecutive
 * and start one above the in-memory sync id. A continuous batch goes to the task executor; a gap
 * either triggers a sync or parks the batch for 500 ms, after which it is retried with forceSync
 * so it cannot wait a second time. init must run first because every store and sync call uses the
 * account triple it sets.
 */
package com.taobao.message.sync.sdk.pushandpull;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.TaskExecutorFacade;
import com.taobao.message.sync.sdk.SyncSdkFacade;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.util.SyncReqScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 接受Accs 的消息
 *
 * 接收Accs消息，连续则直接入库处理，如果入库错误或消息不连续，调用一次SYNC 进行补偿
 */
public class AccsDataBlockingQueue {


    //接受和发送的同步消息

    private static final String TAG = "AccsOnDataTask";

    /**
     * Milliseconds a batch with a gap waits in the buffer before it is retried with forceSync.
     */
    private static final long  DELAYTIME = 500;
    /**
     * Shared buffer touched by put, the delayed retry and startSync on different threads; the
     * copy-on-write list lets the unlocked clear in startSync and the size log run alongside
     * locked code without concurrent modification errors.
     */
    private List<CommandSyncModel> mAccsDatas = new CopyOnWriteArrayList<>();

    /**
     * True while a gapped batch waits; any batch drained meanwhile is put straight back so it
     * joins the retry instead of being judged alone. Volatile because the main-thread callback
     * resets it.
     */
    private volatile boolean blockDealQueue = false;
    /**
     * Stops a second delayed retry from being scheduled while one is already pending.
     */
    private volatile boolean delayingQueue = false;


    private int namespace;
    private int accountType;
    private String accountId;


    private Handler handler;


    //单例
    private AccsDataBlockingQueue() {


    }

    private static volatile AccsDataBlockingQueue instance;

    /**
     * Double-checked locking on the volatile field creates one shared instance lazily.
     */
    public static AccsDataBlockingQueue getInstance(){
        if(instance == null) {
            synchronized (AccsDataBlockingQueue.class) {
                if(instance == null) {
                    instance = new AccsDataBlockingQueue();
                }
            }
        }
        return instance;
    }





    /**
     * Not synchronized, and the values are later read from background tasks, so call it before the
     * first put.
     */
    public void init(int namespace, int accountType, String accountId){
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
    }


    /**
     * Synchronized so adding and draining happen as one step per caller; the whole buffer, not
     * only this model, is processed.
     */
    public synchronized void put(CommandSyncModel model) {
        mAccsDatas.add(model);
        notifyConsumer();
    }

    /***
     * 消息处理流程
     * 1、如果正在延时等待，直接放回队列
     * 2、不管连续与否，均先进行排序
     * 3、如果此时当前消息段为连续数据，进行处理业务，如果入库失败，调用一次sync 接口进行数据补偿
     * 4、如果消息段不连续
     *      4.1 forceSync 为true时调用一次sync 接口进行数据补偿
     *      4.2 否则缓存队列，500ms 后以forceSync 重新处理队列
     * @param list
     * @param forceSync
     */
    private void dealQueue1(List<CommandSyncModel> list, boolean forceSync){

        // Example: the buffer holds ids 103, 101, 102 and the memory id is 100; sorting gives 101,
        // 102, 103, which is continuous, so the batch is stored. With 101 and 103 instead and
        // forceSync false, both go back into the buffer and a retry is scheduled.
        if(list != null && !list.isEmpty()){

            // While blocked, the batch rejoins the buffer untouched so the pending retry picks it
            // up.
            if(blockDealQueue){
                mAccsDatas.addAll(list);
            }else{

                //Step1 排序
                sortAccsData(list);
                //Step2 判断是否连续
                //Step3 连续处理 不连续进行sync
                if(isAccsDataListConitnue(list)){

                    boolean result =  handleDataSyncModelList(list);
                    if(!result){
                        MessageLog.e(TAG,"AccsDataBlockingQueue 当前数据段连续，但是因为入库处理失败，调用sync进行补偿");
                        // A copy is passed because startSync clears the list it receives on a
                        // background thread, while the loop below still reads list.
                        startSync(new ArrayList<>(list));
                        if(!list.isEmpty()){

                            for(int i=0;i<list.size();i++){
                                CommandSyncModel syncModel = list.get(i);
                                IMUTMonitorManager.getInstance().commitMonitorFail(syncModel.getFromTaskId(), "201", "AccsDataBlockingQueue 当前数据段连续，但是因为入库处理失败，调用sync进行补偿", "200");
                            }
                        }
                    }
                }else{
                    if(forceSync){
                        //执行Sync吧
                        MessageLog.e(TAG,"AccsDataBlockingQueue 调用sync 进行处理");
                        // Only the delayed retry reaches here, so a gap that persists after the
                        // wait falls back to a sync and every model is reported to the monitor as
                        // failed.
                        startSync(new ArrayList<>(list));
                        if(!list.isEmpty()){
                            for(int i=0;i<list.size();i++){
                                CommandSyncModel syncModel = list.get(i);
                                IMUTMonitorManager.getInstance().commitMonitorFail(syncModel.getFromTaskId(), "51", "AccsDataBlockingQueue 调用sync 进行处理", "50");
                            }
                        }
                    }else{
                        // Blocking before re-adding makes every batch drained from now on wait for
                        // the same retry.
                        blockDealQueue = true;
                        mAccsDatas.addAll(list);
                        if(!delayingQueue){
                            delayingQueue = true;
                            MessageLog.e(TAG,"AccsDataBlockingQueue 不连续，启动延时流程");
                            // The timer runs on the main looper, but the retry itself is moved to
                            // the background pool so that storing happens off the main thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    // Flags are cleared before the retry so the retry batch is
                                    // processed instead of being parked again.
                                    delayingQueue = false;
                                    blockDealQueue = false;
                                    AccsDataThreadPool.doBackGroundTask(new BaseMsgRunnable() {
                                        @Override
                                        public void execute(){

                                            MessageLog.e(TAG,"AccsDataBlockingQueue 500ms延时结束，重新处理队列，此时queue 队列size "+(mAccsDatas!=null?mAccsDatas.size():"0"));

                                            // Takes the same monitor that put holds, so the retry
                                            // cannot interleave with a put.
                                            synchronized (AccsDataBlockingQueue.this) {
                                                dealQueue1(getAllAccsDatas(),true);
                                            }
                                        }
                                    });
                                }
                            },DELAYTIME);


                        }
                    }

                }

            }
        }else{
            MessageLog.e(TAG,"AccsDataBlockingQueue 队列是空的，直接返回");
        }
    }


    /**
     * Snapshots and empties the buffer as one step under the instance lock and returns a new list
     * that the caller owns.
     */
    private synchronized List<CommandSyncModel> getAllAccsDatas(){
        List<CommandSyncModel> allData = null;
        if(mAccsDatas != null){
            allData = new ArrayList<>(mAccsDatas);
            mAccsDatas.clear();
        }
        return allData;
    }


    /***
     * 当新的消息插入放到队列中唤醒消费者线程
     */
    private void notifyConsumer(){

        // Runs on the thread that called put while put's lock is held; forceSync is false so that
        // a gap first gets the delay.
        dealQueue1(getAllAccsDatas(),false);

    }




    /**
     * Ascending by im sync id; models whose id cannot be read get -1 and so sort first.
     */
    private void sortAccsData(List<CommandSyncModel> list){
        Collections.sort(list,new Comparator<CommandSyncModel>() {
            @Override
            public int compare(CommandSyncModel t0, CommandSyncModel t1) {
                long id0 = getSyncModelSyncId(t0);
                long id1 = getSyncModelSyncId(t1);
                return id0 > id1 ? 1 : (id0 == id1 ? 0 : -1);
            }
        });
    }




    /**
     * Returns -1 when the model, its body or its map is missing; otherwise it returns the value
     * stored under "im".
     */
    private long getSyncModelSyncId(CommandSyncModel syncModel){

        if(syncModel == null){
            return -1;
        }

        if(syncModel.getSyncBody() == null){
            return -1;
        }

        if(syncModel.getSyncBody().getTypeAndIdMap() == null){
            return -1;
        }
        return syncModel.getSyncBody().getTypeAndIdMap().get("im");
    }


    /**
     * 保存每条消息的im 同步id，并把有数据的消息交给任务执行器入库处理
     * @param syncModelList
     */
    private boolean handleDataSyncModelList(List<CommandSyncModel> syncModelList){


        // Empty input yields false; otherwise the method returns true, unless a debug build throws
        // for a model without data.
        if(syncModelList == null || syncModelList.isEmpty()){
            return false;
        }

        List<BizModel> bizModels = new ArrayList<>();
        for(CommandSyncModel syncModel : syncModelList){



            if(syncModel == null){
                continue;
            }


            // The in-memory sync id advances for every model, in sorted order, before its data is
            // checked, so the last model's id becomes the new mark that the next continuity check
            // compares against.
            long imSyncId = syncModel.getSyncBody().getTypeAndIdMap().get("im");
            SyncDataSource.getInstance().saveMemSyncId(namespace,accountType,accountId,"im",imSyncId);
            if(syncModel.getSyncBody() != null && !TextUtils.isEmpty(syncModel.getBizDataV2())){


                BizModel bizModel = new BizModel(imSyncId, 1,
                        syncModel.getBizDataV2());
                bizModel.setFirstSync(false);
                bizModel.setHasMore(false);
                bizModels.add(bizModel);
                bizModel.setFromTaskId(syncModel.getFromTaskId());
                IMUTMonitorManager.getInstance().updateMonitorProgressStep(syncModel.getFromTaskId(), "20");
            }else{
                if(Env.isDebug()){
                    throw  new RuntimeException("syncModel.body or syncModel.data is null");
                }else{
                    MessageLog.e(TAG,"AccsDataBlockingQueue syncModel.body or syncModel.data is null");
                    IMUTMonitorManager.getInstance().commitMonitorFail(syncModel.getFromTaskId(), "error-21", "AccsDataBlockingQueue syncModel.body or syncModel.data is null", "20");
                }
            }
        }

        // All collected models go to the executor as one task with a fresh random id, and the
        // request scene is taken from the first model's source only.
        if(!bizModels.isEmpty()){
            String taskId =  String.valueOf(UUID.randomUUID());
            MessageLog.i(TAG,"AccsDataBlockingQueue bizModels 往数据MessageAndSessionTask 处理 bizModels size： "+bizModels.size());
            SyncReqScene syncReqScene = SyncReqScene.parseFromSource(syncModelList.get(0).getSource());
            TaskExecutorFacade.getInstance().execute(namespace,accountType,accountId,"im",bizModels,false,taskId,syncReqScene,null);
        }
        return true;


    }



    /***
     * 确保数据同步Id 连续，且第一条数据的同步Id 等于本地同步id+1
     * @param syncModelList
     * @return
     */
    private boolean isAccsDataListConitnue(List<CommandSyncModel> syncModelList){


        // Example: ids 5, 6, 7 pass the first loop; with memory id 4 the head check gives 5 - 4 =
        // 1 and returns true, and with memory id 3 it gives 2 and returns false.
        if (syncModelList == null || syncModelList.isEmpty()) {
            return false;
        }
        // -1 marks that no id has been read yet.
        long lastSyncId = -1;

        for(CommandSyncModel syncModel : syncModelList) {

            if (lastSyncId == -1) {
                lastSyncId = getSyncModelSyncId(syncModel);
            } else {
                long currentSyncId = getSyncModelSyncId(syncModel);
                if(currentSyncId - lastSyncId != 1){
                    return false;
                }else{
                    lastSyncId = currentSyncId;
                }
            }
        }

        long currentSyncId =SyncDataSource.getInstance().getMemSyncId(namespace,accountType,accountId,"im");
        if(getSyncModelSyncId(syncModelList.get(0))-currentSyncId == 1){//校验高水位完整性
            return true;
        }
        return false;
    }



    /**
     * Runs the sync with arguments 4 and true on the background pool, then clears both the copy
     * and the shared buffer, so models put while the sync ran are removed from the buffer as well.
     */
    private void startSync(List<CommandSyncModel> allData) {


        AccsDataThreadPool.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute(){
                SyncSdkFacade.getInstance().sync(namespace,accountType,accountId,4,true);
                allData.clear();
                mAccsDatas.clear();

            }
        });


    }




}
