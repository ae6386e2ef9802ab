/*
 * Wraps a scratch card or red-packet rain reply. The nested Data carries only the card id, as a
 * String.
 */
package com.zallalio.fbagame.model;

/**
 * 刮刮卡/红包雨结果，nums 为所得数量，data.id 为刮刮卡id。
 */
public class ScrachBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
