/*
 * Fragment counterpart of BaseMVPActivity: the presenter is detached in onDestroyView, when the
 * views are unbound, while the dispose converter waits for the fragment's own ON_DESTROY; this
 * base never attaches the presenter again after a view is rebuilt.
 */
package com.lanrinex.onhanddaily.base;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment implements BaseView
{
  protected T presenter;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if(null != presenter) {
      presenter.detachView();
    }
  }

  // disposes subscriptions when the fragment is destroyed
  @Override
  public <T> AutoDisposeConverter<T> bindAotuDispose() {
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
      Lifecycle.Event.ON_DESTROY));
  }
}
