/*
 * Holds one points record, made of an int direction, an int consume, a remarks string and a long
 * addtime, with accessors and a toString for logging.
 */
package com.zallalio.fbagame.model;

public class PointsBean {

    private int direction;
    /**
     * consume is an int here, while RecordResponse.RecordData stores a field of the same name as a
     * String.
     */
    private int consume;
    private String remarks;
    /**
     * A long, so a value too large for an int is kept whole; it reads as 0 when unset.
     */
    private long addtime;

    public long getAddtime() {
        return addtime;
    }

    public int getConsume() {
        return consume;
    }

    public int getDirection() {
        return direction;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        return "PointsBean{" +
                "direction=" + direction +
                ", consume=" + consume +
                ", remarks='" + remarks + '\'' +
                ", addtime=" + addtime +
                '}';
    }
}
