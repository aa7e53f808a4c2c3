/*
 * Holds a publisher, a title, a cover image URL and a url, all strings stored exactly as set.
 */
package com.mideza.www.client.utils.bean;

public class ZhibaoObject {
    private String publisher;
    private String title;
    /**
     * Same coverImageUrl name as in Articles, but this class has no id, so entries are told apart
     * only by their field values.
     */
    private String coverImageUrl;
    private String url;

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
