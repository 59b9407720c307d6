/*
 * Keeps, for each integer type, a time-ordered list of segments, each a closed time range with a
 * set of ids, and merges each new range into it so that touching or overlapping ranges become one.
 * The three mutators take the write lock, while isContainSegment, the public findSegment overloads
 * and toJSONString take the read lock; the private helpers they call assume the lock is already
 * held. appendSegment stretches the incoming start back to the last segment before merging, and
 * replaceSegment drops the type's list first. State is written to and rebuilt from JSON through
 * the Info holder.
 */
package com.taobao.message.ripple.segment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.type.FetchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * inbox的多段消息合并组合版
 * 同key的两段合并:
 * 扩大开区间[start-1,end+1]后判断是否crossed
 */
public class MixInbox {

    private static final boolean CHECK_SINGLE = false;


    /**
     * Type read by getSegmentList; other types may be stored in the same map.
     */
    public static final int DEFAULT_TYPE = 0;
    private String mKey;
    /**
     * Each list is kept in ascending start order by the private addSegment, which merges or
     * inserts in place rather than appending at the end.
     */
    private Map<Integer, List<Segment>> mType2SegmentListMap;
    private String mVersion;

    /**
     * Guards the map and the lists inside it; the private *Impl methods and findSegment(type,
     * start, end) never lock on their own.
     */
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    public static MixInbox create(String version, String key) {
        return new MixInbox(version, key, new HashMap<Integer, List<Segment>>(8));
    }

    private MixInbox(String version, String key, Map<Integer, List<Segment>> type2SegmentListMap) {
        mVersion = version;
        mKey = key;
        if (type2SegmentListMap != null) {
            mType2SegmentListMap = type2SegmentListMap;
        }
    }

    /**
     * The map from the parsed Info becomes this inbox's live state as is, so restored lists are
     * the ones later merges change.
     */
    public static MixInbox createWithJSON(String json) {
        Info info = JSON.parseObject(json, Info.class);
        MixInbox ret = new MixInbox(info.version, info.key, info.type2SegmentListMap);

        return ret;
    }

    public MixInbox() {
        mKey = "";
        mType2SegmentListMap = new HashMap<>();
    }


    private void unlockRead() {
        mReadWriteLock.readLock().unlock();
    }
    private void unlockWrite() {
        mReadWriteLock.writeLock().unlock();
    }
    private void lockRead() {
        mReadWriteLock.readLock().lock();
    }
    private void lockWrite() {
        mReadWriteLock.writeLock().lock();
    }

    public boolean addSegment(int type, Segment incomingSegment) {
        boolean merged = false;
        lockWrite();
        try {
            merged = addSegmentImpl(type, incomingSegment);
        } finally {
            unlockWrite();
        }
        return merged;
    }

    public boolean appendSegment(int type, Segment incomingSegment) {
        boolean merged = false;
        lockWrite();
        try {
            merged = appendSegmentImpl(type, incomingSegment);
        } finally {
            unlockWrite();
        }
        return merged;
    }

    /**
     * Dropping the type's list first leaves the incoming segment as the only segment of that type,
     * whatever was stored before.
     */
    public boolean replaceSegment(int type, Segment incomingSegment) {
        boolean merged = false;
        lockWrite();
        try {
            mType2SegmentListMap.remove(type);
            merged = addSegmentImpl(type, incomingSegment);
        } finally {
            unlockWrite();
        }
        return merged;
    }

    public boolean isContainSegment(int type, Segment segment) {
        boolean contain = false;
        lockRead();
        try {
            contain = isContainSegmentImpl(type, segment);
        } finally {
            unlockRead();
        }
        return contain;
    }


    /**
     * Closed ranges overlap when each starts no later than the other ends, and a shared endpoint
     * counts: [10,20] and [20,30] cross, [10,20] and [21,30] do not.
     */
    private boolean isSegmentCross(long startA, long endA, long startB, long endB) {
        return (endA >= startB)&& (startA <= endB);
    }

    /**
     * Inclusive containment: [10,20] contains [10,20] and [12,15], but not [5,15].
     */
    private boolean isContainSegment(long outerStart, long outerEnd, long innerStart, long innerEnd) {
        return outerStart <= innerStart && outerEnd >= innerEnd;
    }

