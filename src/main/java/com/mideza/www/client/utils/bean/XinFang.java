/*
 * One record with a title, content, a creation time, a view count, auditFlag, result and reply
 * strings, plus a User under users, a XinFangCate under xinfangType and a list of PicList
 * pictures; XinFangDb pages these.
 */
package com.mideza.www.client.utils.bean;

import java.util.ArrayList;

public class XinFang {
    private String title;
    private String content;
    private Long createDate;
    /**
     * Primitive int, so an unset count reads 0.
     */
    private int viewCount;
    /**
     * auditFlag, result and reply are free strings; nothing here checks which values are allowed
     * or ties them together.
     */
    private String auditFlag;
    private String result;
    private String reply;
    /**
     * A single User despite the plural name; it is null until setUsers is called.
     */
    private User users;
    private XinFangCate xinfangType;
    private ArrayList<PicList> picList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getAuditFlag() {
        return auditFlag;
    }

    public void setAuditFlag(String auditFlag) {
        this.auditFlag = auditFlag;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public User getUsers() {
        return users;
    }

    public void setUsers(User users) {
        this.users = users;
    }

    public XinFangCate getXinfangType() {
        return xinfangType;
    }

    public void setXinfangType(XinFangCate xinfangType) {
        this.xinfangType = xinfangType;
    }

    public ArrayList<PicList> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<PicList> picList) {
        this.picList = picList;
    }
}
