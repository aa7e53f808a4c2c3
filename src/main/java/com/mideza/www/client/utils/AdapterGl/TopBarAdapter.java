/*
 * Holds one top navigation entry's display name and its selected flag, both read and written
 * through plain accessors.
 */
package com.mideza.www.client.utils.AdapterGl;

/**
 * 顶部导航的一项：名称与是否选中
 */
public class TopBarAdapter {
    private String name;
    private boolean action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }
}
