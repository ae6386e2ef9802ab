/*
 * Wraps a login or bind reply. On top of BaseBean's fields it holds one nested DataBean with the
 * user's identity and profile, read through getData. Neither class has any logic, and every
 * profile field is a String that stays null when it is not set.
 */
package com.zallalio.fbagame.model;

/**
 * 登录/绑定结果 (api/login, api/wxlogin ...)，data 为用户信息。
 */
public class LoginInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The user record holds unionid, openid, phone, username and logo, each kept exactly as it was
     * set, with no trimming or checks.
     */
    public static class DataBean {

        private String unionid;
        private String openid;
        private String phone;
        private String username;
        private String logo;

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
