/*
 * Extends BaseBean with two count strings and a list of InfoLxBean rows. Each row carries two int
 * flags and two strings. The values are only stored and returned; nothing here computes anything
 * from them.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

public class InfoIxInfo extends BaseBean {

    private String lxcount;
    private String upcount;
    /**
     * Typed as ArrayList rather than List, so setData accepts only an ArrayList; it stays null
     * until set.
     */
    private ArrayList<InfoLxBean> data;

    public ArrayList<InfoLxBean> getData() {
        return data;
    }

    public String getLxcount() {
        return lxcount;
    }

    public String getUpcount() {
        return upcount;
    }

    public void setData(ArrayList<InfoLxBean> data) {
        this.data = data;
    }

    public void setLxcount(String lxcount) {
        this.lxcount = lxcount;
    }

    public void setUpcount(String upcount) {
        this.upcount = upcount;
    }

    /**
     * A non-static inner class, so Java code creating one needs an enclosing InfoIxInfo, written
     * as info.new InfoLxBean(), and each instance keeps a reference to that outer object.
     */
    public class InfoLxBean {

        /**
         * isdo and is_today are ints and read as 0 when unset.
         */
        private int     isdo;
        private int     is_today;
        private String  reward;
        private String  prize;

        public int getIs_today() {
            return is_today;
        }

        public int getIsdo() {
            return isdo;
        }

        public String getPrize() {
            return prize;
        }

        public String getReward() {
            return reward;
        }

        public void setIs_today(int is_today) {
            this.is_today = is_today;
        }

        public void setIsdo(int isdo) {
            this.isdo = isdo;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        /**
         * prize is printed without quotes while reward is quoted, so a null prize shows as
         * prize=null and a null reward as reward='null'.
         */
        @Override
        public String toString() {
            return "InfoLxBean{" +
                    "isdo=" + isdo +
                    ", is_today=" + is_today +
                    ", reward='" + reward + '\'' +
                    ", prize=" + prize +
                    '}';
        }
    }
}
