/*
 * Takes a prebuilt request body and returns nothing, so the outcome reaches only the view.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Sends the user's feedback; the result goes to a GenericResultView.
 */
public interface ICommentPresenter {
    void submitComment(RequestBody body);
}
