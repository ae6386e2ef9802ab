/*
 * Extends BaseBean with one DataBean holding three ints. The two toString methods nest, for
 * example OfflineBean{data=DataBean{num=2, point=10, isdo=0}}.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

public class OfflineBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        // A null data prints as data=null rather than throwing.
        return "OfflineBean{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * All three are ints, so an unset value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int num;
        private int point;
        private int isdo;

        public int getIsdo() {
            return isdo;
        }

        public int getNum() {
            return num;
        }

        public int getPoint() {
            return point;
        }

        public void setIsdo(int isdo) {
            this.isdo = isdo;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        @NonNull
        @Override
        public String toString() {
            return "DataBean{" +
                    "num=" + num +
                    ", point=" + point +
                    ", isdo=" + isdo +
                    '}';
        }
    }
}
