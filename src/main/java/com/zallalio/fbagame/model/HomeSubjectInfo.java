/*
 * Holds one paged listing response as plain fields: count and totalpage kept as strings, a status
 * and message, two lists of ListBean entries and one list of TuijianBean entries. Getters and
 * setters only store and return the fields, so anything never set reads as null, or 0 for the int
 * description. The only derived value is TuijianBean.getImages, which splits the logo string into
 * an array the first time it is called and keeps that array for later calls.
 */
package com.zallalio.fbagame.model;

import android.text.TextUtils;

import java.util.List;

public class HomeSubjectInfo {
    /**
     * count and totalpage are Strings, so a caller doing arithmetic on them must parse them first,
     * and Integer.parseInt throws NumberFormatException on non-numeric or null text.
     */
    private String count;
    private String msg;
    private String totalpage;
    private String status;
    /**
     * list and slist share the element type ListBean, and both stay null until their setters run,
     * so callers must check before iterating.
     */
    private List<ListBean> list;
    private List<ListBean> slist;
    private List<TuijianBean> tuijian;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getSlist() {
        return slist;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public List<TuijianBean> getTuijian() {
        return tuijian;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSlist(List<ListBean> slist) {
        this.slist = slist;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    public void setTuijian(List<TuijianBean> tuijian) {
        this.tuijian = tuijian;
    }


    /**
     * An entry whose logo may hold several image references joined by "@@"; getImages exposes them
     * as an array while the other accessors only store and return values.
     */
    public static class TuijianBean {
        private String id;
        private String title;
        private String summary;
        private String keywords;
        private String logo;
        private String slogo;
        private String dateline;
        /**
         * Not set by any setter; it starts null and is filled lazily by getImages.
         */
        private String[] images;
        public String getDateline() {
            return dateline;
        }

        public String getId() {
            return id;
        }
        public String[] getImages() {
            // Checked before the cache, so an empty or null logo yields null even if images was
            // filled earlier.
            if(TextUtils.isEmpty(logo)){
                return null;
            }
            // The split runs only once, so a later setLogo with a different non-empty value still
            // returns the old array.
            if(images==null){
                images=logo.split("@@");
            }
            // Returns the cached array itself, so a caller that changes its elements changes what
            // later calls return.
            return images;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getLogo() {
            return logo;
        }

        public String getSlogo() {
            return slogo;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSlogo(String slogo) {
            this.slogo = slogo;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One listing entry; every value is a String except description, which is an int.
     */
    public static class ListBean {
        private String id;
        /**
         * An int, so it reads as 0 when never set and cannot be told apart from an explicit 0.
         */
        private int description;
        private String subjectpic;
        private String name;
        private String engname;
        private String sublx;
        private String follows;
        private String viewnum;
        private String appnum;
        private String logo;
        private String slogo;
        private String dateline;
        private String keywords;
        private String summary;

        public String getAppnum() {
            return appnum;
        }

        public String getDateline() {
            return dateline;
        }

        public int getDescription() {
            return description;
        }

        public String getEngname() {
            return engname;
        }

        public String getFollows() {
            return follows;
        }

        public String getId() {
            return id;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getSlogo() {
            return slogo;
        }

        public String getSubjectpic() {
            return subjectpic;
        }

        public String getSublx() {
            return sublx;
        }

        public String getSummary() {
            return summary;
        }

        public String getViewnum() {
            return viewnum;
        }
        
        public void setAppnum(String appnum) {
            this.appnum = appnum;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        /**
         * Returns this so the call can be chained, as in new ListBean().setDescription(1); the
         * other setters return void and cannot be chained.
         */
        public ListBean setDescription(int description) {
            this.description = description;
            return this;
        }

        public void setEngname(String engname) {
            this.engname = engname;
        }

        public void setFollows(String follows) {
            this.follows = follows;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSlogo(String slogo) {
            this.slogo = slogo;
        }

        public void setSubjectpic(String subjectpic) {
            this.subjectpic = subjectpic;
        }

        public void setSublx(String sublx) {
            this.sublx = sublx;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setViewnum(String viewnum) {
            this.viewnum = viewnum;
        }

    }
}
