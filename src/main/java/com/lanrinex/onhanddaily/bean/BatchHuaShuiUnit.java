/*
 * Posts and ad rows share this one type in the list. Only the ad marker and the ad payload have
 * setters, so a row built in the app keeps the post fields at their defaults (0, null, 0L). For
 * such a row, only isAD and adBean carry meaning.
 */
package com.lanrinex.onhanddaily.bean;

import com.lanrinex.onhanddaily.ad.BaseAdBean;

/**
 * One row of the public huashui list: the post with its like and comment counts (createTime in
 * epoch milliseconds). The list also holds ad rows, built by the app: isAD set and the ad in
 * adBean.
 */
public class BatchHuaShuiUnit {

    private int id;
    private int userId;
    private String content;
    private int likeNo;
    private int commentNo;
    private long createTime;
    private boolean isAD;
    /**
     * Read it only when isAD returns true.
     */
    private BaseAdBean.AdsBean adBean;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNo() {
        return likeNo;
    }

    public int getCommentNo() {
        return commentNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isAD() {
        return isAD;
    }

    /**
     * Turning this on does not clear any post fields; the row is still shown as an ad.
     */
    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }

    public BaseAdBean.AdsBean getAdBean() {
        return adBean;
    }

    public void setAdBean(BaseAdBean.AdsBean adBean) {
        this.adBean = adBean;
    }
}
