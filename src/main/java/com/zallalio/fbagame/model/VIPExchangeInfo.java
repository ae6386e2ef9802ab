/*
 * Data holder for a response carrying a list of entries, each with point, money and name strings.
 * Setters fill it and the toString methods print the list and each entry for logging.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.List;

public class VIPExchangeInfo extends BaseBean {

    /**
     * Stays null until setData is called; getData hands back this same list, so callers share it.
     */
    List<VIPListData> data;

    public List<VIPListData> getData() {
        return data;
    }

    public void setData(List<VIPListData> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "VIPExchangeInfo{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested, so entries can be built without an outer instance; every field is kept as a
     * String with no numeric parsing.
     */
    public static class VIPListData {
        private String point;
        private String money;
        private String name;

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getPoint() {
            return point;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        @Override
        public String toString() {
            return "VIPListData{" +
                    "point='" + point + '\'' +
                    ", money='" + money + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
