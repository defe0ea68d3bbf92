/*
 * There is no id or token field; the session instead travels in the cookie that CookieJarImpl
 * keeps.
 */
package com.lanrinex.onhanddaily.bean;

/**
 * The signed-in user as the server sends it (login, register, reset, profile update). The username
 * is the phone number; nickname and signature are "" until the user sets them.
 */
public class UserInfoResponse {

    private String username;
    private String nickname;
    private String signature;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }
}
