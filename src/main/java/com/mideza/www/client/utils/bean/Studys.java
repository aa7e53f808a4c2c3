/*
 * One study item as plain fields; it is the element type of StudysList and is wrapped by
 * LearnDbs.learnlist.
 */
package com.mideza.www.client.utils.bean;

public class Studys {
    private String id;
    private String title;
    private String icon;
    /**
     * Boxed Long, so a missing time stays null.
     */
    private Long createDate;
    private String content;
    private String url;
    /**
     * type and isStudy are ints that default to 0, so an unset value reads the same as a set 0;
     * isStudy is an int, not a boolean, so any number is kept as given.
     */
    private int type;
    /**
     * Read through getHaveChild, not isHaveChild; false until set.
     */
    private boolean haveChild;
    /**
     * A free string; nothing here ties it to which of url, content or coverMp4Url holds a value.
     */
    private String contentType;
    private String coverMp4Url;
    private int isStudy;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getHaveChild() {
        return haveChild;
    }

    public void setHaveChild(boolean haveChild) {
        this.haveChild = haveChild;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCoverMp4Url() {
        return coverMp4Url;
    }

    public void setCoverMp4Url(String coverMp4Url) {
        this.coverMp4Url = coverMp4Url;
    }

    public int getIsStudy() {
        return isStudy;
    }

    public void setIsStudy(int isStudy) {
        this.isStudy = isStudy;
    }
}
