/*
 * Paging values travel as strings, and the page reaches the caller only through the view.
 */
package com.lanrinex.onhanddaily.api;

/**
 * Loads one page of the public huashui list for a HuaShuiListView.
 */
public interface IHuaShuiListPresenter {
    void loadHuaShuiList(String pageNo, String size);
}
