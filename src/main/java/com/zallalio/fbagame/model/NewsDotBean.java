/*
 * Wraps the unread-message dot reply. The nested DataBean holds a single int flag, isdo, and the
 * dot is shown when it is 1.
 */
package com.zallalio.fbagame.model;

/**
 * 未读消息红点 (api/usernewsdot)，isdo 为 1 时显示。
 */
public class NewsDotBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when unset, so the dot is not shown.
         */
        private int isdo;

        public int getIsdo() {
            return isdo;
        }

        public void setIsdo(int isdo) {
            this.isdo = isdo;
        }
    }
}
