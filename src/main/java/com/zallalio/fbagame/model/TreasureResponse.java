/*
 * Wraps a grid-draw reply as a list of LuckData results. Each result has a slot id, prize name,
 * integer amount and type.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

/**
 * 九宫格抽奖结果 (api/dotreasurelist)，id 为格子 (从 1 起)。
 */
public class TreasureResponse extends BaseBean {

    private ArrayList<LuckData> data;

    public ArrayList<LuckData> getData() {
        return data;
    }

    public void setData(ArrayList<LuckData> data) {
        this.data = data;
    }

    public static class LuckData {

        /**
         * Slots count from 1 here, unlike the 0-based ids in LuckResponse. An unset id is 0, which
         * matches no slot.
         */
        private int id;
        private String name;
        /**
         * This amount is an int, while TreasureBoxBean and LuckZListBean keep num as a String.
         */
        private int num;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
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
