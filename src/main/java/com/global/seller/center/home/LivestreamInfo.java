/*
 * Serializable data model for a live-stream list response, filled by JSON mapping onto its public
 * fields. It holds an array of room models, a total count and a result code. Each Model turns its
 * start and end time strings into Date objects on first request and caches them in private fields.
 * A time string is read first as epoch milliseconds, then as a date-time pattern in the GMT+8
 * zone, and otherwise the current time is used.
 */
package com.global.seller.center.home;

import common.seller.lib.base.foundation.core.util.DateUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class LivestreamInfo implements Serializable {

    /**
     * Rooms returned by the list request; LivestreamUtils asks for a page of one and reads only
     * element 0.
     */
    public Model[] model;

    public static class Model implements Serializable {
        public String gmtModifyTime;
        public long userId;
        public int totalJoinCount;
        public int channelId;
        public String startTime;
        public String haedPic;
        public String location;
        public StreamInfoList[] streamInfoList;
        public String appointmentTime;
        public String intro;
        public String title;
        public String sysTags;
        public boolean keepAlive;
        public int totalViewCount;
        public String userNick;
        /**
         * Cache filled lazily by getEndTime; it stays null until that getter first runs.
         */
        private Date endTimeDate;
        public String endTime;
        public String bizCode;
        public int onlineCount;
        public String uuid;
        public String gmtCreateTime;
        public CoverUrlMap coverUrlMap;
        public long liveId;
        public int praiseCount;
        public String roomStatus;
        public int roomType;
        public String replayUrl;
        private Date startTimeDate;
        public Features features;
        public String rotation;

        /**
         * Parses endTime once and caches the result. A numeric string such as "1000" becomes the
         * Date one second after the epoch. Non-numeric text goes to the date pattern. If that also
         * fails, or endTime is null (parseLong then throws, and parse throws
         * NullPointerException), the current time is stored. Because the cache is never cleared,
         * changing endTime afterwards does not change what this returns.
         */
        public Date getEndTime() {
            if (null == endTimeDate) {
                try {
                    long timeStamp = Long.parseLong(endTime);
                    endTimeDate = new Date(timeStamp);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        DateFormat sdf = DateUtils.createDateFormat("yyyyy-MM-dd HH:mm:ss");
                        // Text times are read as GMT+8 wall-clock time whatever the device's own
                        // zone is.
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        endTimeDate = sdf.parse(this.endTime);
                    } catch (ParseException | NullPointerException e1) {
                        endTimeDate = new Date();
                        e1.printStackTrace();
                    }
                }
            }
            return endTimeDate;
        }

        /**
         * Same lookup and caching as getEndTime, applied to startTime, except that the first parse
         * failure is not printed.
         */
        public Date getStartTime() {
            if (null == startTimeDate) {
                try {
                    long timeStamp = Long.parseLong(startTime);
                    startTimeDate = new Date(timeStamp);
                } catch (Exception e) {
                    try {
                        DateFormat sdf = DateUtils.createDateFormat("yyyyy-MM-dd HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        startTimeDate = sdf.parse(this.startTime);
                    } catch (ParseException | NullPointerException e1) {
                        startTimeDate = new Date();
                        e1.printStackTrace();
                    }
                }
            }
            return startTimeDate;
        }
    }

    /**
     * One entry per stream of a room; LivestreamUtils reads only the first entry's status and
     * liveUrl.
     */
    public static class StreamInfoList implements Serializable {
        public String playbackUrl;
        public String status;
        public ExtendProps extendProps;
        public int inputCodeLevel;
        public String inputStreamUrl;
        public String liveUrl;
        public String liveUUID;
        public String rotation;
        public String liveUrlHls;
    }

    public static class Features implements Serializable {
        public String supportAnchors;
        public String appointmentTime;
        public String node;
        public String ip;
        public String appName;
        public String keepAlive;
        public String app;
    }

    public static class CoverUrlMap implements Serializable {
        public String RATIO_16_9;
        public String RATIO_1_1;
    }

    public static class ExtendProps implements Serializable {
    }

    public static class ResultCode implements Serializable {
        public int errorCode;
        public String info;
    }

    public int totalCount;
    public ResultCode resultCode;
}
