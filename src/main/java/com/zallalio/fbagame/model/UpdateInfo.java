/*
 * Holds an int code, a String status and a DataBean with the download link, a backup link, a
 * version code, an update log and two int settings. Both toString methods nest, so printing
 * UpdateInfo also prints its DataBean.
 */
package com.zallalio.fbagame.model;

/**
 * 升级信息
 */
public class UpdateInfo {

    /**
     * code is an int and status a String; neither is checked here, so callers decide which values
     * mean success.
     */
    private int code;
    private DataBean data;
    private String status;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "code=" + code +
                ", data=" + data +
                ", status='" + status + '\'' +
                '}';
    }

    public static class DataBean {
        /**
         * downlurl : 安装包下载地址
         * backupurl : 备用下载地址
         * versioncode : 版本号
         */

        private String downlurl;
        private String backupurl;
        /**
         * versioncode is text; comparing it with an installed version needs parsing, since string
         * order puts "10" before "9".
         */
        private String versioncode;
        /**
         * Declared as Object, so its runtime type depends on whoever set it; callers must check
         * with instanceof before casting, and toString prints it through its own toString or as
         * null.
         */
        private Object update_log;
        /**
         * Both ints read 0 when never set, so an unset is_force looks the same as an explicit 0.
         */
        private int is_force;
        private int is_update;

        public String getBackupurl() {
            return backupurl;
        }

        public String getDownlurl() {
            return downlurl;
        }

        public int getIs_force() {
            return is_force;
        }

        public int getIs_update() {
            return is_update;
        }

        public Object getUpdate_log() {
            return update_log;
        }

        public String getVersioncode() {
            return versioncode;
        }

        public void setBackupurl(String backupurl) {
            this.backupurl = backupurl;
        }

        public void setDownlurl(String downlurl) {
            this.downlurl = downlurl;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public void setUpdate_log(Object update_log) {
            this.update_log = update_log;
        }

        public void setVersioncode(String versioncode) {
            this.versioncode = versioncode;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "downlurl='" + downlurl + '\'' +
                    ", backupurl='" + backupurl + '\'' +
                    ", versioncode='" + versioncode + '\'' +
                    ", update_log=" + update_log +
                    ", is_force=" + is_force +
                    ", is_update=" + is_update +
                    '}';
        }
    }
}