    private boolean isContainSegmentImpl(int type, Segment segment) {
        if (segment == null) {
            return false;
        }
        return findSegment(type, segment.getStartTime(), segment.getEndTime()) != null;
    }

    /**
     * Creates the type's list on first use, then reports true whatever the private addSegment
     * returns.
     */
    private boolean addSegmentImpl(int type, Segment incomingSegment) {
        if(mType2SegmentListMap.get(type) == null){
            List<Segment> segmentListTemp = new ArrayList<Segment>();
            mType2SegmentListMap.put( type, segmentListTemp);
        }
        addSegment(mType2SegmentListMap.get(type), incomingSegment);
        return true;
    }

    private boolean appendSegmentImpl(int type, Segment incomingSegment) {
        List<Segment> segmentList = mType2SegmentListMap.get(type);
        if (segmentList == null) {
            List<Segment> segmentListTemp = new ArrayList<Segment>();
            mType2SegmentListMap.put(type, segmentListTemp);
        } else if (!segmentList.isEmpty()) {
            //追加时把起始时间扩展到最后一段的起始时间,使其与最后一段合并
            Segment lastSegment = segmentList.get(segmentList.size() - 1);
            // Cloning leaves the caller's segment unchanged; MixInboxHelper passes the same
            // segment object to several inboxes.
            incomingSegment = incomingSegment.clone();
            // With the start moved to at most the last segment's start, the incoming range crosses
            // the last segment whenever its end is not below that start minus one. Example: last
            // [100,200] and incoming [300,400] become [100,400] and merge into one [100,400].
            incomingSegment.setStartTime(Math.min(lastSegment.getStartTime(), incomingSegment.getStartTime()));
        }
        addSegment(mType2SegmentListMap.get(type), incomingSegment);
        return true;
    }

    /**
     * Builds a new segment from the earlier of the two starts to the later of the two ends,
     * holding the union of the ids; a null neighbour is skipped.
     */
    private Segment mergeSegment(Segment incomingSegment, @Nullable Segment minStartSegment, @Nullable Segment maxEndSegment) {
        long startTime = minStartSegment != null
                ? Math.min(incomingSegment.getStartTime(), minStartSegment.getStartTime())
                : incomingSegment.getStartTime();
        long endTime = maxEndSegment != null
                ? Math.max(incomingSegment.getEndTime(), maxEndSegment.getEndTime())
                : incomingSegment.getEndTime();
        Segment mergedSegment = new Segment();
        mergedSegment.setStartTime(startTime);
        mergedSegment.setEndTime(endTime);
        mergedSegment.getIdSet().addAll(incomingSegment.getIdSet());
        if (minStartSegment != null) {
            mergedSegment.getIdSet().addAll(minStartSegment.getIdSet());
        }
        if (maxEndSegment != null) {
            mergedSegment.getIdSet().addAll(maxEndSegment.getIdSet());
        }
        return mergedSegment;
    }


