/*
 * Data holder for a paged diary list: the entries in data, a status int, and a nested PageBean
 * with pageNo and size. Each field is read and written only through its plain accessor.
 */
package com.lanrinex.onhanddaily.bean;

import java.util.List;

public class BatchDailyResponse {

    private PageBean page;
    private int status;
    private List<BaseDailyResponse> data;
    /**
     * Returns the list as stored, without copying; it is null until setData is called.
     */
    public List<BaseDailyResponse> getData() {
        return data;
    }
    public PageBean getPage() {
        return page;
    }
    public int getStatus() {
        return status;
    }
    public void setData(List<BaseDailyResponse> data) {
        this.data = data;
    }
    public void setPage(PageBean page) {
        this.page = page;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so a PageBean can be created without an outer response instance.
     */
    public static class PageBean {
        private int pageNo;
        private int size;
        public int getPageNo() {
            return pageNo;
        }
        public int getSize() {
            return size;
        }
        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }
        public void setSize(int size) {
            this.size = size;
        }
    }

}
