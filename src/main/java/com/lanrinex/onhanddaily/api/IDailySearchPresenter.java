/*
 * Page number and size are strings, and results arrive only through the view.
 */
package com.lanrinex.onhanddaily.api;

/**
 * Loads one page of the user's diaries for a BatchDailyListView.
 */
public interface IDailySearchPresenter {
    void searchDailies(String pageNo, String size);
}
