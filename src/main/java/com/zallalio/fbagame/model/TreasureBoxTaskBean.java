/*
 * Holds a Data block of six int counters on top of BaseBean. Every counter starts at 0 and stays 0
 * when never set, so an absent value and a real zero look the same. Each counter has a plain
 * getter and setter; ggk's accessors sit after the others.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

/**
 * 宝箱数量
 */
public class TreasureBoxTaskBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * total : 累计收益
         * watchvideoleadpoints : 广告视频数量
         * apartredenvelopes : 瓜分红包
         * crazysmashbox : 疯狂砸
         * treasurebox : 潘多拉宝箱-拆箱
         */

        private int total;
        /**
         * Like the other counters, it accepts any int, negative included; the setters store values
         * without checks.
         */
        private int watchvideoleadpoints;
        private int apartredenvelopes;
        /**
         * ggk is stored and read like the others but, unlike them, is not printed by toString.
         */
        private int ggk;
        private int crazysmashbox;
        private int treasurebox;



        /**
         * 累计收益
         *
         * @return _
         */
        public int getTotal() {
            return total;
        }

        /**
         * 广告视频数量
         *
         * @return _
         */
        public int getWatchvideoleadpoints() {
            return watchvideoleadpoints;
        }

        /**
         * 瓜分红包
         *
         * @return _
         */

        public int getApartredenvelopes() {
            return apartredenvelopes;
        }


        /**
         * Returns the crazysmashbox count as stored, with no checking or defaulting.
         */
        public int getCrazysmashbox() {
            return crazysmashbox;
        }

        /**
         * 潘多拉宝箱-拆箱
         *
         * @return _
         */

        public int getTreasurebox() {
            return treasurebox;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setWatchvideoleadpoints(int watchvideoleadpoints) {
            this.watchvideoleadpoints = watchvideoleadpoints;
        }

        public void setApartredenvelopes(int apartredenvelopes) {
            this.apartredenvelopes = apartredenvelopes;
        }

        public void setCrazysmashbox(int crazysmashbox) {
            this.crazysmashbox = crazysmashbox;
        }

        public void setTreasurebox(int treasurebox) {
            this.treasurebox = treasurebox;
        }


        public int getGgk() {
            return ggk;
        }

        public void setGgk(int ggk) {
            this.ggk = ggk;
        }

        /**
         * Output lists total, watchvideoleadpoints, apartredenvelopes, crazysmashbox and
         * treasurebox in that order, e.g. Data{total=0, ...} when nothing was set.
         */
        @NonNull
        @Override
        public String toString() {
            return "Data{" +
                    "total=" + total +
                    ", watchvideoleadpoints=" + watchvideoleadpoints +
                    ", apartredenvelopes=" + apartredenvelopes +
                    ", crazysmashbox=" + crazysmashbox +
                    ", treasurebox=" + treasurebox +
                    '}';
        }
    }
}
