/*
 * Wraps a list of CommentBean entries with a message, a status string and an int pinnum; the list
 * is stored and returned as the same reference, and this pinnum is separate from each entry's own
 * pinnum.
 */
package com.zallalio.fbagame.model;

import java.util.List;

public class CommentInfoBean {
    private List<CommentBean> data;
    private String msg;
    private int pinnum;
    private String status;

    public List<CommentBean> getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getPinnum() {
        return this.pinnum;
    }

    public String getStatus() {
        return this.status;
    }

    public void setData(List<CommentBean> list) {
        this.data = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPinnum(int pinnum) {
        this.pinnum = pinnum;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
