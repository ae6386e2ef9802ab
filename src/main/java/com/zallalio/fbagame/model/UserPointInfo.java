/*
 * Adds a UserPointBean under data to BaseBean, holding cash, fillmoeny and membertime as Strings
 * and ispass and membertype as ints.
 */
package com.zallalio.fbagame.model;

/**
 * 用户积分，是否会员...信息
 */
public class UserPointInfo extends BaseBean {
    private UserPointBean data;

    public UserPointBean getData() {
        return data;
    }

    public void setData(UserPointBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing UserPointInfo; there is no
     * toString, so printing one shows Object's default form.
     */
    public class UserPointBean {
        /**
         * cash is text; arithmetic on it needs parsing first.
         */
        private String cash;//用户积分
        private String fillmoeny;//升级最低点数
        private int ispass;
        private String membertime;//会员到期时间
        /**
         * membertype defaults to 0 when never set, which reads the same as the value noted for an
         * ordinary user.
         */
        private int membertype;//会员类型0：普通用户，1：月度会员，2：永久会员

        public String getCash() {
            return cash;
        }

        public String getFillmoeny() {
            return fillmoeny;
        }

        public int getIspass() {
            return ispass;
        }

        public String getMembertime() {
            return membertime;
        }

        public int getMembertype() {
            return membertype;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public void setFillmoeny(String fillmoeny) {
            this.fillmoeny = fillmoeny;
        }

        public void setIspass(int ispass) {
            this.ispass = ispass;
        }

        public void setMembertime(String membertime) {
            this.membertime = membertime;
        }

        public void setMembertype(int membertype) {
            this.membertype = membertype;
        }
    }
}
