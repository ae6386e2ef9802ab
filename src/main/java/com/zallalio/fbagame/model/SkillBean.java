/*
 * Describes one character with a title, a logo and a jineng list of SkillItem moves; SkillInfo
 * carries a list of these.
 */
package com.zallalio.fbagame.model;

import java.util.List;

public class SkillBean {
    /**
     * title : 角色名
     * logo : 角色图标
     * jineng : 技能列表
     */

    private String title;
    private String logo;
    private List<SkillItem> jineng;

    public List<SkillItem> getJineng() {
        return jineng;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public void setJineng(List<SkillItem> jineng) {
        this.jineng = jineng;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints jineng through List.toString, which calls SkillItem.toString for each move, so the
     * output can grow long with many skills.
     */
    @Override
    public String toString() {
        return "SkillBean{" +
                "title='" + title + '\'' +
                ", logo='" + logo + '\'' +
                ", jineng=" + jineng +
                '}';
    }
}
