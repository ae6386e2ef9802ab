/*
 * Wraps a treasure-box reply. Data holds the amount num and the prize type, both as strings.
 */
package com.zallalio.fbagame.model;

/**
 * 开宝箱结果 (api/treasurebox)，type "1" 金币，"2" 红包。
 */
public class TreasureBoxBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String num;
        /**
         * "1" means coins and "2" means a red packet. WatchVideoBean reuses this same shape with
         * its own meaning for type.
         */
        private String type;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
