/*
 * Describes one saved file with five strings and two booleans, isDel and isDelShow, that start
 * false.
 */
package com.zallalio.fbagame.model;

public class SaveFileBean {
    private String name;
    private String time;
    /**
     * time and size are Strings, so comparing them directly compares text, and "9" sorts after
     * "10".
     */
    private String size;
    private String url;
    private String screen_url;
    /**
     * The explicit false matches the boolean default. The setters drop the is prefix, giving
     * setDel and setDelShow, while the getters keep it as isDel and isDelShow.
     */
    private boolean isDel = false;
    private boolean isDelShow = false;

    public String getName() {
        return name;
    }

    public String getScreen_url() {
        return screen_url;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDel() {
        return isDel;
    }

    public boolean isDelShow() {
        return isDelShow;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public void setDelShow(boolean delShow) {
        isDelShow = delShow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreen_url(String screen_url) {
        this.screen_url = screen_url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints all seven fields, both flags included, so the log line shows the bean's full state.
     */
    @Override
    public String toString() {
        return "SaveFileBean{" +
                "name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", size='" + size + '\'' +
                ", url='" + url + '\'' +
                ", screen_url='" + screen_url + '\'' +
                ", isDel=" + isDel +
                ", isDelShow=" + isDelShow +
                '}';
    }
}
