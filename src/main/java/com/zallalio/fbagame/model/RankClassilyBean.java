/*
 * Holds one entry of nine String fields with getters and setters and no other logic. It does not
 * override toString, so printing it gives only the class name and hash code.
 */
package com.zallalio.fbagame.model;

public class RankClassilyBean {

    /**
     * id, isview and orderby are Strings here, whereas ModelInfo.ModelBean stores id and isview as
     * ints, so a value copied between the two must be converted.
     */
    private String addtime;
    private String id;
    private String type;
    private String title;
    private String exts;
    private String isview;
    private String orderby;
    /**
     * adlogo and advideoaddr are kept as given; nothing here checks their format or whether they
     * are empty.
     */
    private String adlogo;
    private String advideoaddr;

    public String getAddtime() {
        return addtime;
    }

    public String getAdlogo() {
        return adlogo;
    }

    public String getAdvideoaddr() {
        return advideoaddr;
    }

    public String getExts() {
        return exts;
    }

    public String getId() {
        return id;
    }

    public String getIsview() {
        return isview;
    }

    public String getOrderby() {
        return orderby;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAdlogo(String adlogo) {
        this.adlogo = adlogo;
    }

    public void setAdvideoaddr(String advideoaddr) {
        this.advideoaddr = advideoaddr;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsview(String isview) {
        this.isview = isview;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
