/*
 * Wraps an ArrayList of UserMsgListBean under data; toString prints each entry with its nested
 * replies.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

public class UserMsgListInfo {
    private ArrayList<UserMsgListBean> data;

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<UserMsgListBean> getData() {
        return data;
    }

    public void setData(ArrayList<UserMsgListBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserMsgListInfo{" +
                "data=" + data +
                '}';
    }
}
