/*
 * Holds one article record as plain fields with getter and setter pairs; it is the element type of
 * ArticlesDb pages and is embedded whole in the dianzanlist and shoucanglist wrappers.
 */
package com.mideza.www.client.utils.bean;

import java.util.ArrayList;

public class Articles {
    private String id;
    private String title;
    private String coverImageUrl;
    /**
     * Boxed Long, so an unset date stays null and can be told apart from zero, unlike viewCount
     * and type, which default to 0.
     */
    private Long createDate;
    private int viewCount;
    private String href;
    /**
     * An int code; nothing here checks its value, so any number a caller sets is kept.
     */
    private int type;
    private String content;
    private String summary;
    private String address;
    /**
     * jq_starttime and jq_price are kept as strings, so no parsing or format check happens when
     * they are set.
     */
    private String jq_starttime;
    private String jq_price;
    private String telephone;
    /**
     * A single string rather than a LatLng object as in BaiduAddressObject; this class does not
     * split it into parts.
     */
    private String latlng;
    /**
     * Null until setPicList is called; the setter stores the given list itself, so later changes
     * to that list show through getPicList.
     */
    private ArrayList<PicList> picList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJq_starttime() {
        return jq_starttime;
    }

    public void setJq_starttime(String jq_starttime) {
        this.jq_starttime = jq_starttime;
    }

    public String getJq_price() {
        return jq_price;
    }

    public void setJq_price(String jq_price) {
        this.jq_price = jq_price;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public ArrayList<PicList> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<PicList> picList) {
        this.picList = picList;
    }
}
