/*
 * Wraps the auto-download reply. The nested DataBean holds a single downurl string, the address of
 * the game to download.
 */
package com.zallalio.fbagame.model;

/**
 * 自动下载的游戏地址 (api/wdjfast)。
 */
public class WdjDownBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String downurl;

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }
    }
}
