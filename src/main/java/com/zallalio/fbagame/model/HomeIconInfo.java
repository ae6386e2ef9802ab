/*
 * Holds a list of home icon entries, each with list_id, title, logo and location strings. The list
 * and the entry fields are package-private, so code outside the package reaches them only through
 * the accessors.
 */
package com.zallalio.fbagame.model;

import java.util.List;

public class HomeIconInfo {

    List<HomeIconBean> data;

    public List<HomeIconBean> getData() {
        return data;
    }

    public void setData(List<HomeIconBean> data) {
        this.data = data;
    }

    /**
     * HomeIconBean is static, so entries can be built without a HomeIconInfo instance.
     */
    public static class HomeIconBean {
        /**
         * list_id : 1
         * title : 我的游戏id
         * location : HomeMyGame
         */

        String list_id;
        String title;
        String logo;
        String location;

        /**
         * Accessor names keep the underscore of list_id.
         */
        public String getList_id() {
            return list_id;
        }

        public String getLocation() {
            return location;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public void setList_id(String list_id) {
            this.list_id = list_id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
