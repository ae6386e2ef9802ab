/*
 * Wraps the prize list for the wheel or grid draw. The top-level num is an int count of draws
 * left, and data holds one LuckZListBean per prize with its image, name and amount.
 */
package com.zallalio.fbagame.model;

import java.util.List;

/**
 * 转盘/九宫格奖品列表，num 为剩余抽奖次数。
 */
public class LuckZListInfo extends BaseBean {

    private int num;
    private List<LuckZListBean> data;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<LuckZListBean> getData() {
        return data;
    }

    public void setData(List<LuckZListBean> data) {
        this.data = data;
    }

    public static class LuckZListBean {

        private String img;
        private String name;
        /**
         * This is the prize amount, which is different from the outer draw count. It is kept as a
         * String, so any arithmetic needs parsing first.
         */
        private String num;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
