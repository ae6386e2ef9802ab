/*
 * Holds a game's id and title.
 */
package com.zallalio.fbagame.model;

public class GameNameBean {

    /**
     * id("id": "2628", "title": "最强坦克王")
     */

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    /**
     * getName and setName read and write title, so both accessor pairs share one value:
     * setName("x") then getTitle() returns "x".
     */
    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "GameNameBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
