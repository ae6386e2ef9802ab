/*
 * Extends BaseBean with a list of DataBean entries, each holding a title, an actionvalue and a
 * logo string, and also declares a static VipDiscount bean with a start time, an end time and
 * three zheko strings that no field here refers to. Both nested classes are static, so they can be
 * created without an outer instance. Values are stored as given, with no parsing of the times or
 * zheko strings.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.List;

public class CustomRecommendBean extends BaseBean {
    /**
     * Null until setData is called; printed through each DataBean's own toString.
     */
    private List<DataBean> data;

    public static class VipDiscount {
        private String endtime;
        private String startime;

        //vip 1 2 3 对应的折扣
        private String zheko1;
        private String zheko2;
        private String zheko3;

        public String getEndtime() {
            return endtime;
        }

        public String getStartime() {
            return startime;
        }

        public String getZheko1() {
            return zheko1;
        }

        public String getZheko2() {
            return zheko2;
        }

        public String getZheko3() {
            return zheko3;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public void setZheko1(String zheko1) {
            this.zheko1 = zheko1;
        }

        public void setZheko2(String zheko2) {
            this.zheko2 = zheko2;
        }

        public void setZheko3(String zheko3) {
            this.zheko3 = zheko3;
        }

        /**
         * The label printed is Discount rather than the class name VipDiscount, so searches
         * through printed output should look for that text.
         */
        @NonNull
        @Override
        public String toString() {
            return "Discount{" +
                    "startime='" + startime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", zheko1='" + zheko1 + '\'' +
                    ", zheko2='" + zheko2 + '\'' +
                    ", zheko3='" + zheko3 + '\'' +
                    '}';
        }
    }

    public static class DataBean {
        private String actionvalue;
        private String logo;
        private String title;

        public String getActionvalue() {
            return actionvalue;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public void setActionvalue(String actionvalue) {
            this.actionvalue = actionvalue;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @NonNull
        @Override
        public String toString() {
            return "DataBean{" +
                    "title='" + title + '\'' +
                    ", actionvalue='" + actionvalue + '\'' +
                    ", logo='" + logo + '\'' +
                    '}';
        }
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Joins BaseBean's text and this class's with a comma, giving output such as
     * BaseBean{status='1', ...}, CustomRecommendBean{data=[DataBean{title='a', ...}]}; the first
     * part still names BaseBean.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString() + ", " +
                "CustomRecommendBean{" + "data=" + data + '}';
    }
}
