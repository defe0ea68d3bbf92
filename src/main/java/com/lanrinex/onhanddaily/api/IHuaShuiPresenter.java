/*
 * Looking and liking take the post id as a string, and commenting sends a prebuilt body; results
 * arrive through the view.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Look at, like and comment on one huashui post for a HuaShuiView.
 */
public interface IHuaShuiPresenter {
    void commentHuaShui(RequestBody body);

    void lookHuaShui(String id);

    void likeHuaShui(String id);
}
