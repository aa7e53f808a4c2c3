/*
 * A PageDb whose pinglunlist elements each carry an avatar, a username, a creation time, content,
 * a title and an articleId.
 */
package com.mideza.www.client.utils.bean;

public class PinglunDbs extends PageDb<PinglunDbs.pinglunlist> {
    public static class pinglunlist {
        private String avatar;
        private String username;
        /**
         * Boxed Long, null when the entry has no time.
         */
        private Long createDate;
        private String content;
        private String title;
        /**
         * A String id of the same type as Articles.id, not an embedded Articles as in DianzanDbs
         * and ShouCangDbs, so the article's other fields are not present in this entry.
         */
        private String articleId;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }
    }
}
