/*
 * Generic page holder: each subclass fixes T, so ArticlesDb pages Articles and XinFangDb pages
 * XinFang, while the paging numbers stay shared.
 */
package com.mideza.www.client.utils.bean;

import java.util.ArrayList;

//分页列表的共同部分
public class PageDb<T> {
    /**
     * totalPage, currentPage and pageSize have setters only, so callers can read back just
     * totalCount and list.
     */
    private int totalPage;
    private int currentPage;
    private int pageSize;
    private int totalCount;
    private ArrayList<T> list;

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
