/*
 * Response shape for a post's comments: BaseBean's shared fields, a total, and a data list of
 * comment items carrying id, avatar, username, msg and dignum. Plain accessors only; data is null
 * until set.
 */
package com.zallalio.fbagame.model;

import java.util.List;

/**
 * 帖子评论列表 (api/squarenewlist)，total 为评论总数。
 */
public class CommentItemBean extends BaseBean {

    /**
     * Kept apart from data, so data.size() counts only the items this bean holds, not the total;
     * as a String it needs parsing before any arithmetic.
     */
    private String total;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String avatar;
        private String username;
        private String msg;
        /**
         * A String like total, so it needs parsing before it can be incremented or compared as a
         * number.
         */
        private String dignum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDignum() {
            return dignum;
        }

        public void setDignum(String dignum) {
            this.dignum = dignum;
        }
    }
}
