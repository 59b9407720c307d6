/*
 * Holds one device's identifiers (IMEI, IMSI, device id, utdid) together with when the record was
 * made and a check sum over them. It is a plain bean with no checks of its own: DeviceInfo fills
 * it from its preferences or saves it there, and DeviceInfo.computeCheckSum builds the CRC32 of
 * the four identifiers and the creation time, joined with '|'.
 */
package com.taobao.statistic.core;

/**
 * The device's identifiers that the statistics share between the apps on the device, with the
 * check sum that proves them whole.
 */
public class Device {
    private String imei;
    private String imsi;
    private String deviceId;
    private String utdid;
    /**
     * The setters never update this, so after any identifier or the creation time changes it must
     * be set again from computeCheckSum, or it no longer matches.
     */
    private long checkSum;
    private long createTimestamp;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public long getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(long checkSum) {
        this.checkSum = checkSum;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }
}
