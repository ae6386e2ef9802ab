/*
 * Holds a status string and an ArrayList of GameNameBean entries; both stay null until set, and
 * the list is typed as ArrayList rather than List.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

public class GameNameInfo {
    private ArrayList<GameNameBean> data;
    private String status;

    public ArrayList<GameNameBean> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(ArrayList<GameNameBean> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
