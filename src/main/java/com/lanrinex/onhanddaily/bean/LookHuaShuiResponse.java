/*
 * Nothing here has a setter, so a new like or comment is shown by fetching the post again, not by
 * editing this object. The like and comment flags describe the caller, while likeNo and commentNo
 * are counts over all users.
 */
package com.lanrinex.onhanddaily.bean;

import java.util.List;

/**
 * One huashui post as its detail screen shows it: the content, the counts, whether the caller has
 * liked and commented on it, and its comments (times in epoch milliseconds).
 */
public class LookHuaShuiResponse {

    private int id;
    private String content;
    private long createTime;
    private int likeNo;
    private int commentNo;
    /**
     * Exposed through isLike, not getLike.
     */
    private boolean like;
    private boolean comment;
    private List<CommentsBean> comments;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikeNo() {
        return likeNo;
    }

    public int getCommentNo() {
        return commentNo;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isComment() {
        return comment;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    /**
     * One comment: who wrote it, the text and when.
     */
    public static class CommentsBean {

        /**
         * The writer is named by username, which UserInfoResponse describes as a phone number.
         */
        private String username;
        private String content;
        private long createTime;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
