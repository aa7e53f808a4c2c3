/*
 * Holds one link entry as a title, an icon and an href, all strings stored exactly as set with no
 * checks.
 */
package com.mideza.www.client.utils.bean;

public class Links {
    private String title;
    private String icon;
    private String href;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
