/*
 * Holds two text settings, isdown and isshow, with accessors and a toString showing both.
 */
package com.zallalio.fbagame.model;

/**
 * 单机游戏配置的 Bean
 */
public class SingleConfigBean {
    /**
     * No access modifier: these fields are package-private, so other classes in the model package
     * can read and write them directly, bypassing the setters.
     */
    String isdown; // 是否开启下载
    String isshow; // 是否开启显示

    public String getIsdown() {
        return isdown;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsdown(String isdown) {
        this.isdown = isdown;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    @Override
    public String toString() {
        return "SingleConfigBean{" +
                "isdown='" + isdown + '\'' +
                ", isshow='" + isshow + '\'' +
                '}';
    }
}
