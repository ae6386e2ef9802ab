/*
 * Record of a keyId, start and online times, a status, a phoneSign, an ip and a sign, which can be
 * filled field by field after the no-argument constructor or all at once through the
 * seven-argument constructor.
 */
package com.zallalio.fbagame.model;

public class DataInfo {
    /**
     * Boxed Long, so it can be null when no id has been assigned, unlike the two primitive long
     * times that default to 0.
     */
    private Long keyId;
    private long startTime;
    private long onlineTime;
    private String status;
    private String phoneSign;
    private String ip;
    private String sign;
    public DataInfo() {

    }

    public String getIp() {
        return this.ip;
    }

    public Long getKeyId() {
        return this.keyId;
    }

    public long getOnlineTime() {
        return this.onlineTime;
    }

    public String getPhoneSign() {
        return this.phoneSign;
    }

    public String getSign() {
        return this.sign;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPhoneSign(String phoneSign) {
        this.phoneSign = phoneSign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Arguments are taken in the same order as the field declarations and stored without checks.
     */
    public DataInfo(Long keyId, long startTime, long onlineTime, String status, String phoneSign,
            String ip, String sign) {
        this.keyId = keyId;
        this.startTime = startTime;
        this.onlineTime = onlineTime;
        this.status = status;
        this.phoneSign = phoneSign;
        this.ip = ip;
        this.sign = sign;
    }
}
