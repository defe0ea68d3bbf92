/*
 * Activity base for the presenter pattern: subclasses assign presenter, and onDestroy detaches it
 * after the BaseActivity teardown so it no longer holds the view. bindAotuDispose ties Rx streams
 * to ON_DESTROY.
 */
package com.lanrinex.onhanddaily.base;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMVPActivity<T extends BasePresenter> extends BaseActivity implements BaseView
{
  protected T presenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // presenter stays null if a subclass never assigns it; the check avoids a NullPointerException
    // then.
    if(null != presenter) {
      presenter.detachView();
    }
  }

  // disposes subscriptions when the activity is destroyed
  @Override
  public <T> AutoDisposeConverter<T> bindAotuDispose() {
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
      Lifecycle.Event.ON_DESTROY));
  }
}
