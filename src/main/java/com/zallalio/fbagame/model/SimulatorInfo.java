/*
 * Groups emulators by type: a status and msg pair plus a list of SimulatorTitle groups, each
 * naming a type in rname and listing its SimulatorBean entries in subdata. The toString methods
 * nest, so printing the whole object also prints every group and every bean through List.toString.
 */
package com.zallalio.fbagame.model;

import java.util.List;

public class SimulatorInfo {
    private List<SimulatorTitle> data;
    private String msg;
    /**
     * status is text, so a check against a code must compare strings.
     */
    private String status;

    public List<SimulatorTitle> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<SimulatorTitle> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Non-static inner class: an instance needs an enclosing SimulatorInfo, unlike a static nested
     * type.
     */
    public class SimulatorTitle {

        /**
         * rname : 模拟器类型
         * subdata : 该类型下的模拟器列表
         */

        private String rname;
        private List<SimulatorBean> subdata;

        public String getRname() {
            return rname;
        }

        public List<SimulatorBean> getSubdata() {
            return subdata;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public void setSubdata(List<SimulatorBean> subdata) {
            this.subdata = subdata;
        }

        @Override
        public String toString() {
            return "SimulatorTitle{" +
                    "rname='" + rname + '\'' +
                    ", subdata=" + subdata +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SimulatorInfo{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

}
