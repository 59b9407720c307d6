/*
 * Mutable record of one detection outcome, tying a host and job to the network it ran on, the
 * measured attempts, loss and latency, success and completion flags, location fields and a
 * free-form JSON extra. Every field is public, so callers may assign values directly or through
 * the setters, which only assign and do no checking.
 */
package com.weltetor.alvinia;

import com.alibaba.fastjson.JSONObject;

public class DetectResult {
    public String host;
    public String jobId;
    public String remark;
    /**
     * Points back to the task that produced this result. The host and jobId fields are set on
     * their own, so nothing here keeps them in step with this task.
     */
    public DetectTask detectItem;
    public String network;
    public String netType;
    /**
     * Until their setters run, attempts, loss and latency read as zero and success and finished
     * read as false, so a fresh result looks like an unfinished failure.
     */
    public int attempts;
    public float loss;
    public double latency;
    public boolean success;
    public boolean finished;
    public String ip;
    public String az;
    public String region;
    /**
     * Kept as text and never parsed. The push path also reads detectCount as a string, so no
     * numeric range is enforced in the code shown.
     */
    public String detectCount;
    /**
     * A fastjson object for extra data; it stays null unless setExtra is called.
     */
    public JSONObject extra;

    public String getIp() {
        return ip;
    }

    public String getAz() {
        return az;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getNetwork() {
        return network;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getHost() {
        return host;
    }

    public double getLatency() {
        return latency;
    }

    public String getRegion() {
        return region;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setAz(String az) {
        this.az = az;
    }

    public void setDetectCount(String detectCount) {
        this.detectCount = detectCount;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDetectItem(DetectTask detectItem) {
        this.detectItem = detectItem;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setLatency(double latency) {
        this.latency = latency;
    }

    public void setLoss(float loss) {
        this.loss = loss;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
