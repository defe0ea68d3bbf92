/*
 * Every field except indexType has only a getter. The id is what the calendar screen puts in the
 * bundle when it opens the detail screen.
 */
package com.lanrinex.onhanddaily.bean;

/**
 * One diary. createTime is in epoch milliseconds. indexType is not the server's: the list adapter
 * sets it to mark the first (1) and last (2) row of the timeline, 0 for the rows between.
 */
public class BaseDailyResponse {

    private int id;
    private String title;
    private String content;
    private String address;
    private long createTime;
    private int indexType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIndexType() {
        return indexType;
    }

    /**
     * This is the only setter; it changes only the display marker, and the server fields stay as
     * received.
     */
    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }
}
