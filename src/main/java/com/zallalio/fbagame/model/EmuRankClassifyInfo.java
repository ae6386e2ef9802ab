/*
 * One response shape serves both endpoints: BaseBean's shared fields plus a data list of
 * ColumnBean items. Their id, title and remarks line up with the id, title and remarks parameters
 * of FragmentFactory.createRankFragment. Accessors only; data is null until set.
 */
package com.zallalio.fbagame.model;

import java.util.List;

/**
 * 排行榜分类 (api/newrank) 与榜单 (api/newranknum)。
 */
public class EmuRankClassifyInfo extends BaseBean {

    private List<ColumnBean> data;

    public List<ColumnBean> getData() {
        return data;
    }

    public void setData(List<ColumnBean> data) {
        this.data = data;
    }

    public static class ColumnBean {

        private String id;
        private String title;
        private String remarks;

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

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
