/*
 * Describes one picture as a string type, an imageUrl and a thumbnail string; Articles and XinFang
 * each hold an ArrayList of these.
 */
package com.mideza.www.client.utils.bean;

public class PicList {
    private String type;
    private String imageUrl;
    private String thumbnail;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
