/*
 * Wraps a wheel-draw reply. It adds one DataBean to BaseBean's fields, naming the winning slot id,
 * the amount num and the prize type.
 */
package com.zallalio.fbagame.model;

/**
 * 转盘抽奖结果 (api/dozhuanpan)，id 为中奖格子 (从 0 起)。
 */
public class LuckResponse extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The slot index counts from 0. Because it is an int, it reads 0 when unset, and that is
         * the same value as the first slot.
         */
        private int id;
        private String num;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
