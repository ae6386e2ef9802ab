/*
 * Wraps a WeChat Pay order reply. A single DataBean holds the six strings a PayReq is filled from:
 * partner id, prepay id, package, nonce, timestamp and sign. All six are plain strings with no
 * checks.
 */
package com.zallalio.fbagame.model;

/**
 * 微信支付下单结果 (api/wxpay)，data 为 PayReq 所需字段。
 */
public class WxPayInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String partnerid;
        private String prepayid;
        /**
         * A Java field cannot be called package because it is a keyword, so this name holds the
         * package value.
         */
        private String packageValue;
        private String nonceStr;
        /**
         * Kept as a String, like the nonce and sign, so no number conversion happens here.
         */
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
