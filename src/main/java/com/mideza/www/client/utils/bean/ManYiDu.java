/*
 * A PageDb whose ManYiDuDetails elements carry a title, a nullable Long creation time and a url.
 */
package com.mideza.www.client.utils.bean;

public class ManYiDu extends PageDb<ManYiDu.ManYiDuDetails> {
    public static class ManYiDuDetails {
        private String title;
        private Long createDate;
        /**
         * Named url here, while the same kind of field is href in Articles and Links.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Long createDate) {
            this.createDate = createDate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
