/*
 * Extends BaseBean with an int showtype and one QudaoPlayBean holding five strings. Both classes
 * only store values, and the outer toString nests the inner one.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

public class QudaoPlayInfo extends BaseBean {
    private QudaoPlayBean data;
    /**
     * The explicit 0 is also the int default, so an unset showtype reads as 0 either way.
     */
    private int showtype=0;

    public QudaoPlayBean getData() {
        return data;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setData(QudaoPlayBean data) {
        this.data = data;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    @NonNull
    @Override
    public String toString() {
        return "QudaoPlayInfo{" +
                "data=" + data +
                ", showtype=" + showtype +
                '}';
    }

    /**
     * A non-static inner class, so Java code creating one needs an existing QudaoPlayInfo, written
     * as info.new QudaoPlayBean(), and each instance keeps a reference to that outer object.
     */
    public class QudaoPlayBean {

        private String banner;
        private String horid;
        private String verid;
        private String inpuid;
        private String startpage;

        public String getBanner() {
            return banner;
        }

        public String getHorid() {
            return horid;
        }

        public String getInpuid() {
            return inpuid;
        }

        public String getStartpage() {
            return startpage;
        }

        public String getVerid() {
            return verid;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setHorid(String horid) {
            this.horid = horid;
        }

        public void setInpuid(String inpuid) {
            this.inpuid = inpuid;
        }

        public void setStartpage(String startpage) {
            this.startpage = startpage;
        }

        public void setVerid(String verid) {
            this.verid = verid;
        }

        /**
         * banner is left out of this output, so two beans that differ only in banner print alike.
         */
        @NonNull
        @Override
        public String toString() {
            return "QudaoPlayBean{" +
                    "horid='" + horid + '\'' +
                    ", verid='" + verid + '\'' +
                    ", inpuid='" + inpuid + '\'' +
                    ", startpage='" + startpage + '\'' +
                    '}';
        }
    }
}
