/*
 * A PageDb whose elements each wrap one Articles under article, the same shape as ShouCangDbs.
 */
package com.mideza.www.client.utils.bean;

public class DianzanDbs extends PageDb<DianzanDbs.dianzanlist> {
    public static class dianzanlist {
        private Articles article;

        public Articles getArticle() {
            return article;
        }

        public void setArticle(Articles article) {
            this.article = article;
        }
    }
}
