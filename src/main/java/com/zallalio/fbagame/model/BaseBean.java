/*
 * Common base carrying status, msg, nums and fillmoeny as strings, which subclasses such as
 * CashStreamInfo and CustomRecommendBean inherit alongside their own data lists.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

public class BaseBean {
    private String fillmoeny;
    private String msg;
    private String nums;
    private String status;

    public String getFillmoeny() {
        return this.fillmoeny;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getNums() {
        return this.nums;
    }

    public String getStatus() {
        return this.status;
    }

    public void setFillmoeny(String fillmoeny) {
        this.fillmoeny = fillmoeny;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The parameter is named num but the value is stored in nums, which getNums returns.
     */
    public void setNums(String num) {
        this.nums = num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Subclasses can place this text in front of their own, as CustomRecommendBean.toString does.
     */
    @NonNull
    @Override
    public String toString() {
        return "BaseBean{status='" + this.status + '\'' + ", msg='" + this.msg + '\'' + ", fillmoeny='" + this.fillmoeny + '\'' + ", nums='" + this.nums + '\'' + '}';
    }
}
