/*
 * Carries only the integer result code of an install report, which stays 0 until it is set.
 */
package com.zallalio.fbagame.model;

/**
 * 安装上报的结果 (dot.gif)，code 200 或 501 表示已记录。
 */
public class InstallInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
