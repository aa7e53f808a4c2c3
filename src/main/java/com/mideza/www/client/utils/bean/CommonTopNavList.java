/*
 * Holds one top navigation entry as an id, a name, an icon, an int level and a show flag, each set
 * and read through plain accessors.
 */
package com.mideza.www.client.utils.bean;

public class CommonTopNavList {
    private String id;
    private String name;
    private String icon;
    private int level;
    /**
     * The accessor is named getShow, not isShow; the flag is false until setShow(true) is called.
     */
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
