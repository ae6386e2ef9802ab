/*
 * Holds one user's head entry and orders entries by a numeric position stored as a String.
 * compareTo parses both positions and subtracts them, so sorting a list puts lower positions
 * first. A position that was never set keeps the default "17", and null or empty values are also
 * read as 17. The remaining fields are plain getters and setters, and toString prints all six
 * fields.
 */
package com.zallalio.fbagame.activity.netui.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class UserHeadListBean implements Serializable,Comparable<UserHeadListBean> {

    private String unionid;
    private String username;
    private String ipaddress;
    private String logo;
    private String type;
    /**
     * Starts at "17", so a fresh entry sorts after any entry whose position is below 17.
     */
    private String poistion = "17";

    public String getIpaddress() {
        return ipaddress;
    }

    public String getLogo() {
        return logo;
    }

    public String getPoistion() {
        return poistion;
    }

    public String getType() {
        return type;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUsername() {
        return username;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPoistion(String poistion) {
        this.poistion = poistion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "UserHeadListBean{" +
                "unionid='" + unionid + '\'' +
                ", username='" + username + '\'' +
                ", ipaddress='" + ipaddress + '\'' +
                ", logo='" + logo + '\'' +
                ", type='" + type + '\'' +
                ", poistion='" + poistion + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull UserHeadListBean o) {
        if(o != null){
            // Example: positions "3" and "17" give 3 - 17 = -14, so this entry sorts first. A
            // non-numeric position makes Integer.parseInt throw NumberFormatException out of
            // compareTo.
            return positionValue(this.getPoistion()) - positionValue(o.getPoistion());
        }
        // A missing or empty position on either side is compared as "17"; when the other object
        // is missing, this object sorts after it.
        return 17;
    }

    private static int positionValue(String poistion) {
        // Null is checked before equals, so a null position does not throw and is read as 17.
        return poistion == null || poistion.equals("") ? 17 : Integer.parseInt(poistion);
    }
}
