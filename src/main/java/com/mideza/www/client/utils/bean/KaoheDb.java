/*
 * A PageDb whose kaohelist elements each carry an original file name, a creation time, a file URL
 * and a content string.
 */
package com.mideza.www.client.utils.bean;

public class KaoheDb extends PageDb<KaoheDb.kaohelist> {
    public static class kaohelist {
        private String originalFilename;
        /**
         * Boxed Long, so a missing time stays null; code that formats it must check for null
         * first.
         */
        private Long createDate;
        /**
         * Stored as given; nothing here checks that it is a valid URL.
         */
        private String fileUrl;
        private String content;

        public String getOriginalFilename() {
            return originalFilename;
        }

        public void setOriginalFilename(String originalFilename) {
            this.originalFilename = originalFilename;
        }

        public Long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Long createDate) {
            this.createDate = createDate;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
