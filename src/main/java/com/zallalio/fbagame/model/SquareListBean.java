/*
 * Carries a list of Data entries on top of BaseBean. Each Data holds fifteen fields: fourteen are
 * Strings and description is an int, which stays 0 when never set. Unlike the other setters,
 * setDescription returns the same Data, so it can start a chain of calls.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class SquareListBean extends BaseBean {

    /**
     * Returned by reference from getData, so a caller adding or removing entries changes this
     * object's list.
     */
    private ArrayList<Data> data;


    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }


    /**
     * Static nested class, so entries can be created without a SquareListBean instance, unlike the
     * inner classes in SignTopInfo or TreasureUserList.
     */
    public static class Data {

        private String id;
        private String catid;
        private String title;
        private String keywords;
        private String game_id;
        private String logo;
        /**
         * images is a single String; this class does no splitting or checking of its contents.
         */
        private String images;
        private String video_url;
        private String content;
        private String username;
        private String avatar;
        private String actiontype;
        /**
         * The only int field here: an unset value reads as 0, which cannot be told apart from an
         * explicit 0; the others read as null when unset.
         */
        private int description;
        private String updated_at;
        /**
         * dignum is a String, so adding to it means parsing first; a non-numeric value would make
         * Integer.parseInt throw NumberFormatException.
         */
        private String dignum;



        public String getActiontype() {
            return actiontype;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCatid() {
            return catid;
        }

        public String getContent() {
            return content;
        }

        public int getDescription() {
            return description;
        }

        public String getDignum() {
            return dignum;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUsername() {
            return username;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setActiontype(String actiontype) {
            this.actiontype = actiontype;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns this instead of void, so it can be chained, e.g. new
         * Data().setDescription(3).setTitle(t); because the other setters return void, nothing can
         * follow them in the chain.
         */
        public Data setDescription(int description) {
            this.description = description;
            return this;
        }

        public void setDignum(String dignum) {
            this.dignum = dignum;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * Prints all fifteen fields; description appears without quotes because it is an int, the
         * rest quoted, with unset Strings shown as 'null'.
         */
        @NonNull
        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id + '\'' +
                    ", catid='" + catid + '\'' +
                    ", title='" + title + '\'' +
                    ", keywords='" + keywords + '\'' +
                    ", game_id='" + game_id + '\'' +
                    ", logo='" + logo + '\'' +
                    ", images='" + images + '\'' +
                    ", video_url='" + video_url + '\'' +
                    ", content='" + content + '\'' +
                    ", username='" + username + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", actiontype='" + actiontype + '\'' +
                    ", description=" + description +
                    ", updated_at='" + updated_at + '\'' +
                    ", dignum='" + dignum + '\'' +
                    '}';
        }
    }
}
