/*
 * A closed time range [startTime, endTime] with the set of ids it covers, as stored in MixInbox
 * lists. clone copies the id set so the copy can change on its own, while the three-argument
 * constructor keeps the set it is given and getIdSet hands out the set held.
 */
package com.taobao.message.ripple.segment;

import java.util.HashSet;
import java.util.Set;

/**
 * mixinbox消息段
 *
 */
public class Segment implements Cloneable{
    private long startTime;
    private long endTime;
    private Set<String> idSet = new HashSet<>();

    public Segment() {

    }

    public void addId(String id) {
        idSet.add(id);
    }

    public void addId(Set<String> id) {
        idSet.addAll(id);
    }

    @Override
    public Segment clone() {
        Segment segment = new Segment();
        segment.startTime = this.startTime;
        segment.endTime = this.endTime;
        segment.idSet = new HashSet<>(this.idSet);

        return segment;
    }

    public Segment(long startTime, long endTime, Set<String> idSet) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.idSet = idSet;
    }

    /**
     * True only when the id is in the set and time lies in the closed range: for [10,20], times 10
     * and 20 match and 21 does not.
     */
    public boolean contains(String id, long time) {
        return idSet.contains(id) && time >= startTime && time <= endTime;
    }


    public long getEndTime() {
        return endTime;
    }

    public Set<String> getIdSet() {
        return idSet;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        return "Segment{" +
                "type=16843169" +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", idSet=" + idSet +
                '}';
    }

}
