/*
 * Describes one category: id, name, image, item and total counts as strings, a GameBean with a
 * total and a list of DataBean entries, and child categories in childname. Nothing parses the
 * numeric strings here, and only ChildBean is Serializable.
 */
package com.zallalio.fbagame.model;

import java.io.Serializable;
import java.util.List;

public class EmuClassifyInfo {

    private String catid;
    private String catname;
    private String items;
    private String image;
    private String total;
    private GameBean game;
    private List<ChildBean> childname;

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public List<ChildBean> getChildname() {
        return childname;
    }

    public GameBean getGame() {
        return game;
    }

    public String getImage() {
        return image;
    }

    public String getItems() {
        return items;
    }

    /**
     * total is kept as a String; callers must parse it and cope with null or non-numeric values.
     */
    public String getTotal() {
        return total;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setChildname(List<ChildBean> childname) {
        this.childname = childname;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * GameBean pairs a total string with the DataBean list; both are public fields as well as
     * having accessors.
     */
    public static class GameBean {
        public String total;
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getTotal() {
            return total;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * Each DataBean has id, title, thumb and isEmu, all strings; isEmu is not a boolean and is not
     * interpreted here.
     */
    public static class DataBean {

        public String isEmu;
        public String id;
        public String thumb;
        public String title;

        public String getId() {
            return id;
        }

        public String getIsEmu() {
            return isEmu;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsEmu(String isEmu) {
            this.isEmu = isEmu;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Serializable so a child category can go into an object stream; its fields are Strings, which
     * serialize as well.
     */
    public static class ChildBean implements Serializable {
        public String catname;
        public String arrchildidd;

        public String getArrchildidd() {
            return arrchildidd;
        }

        public String getCatname() {
            // Returns 全部 in place of 街机游戏, and every other value, null included, unchanged; the
            // field keeps the original name, so only readers using this getter see the relabel.
            if ("街机游戏".equals(catname)) {
                return "全部";
            } else {
                return catname;
            }

        }

        public void setArrchildidd(String arrchildidd) {
            this.arrchildidd = arrchildidd;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        /**
         * A fixed serialVersionUID keeps earlier serialized ChildBean data readable after
         * compatible changes to the class.
         */
        private static final long serialVersionUID  = -8659859727972976108L;
    }
}
