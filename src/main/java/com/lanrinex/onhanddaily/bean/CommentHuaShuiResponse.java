package com.lanrinex.onhanddaily.bean;

/**
 * Data of the reply to a comment on a huashui post (the server sends the stored comment). The
 * detail screen reads only the reply's status and reloads the post, so no field of it is mapped
 * here.
 */
public class CommentHuaShuiResponse {
}
