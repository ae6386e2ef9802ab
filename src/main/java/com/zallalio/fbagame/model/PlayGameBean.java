/*
 * Extends BaseBean with one Data object holding three ints: total, online and cachrain. Neither
 * class overrides toString, so printing them shows only the class name and hash code.
 */
package com.zallalio.fbagame.model;

public class PlayGameBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * All three read as 0 when unset.
         */
        private int total;
        private int online;
        private int cachrain;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCachrain() {
            return cachrain;
        }

        public void setCachrain(int cachrain) {
            this.cachrain = cachrain;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
    }
}
