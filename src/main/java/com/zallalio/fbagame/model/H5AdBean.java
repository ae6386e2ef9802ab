/*
 * Holds a BaseBean response with an isshow int and a DataBean of three strings: banner, startpage
 * and vertical.
 */
package com.zallalio.fbagame.model;

public class H5AdBean extends BaseBean {

    private DataBean data;
    private int isshow;//是否在展示广告

    public DataBean getData() {
        return data;
    }

    /**
     * isshow is an int flag, not a boolean; nothing here maps its values.
     */
    public int getIsshow() {
        return isshow;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    /**
     * DataBean is an inner, non-static class, so every instance is tied to an enclosing H5AdBean.
     */
    public class DataBean {
        private String banner;
        private String startpage;
        private String vertical;

        public String getBanner() {
            return banner;
        }

        public String getStartpage() {
            return startpage;
        }

        public String getVertical() {
            return vertical;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setStartpage(String startpage) {
            this.startpage = startpage;
        }

        public void setVertical(String vertical) {
            this.vertical = vertical;
        }
    }
}
