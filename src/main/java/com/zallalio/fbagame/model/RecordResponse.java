/*
 * Extends BaseBean with a list of RecordData rows. Each row holds an int direction, a String
 * consume, a String remarks and a long addtime.
 */
package com.zallalio.fbagame.model;

import java.util.List;

public class RecordResponse extends BaseBean {

    /**
     * No access modifier, so code in this package may assign data directly without going through
     * setData.
     */
    List<RecordData> data;

    public List<RecordData> getData() {
        return data;
    }

    public void setData(List<RecordData> data) {
        this.data = data;
    }

    public static class RecordData {

        private int direction;
        private String consume;
        private String remarks;
        private long addtime;

        public long getAddtime() {
            return addtime;
        }

        public String getConsume() {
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

        public void setConsume(String consume) {
            this.consume = consume;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * addtime is wrapped in quotes although it is a long, and consume is not quoted although
         * it is a String, for example RecordData{direction=1, consume=5, remarks='x',
         * addtime='0'}.
         */
        @Override
        public String toString() {
            return "RecordData{" +
                    "direction=" + direction +
                    ", consume=" + consume +
                    ", remarks='" + remarks + '\'' +
                    ", addtime='" + addtime + '\'' +
                    '}';
        }
    }
}
