/*
 * Records which time ranges of which sessions have been stored, keeping one MixInbox per session
 * id through MixInboxDaoWrapper, and filters query results against those records.
 * saveMessageSegment groups messages by session, builds one segment spanning every message's send
 * time, applies it to each session's inbox in the chosen mode and writes the changed inboxes in
 * one batch. selectMessageInSegment loads a session's inbox, picks the newest segment or the one
 * holding a timestamp, and keeps local messages plus remote ones inside that segment.
 */
package com.taobao.message.ripple.segment.helper;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.db.dao.MixInboxDaoWrapper;
import com.taobao.message.ripple.segment.MixInbox;
import com.taobao.message.ripple.segment.Segment;
import com.taobao.message.ripple.segment.SegmentTypeConstant;
import com.taobao.message.ripple.utils.MixInboxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixInboxHelper {

    private static final String TAG = "MixInboxHelper";

    private static final String MIXINBOX_VERSION = "0";
    private static final boolean LOG_SWITCH = true;

    /**
     * Modes used by tryAddSegment: ADD merges by overlap, REPLACE drops existing segments of the
     * type first, APPEND also joins onto the last segment, NONE changes nothing.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_REPLACE = 1;
    public static final int MODE_APPEND = 2;
    public static final int MODE_NONE = 3;

    private MixInboxDaoWrapper mixInboxDaoWrapper;
    private String mIdentifier;
    public MixInboxHelper(String identifier) {
        mIdentifier = identifier;
        mixInboxDaoWrapper = new MixInboxDaoWrapper(mIdentifier);


    }

    @Nullable
    private MixInbox getMixInbox(String key, CallContext context){
        MixInbox mixInbox = null;
        MixInboxModel model = new MixInboxModel();
        model.setKey(key);

        // Only the first inbox parsed from the rows matching the key is used; no rows give null.
        List<MixInboxModel> mixInboxModelList = mixInboxDaoWrapper.query(model, -1, null, context);
        List<MixInbox> mixInboxList = MixInboxUtils.listParseMixInboxModelToMixInboxDo(mixInboxModelList);
        if(mixInboxList != null && mixInboxList.size() > 0){
            mixInbox = mixInboxList.get(0);
        }

        return mixInbox;
    }

    private MixInbox findIfNotCreateMixInbox(String key, CallContext context) {
        MixInbox mixInbox = null;
        mixInbox = getMixInbox(key, context);

        // A missing inbox and one stored under another version both yield a new, empty inbox, so
        // older segments are not carried over.
        if (mixInbox == null) {
            // 创建
            mixInbox = MixInbox.create(MIXINBOX_VERSION, key);
        } else if (!MIXINBOX_VERSION.equals(mixInbox.getVersion())) {
            // 版本不一致,重新创建
            mixInbox = MixInbox.create(MIXINBOX_VERSION, key);
        }
        return mixInbox;
    }

    @Nullable
    public Segment createMessageSegment(List<MessageModel> messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        Segment segment = new Segment();
        long smallestTime = Long.MAX_VALUE;
        long biggestTime = Long.MIN_VALUE;
        for (MessageModel m : messages) {
            // Any message without a positive send time makes the whole segment null, so nothing is
            // saved for the batch.
            if (m.getSendTime() <= 0) {
                return null;
            }

            if (m.getSendTime() < smallestTime) {
                smallestTime = m.getSendTime();
            }
            if (m.getSendTime() > biggestTime) {
                biggestTime = m.getSendTime();
            }

            // Ids are session ids, so the segment records which sessions the range covers; several
            // messages of one session add one id.
            segment.addId(SessionCodeConverter.getSessionId(m.getSessionCode()));
        }
        if (smallestTime > biggestTime) {
            return null;
        }
        if (segment.getIdSet() == null || segment.getIdSet().isEmpty()) {
            return null;
        }

        segment.setStartTime(smallestTime);
        segment.setEndTime(biggestTime);
        return segment;
    }

    /**
     * @param messages 消息列表
     * @return 是否成功
     */
    public boolean saveMessageSegment(List<MessageModel> messages, int mode, CallContext context) {
        for(MessageModel temp : messages){
            MessageLog.d(TAG, temp.getMessageCode() + "|" + temp.getSendTime());
        }

        boolean success = true;
        List<MixInbox> saveMixBoxList = new ArrayList<>();
        Map<String, List<MessageModel>> tempMap = splitBySessionId(messages);
        // One segment spanning all send times and holding all session ids is built once and
        // offered to each session's inbox. Example: session A at 100 and session B at 300 give
        // [100,300] with ids A and B for both inboxes.
        Segment segment = createMessageSegment(messages);
        for (Map.Entry<String, List<MessageModel>> it : tempMap.entrySet()) {
            MixInbox mixInbox = findIfNotCreateMixInbox(it.getKey(), context);
            if (mixInbox == null) {
                //我们没必要容错，如果尝试修复会造成情况更糟，当然后续可以加重试逻辑，我们直接抛出异常
                throw new RuntimeException("MixInbox drop!");
            }
            // With a null segment no inbox changes, and the method then returns true without
            // saving.
            if(segment != null && tryAddSegment(it.getKey(), mixInbox, SegmentTypeConstant.TYPE_MESSAGE, segment, mode)){
                saveMixBoxList.add(mixInbox);
            }
        }

        //save
        if(saveMixBoxList.size() > 0){
            success = saveMixInbox(saveMixBoxList, context);
        }

        return success;

    }

    @Nullable
    public MessageQueryResult selectMessageInSegment(String sessionId, long messageTimeStamp, List<MessageModel> messages, CallContext callContext) {
        if (sessionId == null) {
            return null;
        }
        MixInbox mixInbox = getMixInbox(sessionId, callContext);
        if (mixInbox != null) {
            Segment segment = null;
            // A negative timestamp asks for the newest segment; otherwise the segment containing
            // that timestamp is used.
            if (messageTimeStamp < 0) {
                segment = mixInbox.findSegment(SegmentTypeConstant.TYPE_MESSAGE, FetchType.FetchTypeNew);
            } else {
                segment = mixInbox.findSegment(SegmentTypeConstant.TYPE_MESSAGE, messageTimeStamp);
            }
            if(segment != null){
                return selectMessageInSegment(messages, segment);
            }
        }
        // With no inbox or no matching segment, filtering still runs with a null segment, keeping
        // only locally generated messages and reporting -1 bounds.
        return selectMessageInSegment(messages, null);
    }


    private boolean tryAddSegment(String sessionId, MixInbox mixInbox, int type, Segment segment,
                               int mode) {
        boolean success = false;
        boolean contain = false;
        // The JSON taken before the change is logged next to the JSON after it.
        String str = mixInbox.toJSONString();
        try {
            // A segment already fully inside a stored one leaves the inbox unchanged and makes the
            // result false, so that inbox is not saved.
            contain = mixInbox.isContainSegment(type, segment);
            if(contain){
                //do nothing
            }else if(mode == MODE_ADD){
                success = mixInbox.addSegment(type, segment);
            }else if (mode == MODE_APPEND) {
                success = mixInbox.appendSegment(type, segment);
            } else if (mode == MODE_REPLACE) {
                success = mixInbox.replaceSegment(type, segment);
            }else if(mode == MODE_NONE){
                //do nothing
            }
        } finally {
            if (LOG_SWITCH) {
                MessageLog.d(TAG, mixInbox.hashCode() + "|" + type + "|" + segment.toString() + "|" + str + "|" +
                        mixInbox.toJSONString());
            }
        }
        // True only for ADD, APPEND or REPLACE on a segment not already contained, since those
        // MixInbox calls always return true; MODE_NONE and unknown modes give false.
        if(success){
            //成功
            return true;
        }else{
            //失败或已包含,无需保存
            return false;
        }



    }

    /**
     * 保存mixInbox
     *
     * @param mixInboxList 待保存的mixInbox列表
     */
    private boolean saveMixInbox(List<MixInbox> mixInboxList, CallContext context) {
        // All changed inboxes are converted and written in one replaceBatch call, whose result
        // becomes this method's result.
        List<MixInboxModel> mixInboxModelList = MixInboxUtils
                .listParseMixInboxDoToMixInboxModel(mixInboxList);
        return mixInboxDaoWrapper.replaceBatch(mixInboxModelList, context);
    }

    private Map<String, List<MessageModel>> splitBySessionId(List<MessageModel> messages) {
        Map<String, List<MessageModel>> ret = new HashMap<>();

        // Groups messages by session id, keeping input order within each group.
        for (MessageModel m : messages) {
            String sessionId = SessionCodeConverter.getSessionId(m.getSessionCode());
            List<MessageModel> temp = ret.get(sessionId);
            if (temp == null) {
                temp = new ArrayList<>();
                ret.put(sessionId, temp);
            }
            temp.add(m);
        }
        return ret;
    }

    public void deleteAll(CallContext context) {
        mixInboxDaoWrapper.deleteAll(context);
    }


    /**
     * 筛选属于当前segment内的消息
     * @param messages
     * @param segment
     * @return
     */
    private MessageQueryResult selectMessageInSegment(List<MessageModel> messages, @Nullable Segment segment) {
        List<MessageModel> selectedMessages = new ArrayList<>();
        if (messages != null) {
            for (MessageModel m : messages) {
                // Locally generated messages are kept unchecked; remote ones need their session id
                // in the segment and a send time inside its closed range.
                if (m.getGenerateFromLocal()) {
                    selectedMessages.add(m);
                } else if (segment != null && segment.contains(SessionCodeConverter.getSessionId(m.getSessionCode()),
                        m.getSendTime())) {
                    //只有远端消息才进行segment校验
                    selectedMessages.add(m);
                }
            }
        }
        MessageQueryResult queryResult = new MessageQueryResult();
        queryResult.setMessages(selectedMessages);
        if(segment == null){
            queryResult.setSegmentStartTime(-1);
            queryResult.setSegmentEndTime(-1);
        }else{
            queryResult.setSegmentStartTime(segment.getStartTime());
            queryResult.setSegmentEndTime(segment.getEndTime());
        }
        return queryResult;
    }

    public boolean deleteBySessionId(List<String> sessionIds) {
        return mixInboxDaoWrapper.deleteBySessionId(sessionIds);
    }


}