    /**
     * 将单个segment添加到segmentList
     * @param segmentList
     * @param incomingSegment
     */
    private boolean addSegment(@NonNull List<Segment> segmentList, Segment incomingSegment) {
        int minIndex = -1;
        int count = 0;
        if(incomingSegment == null){
            return false;
        }
        // Finds the first segment that crosses the incoming range widened by one on each side, and
        // counts every crossing segment. Example: list [10,20],[30,40] and incoming [21,29],
        // widened to [20,30], cross both, so minIndex is 0 and count is 2.
        for (int i = 0; i < segmentList.size(); i++) {
            //这里的end时间扩大1,是为了碰到同一时间的消息仍可以合并segment
            if (isSegmentCross(segmentList.get(i).getStartTime(), segmentList.get(i).getEndTime(), incomingSegment.getStartTime() - 1, incomingSegment.getEndTime() + 1)) {
                if (minIndex < 0) {
                    minIndex = i;
                }
                count++;
            }
        }
        //找到连续区间[minIndex,maxIndex]的进行合并
        if(minIndex >= 0){
            Segment minStartSegment = minIndex >= 0 ? segmentList.get(minIndex) : null;
            // Treating the crossing segments as one run from minIndex to minIndex+count-1 relies
            // on the list being sorted and non-overlapping, so that all segments touching one
            // interval sit next to each other.
            int maxIndex = minIndex + count - 1;
            Segment maxEndSegment = maxIndex < segmentList.size() ? segmentList.get(maxIndex) : null;
            // In the example the merged range is [10,40]. Ids of segments strictly inside the run
            // are added by the removal loop below, not by mergeSegment.
            Segment mergedSegment = mergeSegment(incomingSegment, minStartSegment, maxEndSegment);


            //删除区间内所有元素
            for (int i = maxIndex; i >= minIndex && i >= 0; i--) {
                // Removing from the highest index down keeps the lower indices valid while the run
                // is deleted.
                mergedSegment.getIdSet().addAll(segmentList.remove(i).getIdSet());
            }
            //添加新元素
            segmentList.add(minIndex >= 0 ? minIndex : 0, mergedSegment);


        }else{
            //因为list为按时间升序排列,因此这里要处理两种情况
            if (segmentList.isEmpty()) {
                //列表为空直接添加
                segmentList.add(incomingSegment);

            }else if(incomingSegment.getEndTime() < segmentList.get(0).getStartTime()){
                //比最旧的消息还要旧
                segmentList.add(0,incomingSegment);

            }else{
                //没找到重复的，新的一端，按时间顺序插入
                int insertIndex = 0;
                // Inserts before the first segment whose start is not earlier than the incoming
                // start: with [10,20],[50,60] and incoming [30,40], the index stops at 1.
                while (insertIndex < segmentList.size() && segmentList.get(insertIndex).getStartTime() < incomingSegment.getStartTime()) {
                    insertIndex++;
                }
                segmentList.add(insertIndex, incomingSegment);
            }
        }

        return true;
    }

    @Nullable
    public Segment findSegment(int type, long time) {
        Segment segment = null;
        lockRead();
        try {
            // A point lookup is a containment query on the zero-length range [time,time], so it
            // returns the first segment whose closed range includes time.
            segment = findSegment(type, time, time);
        } finally {
            unlockRead();
        }
        return segment;
    }

    public Segment findSegment(int type, FetchType fetchType) {
        lockRead();
        try {
            List<Segment> segmentList = mType2SegmentListMap.get(type);
            if (segmentList == null || segmentList.isEmpty()) {
                return null;
            }
            // FetchTypeNew picks the last, latest segment; any other fetch type, null included,
            // picks the earliest.
            if (FetchType.FetchTypeNew.equals(fetchType)) {
                return segmentList.get(segmentList.size() - 1);
            }
            return segmentList.get(0);
        } finally {
            unlockRead();
        }
    }

    @Nullable
    private Segment findSegment(int type, long startTime, long endTime) {
        List<Segment> segmentList = mType2SegmentListMap.get(type);
        if (segmentList == null) {
            return null;
        }
        for (Segment segment : segmentList) {
            if (isContainSegment(segment.getStartTime(), segment.getEndTime(), startTime, endTime)) {
                return segment;
            }
        }
        return null;
    }

    public String toJSONString() {
        String jsonText = null;
        lockRead();
        try {
            Info info = new Info();
            info.key = mKey;
            info.version = mVersion;
            // The live map is serialized while the read lock keeps writers out.
            info.type2SegmentListMap = mType2SegmentListMap;
            jsonText = JSON.toJSONString(info);
        } finally {
            unlockRead();
        }
        return jsonText;
    }

    /**
     * Public-field holder used as the JSON shape for both toJSONString and createWithJSON.
     */
    public static class Info {
        public String version;
        public String key;
        public Map<Integer, List<Segment>> type2SegmentListMap;

        private Info() {
        }
    }

    public String getVersion() {
        return mVersion;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Returns the live DEFAULT_TYPE list, or null if that type has none; no lock is taken.
     */
    @Nullable
    public List<Segment> getSegmentList() {
        return mType2SegmentListMap.get(MixInbox.DEFAULT_TYPE);
    }

}
