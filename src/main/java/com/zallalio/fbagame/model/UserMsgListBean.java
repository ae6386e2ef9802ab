/*
 * Holds one message with its reply fields, and nests further messages of the same type in subdata,
 * so a list of these forms a tree. Every field but subdata is a String, including flags such as
 * ishot and isadmin. toString follows subdata recursively, so printing a top entry prints its
 * whole subtree.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

/**
 * 用户留言
 */
public class UserMsgListBean {

    /**
     * id : 单个留言id
     * username : 单个留言用户名
     * msg : 单个留言内容
     * addtime : 单个留言时间
     * managermsg:管理员回复
     * ishot ： 是否是热门留言 1-是 0-否
     * images:用户上传的图片，多个图片用逗号分隔
     * updatetime:回复时间
     * unionid:用户id
     * isadmin:是否客服回复 1-是
     */

    private String id;
    private String username;
    private String msg;
    private String addtime;
    private String managermsg;
    /**
     * Flags like ishot and isadmin are Strings, so tests must use "1".equals(value), which also
     * copes with null, rather than ==.
     */
    private String ishot;
    /**
     * images is a single String; split it on commas to get each picture, e.g. "a.jpg,b.jpg" gives
     * two names.
     */
    private String images;
    private String updatetime;
    private String unionid;
    /**
     * pid is stored and returned as given; nothing here links it to id or to subdata.
     */
    private String pid;
    private String isadmin;
    private String gamename;//游戏名
    /**
     * Self-referencing list: each child can have its own subdata, and getSubdata returns the
     * stored list, so adding to it changes this message's children; null means no list was set.
     */
    private ArrayList<UserMsgListBean> subdata;

    public String getAddtime() {
        return addtime;
    }

    public String getGamename() {
        return gamename;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getIsadmin() {
        return isadmin;
    }

    public String getIshot() {
        return ishot;
    }

    public String getManagermsg() {
        return managermsg;
    }

    public String getMsg() {
        return msg;
    }

    public String getPid() {
        return pid;
    }

    public ArrayList<UserMsgListBean> getSubdata() {
        return subdata;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUsername() {
        return username;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsadmin(String isadmin) {
        this.isadmin = isadmin;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public void setManagermsg(String managermsg) {
        this.managermsg = managermsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSubdata(ArrayList<UserMsgListBean> subdata) {
        this.subdata = subdata;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Leaves out gamename, and recursion depth follows the nesting of subdata, so a very deep
     * chain could overflow the stack while printing.
     */
    @Override
    public String toString() {
        return "UserMsgListBean{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", msg='" + msg + '\'' +
                ", addtime='" + addtime + '\'' +
                ", managermsg='" + managermsg + '\'' +
                ", ishot='" + ishot + '\'' +
                ", images='" + images + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", unionid='" + unionid + '\'' +
                ", pid='" + pid + '\'' +
                ", isadmin='" + isadmin + '\'' +
                ", subdata=" + subdata +
                '}';
    }
}
