/*
 * A PageDb whose shoucanglist elements each wrap one Articles, the same shape as
 * DianzanDbs.dianzanlist.
 */
package com.mideza.www.client.utils.bean;

public class ShouCangDbs extends PageDb<ShouCangDbs.shoucanglist> {
    public static class shoucanglist {
        private Articles article;

        public Articles getArticle() {
            return article;
        }

        public void setArticle(Articles article) {
            this.article = article;
        }
    }
}
