/*
 * CalendarActivity passes a key it formats with a US-locale SimpleDateFormat.
 */
package com.lanrinex.onhanddaily.api;

/**
 * Loads one month's diaries (month as yyyyMM) for a DailyListView.
 */
public interface IDailyMonthPresenter {
    void loadDailiesByMonth(String month);
}
