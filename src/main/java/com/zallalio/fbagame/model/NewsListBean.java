/*
 * Wraps a news or activity list reply. It holds BaseBean's fields plus a list of DataBase items,
 * each with an id, title, logo, description and three times. Nothing is parsed here, and every
 * field, including the times, is kept as a String.
 */
package com.zallalio.fbagame.model;

import java.util.List;

/**
 * 消息/活动列表 (api/newslist)，时间为秒。
 */
public class NewsListBean extends BaseBean {

    private List<DataBase> data;

    public List<DataBase> getData() {
        return data;
    }

    public void setData(List<DataBase> data) {
        this.data = data;
    }

    public static class DataBase {

        private String id;
        private String title;
        private String logo;
        private String description;
        /**
         * addtime, startime and endtime are seconds held as strings. A millisecond-based time API
         * needs them parsed and multiplied by 1000 first, so "60" becomes 60000 ms.
         */
        private String addtime;
        private String startime;
        private String endtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getStartime() {
            return startime;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }
}
