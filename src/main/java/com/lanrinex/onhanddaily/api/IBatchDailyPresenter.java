/*
 * Page number, page size and keyword all travel as strings, and nothing is returned directly.
 */
package com.lanrinex.onhanddaily.api;

/**
 * Loads one page of the user's diaries that hold a keyword, for a BatchDailyView.
 */
public interface IBatchDailyPresenter {
    void loadBatchDaily(String pageNo, String size, String keyword);
}
