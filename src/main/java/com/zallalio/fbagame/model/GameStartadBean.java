/*
 * Nests a single DataBean under data that holds only a logo URL; read getData().getLogo() only
 * after checking data for null.
 */
package com.zallalio.fbagame.model;

/**
 * 游戏启动页背景 (api/gamestartad)。
 */
public class GameStartadBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String logo;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
