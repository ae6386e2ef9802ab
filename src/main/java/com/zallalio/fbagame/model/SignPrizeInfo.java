package com.zallalio.fbagame.model;

import java.util.ArrayList;

/**
 * Description : 签到奖励
 */
public class SignPrizeInfo extends BaseBean {

    /**
     * An ArrayList of SignPrizeBean rows, each holding three ints and a String reward; it stays
     * null until setData runs.
     */
    private ArrayList<SignPrizeBean> data;

    public ArrayList<SignPrizeBean> getData() {
        return data;
    }

    public void setData(ArrayList<SignPrizeBean> data) {
        this.data = data;
    }

    /**
     * Does not override toString, so printing the list shows class names and hash codes rather
     * than field values.
     */
    public static class SignPrizeBean {

        /**
         * isdo, pass and num read as 0 when unset, so a row built without them cannot be told
         * apart from one with explicit zeros.
         */
        private int isdo;
        private int pass;
        private int num;
        private String reward;

        public int getIsdo() {
            return isdo;
        }

        public int getNum() {
            return num;
        }

        public int getPass() {
            return pass;
        }

        public String getReward() {
            return reward;
        }

        public void setIsdo(int isdo) {
            this.isdo = isdo;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }
    }
}
