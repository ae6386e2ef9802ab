/*
 * Wraps replies whose data is a single String: the user's unique id, unionid.
 */
package com.zallalio.fbagame.model;

/**
 * 注册、绑定、上传等的结果，data 为用户唯一id (unionid)。
 */
public class UserIdBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
