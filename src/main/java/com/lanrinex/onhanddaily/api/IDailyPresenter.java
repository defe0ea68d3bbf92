/*
 * Fetch and delete take the diary id as a string, while update sends a prebuilt body; nothing is
 * returned directly.
 */
package com.lanrinex.onhanddaily.api;

import okhttp3.RequestBody;

/**
 * Fetch, update and delete of one diary for a DailyDetailView.
 */
public interface IDailyPresenter {
    void updateDaily(RequestBody body);

    void getDaily(String id);

    void deleteDaily(String id);
}
