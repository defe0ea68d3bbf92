/*
 * Holds the one view a presenter reports to; detachView sets it to null, which isViewAttached then
 * reports.
 */
package com.lanrinex.onhanddaily.base;

public class BasePresenter<V extends BaseView> {
  protected V view;

  public void attachView(V view) {
    this.view = view;
  }

  public boolean isViewAttached() {
    return (null != view);
  }
  public void detachView() {
    this.view = null;
  }
}
