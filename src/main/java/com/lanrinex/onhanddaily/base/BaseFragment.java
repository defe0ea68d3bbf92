/*
 * Base for fragments: onCreateView inflates the subclass layout against the container without
 * attaching it, binds ButterKnife views to that root, then hands the root to initView, and
 * onDestroyView releases the bindings.
 */
package com.lanrinex.onhanddaily.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

  private Unbinder unbinder;
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(getLayoutId(), container, false);
    // The unbinder is kept so onDestroyView can release the bindings; initView runs after binding
    // so bound fields are already set.
    unbinder = ButterKnife.bind(this, rootView);
    initView(rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
  
  protected abstract int getLayoutId();

  protected abstract void initView(View rootView);
}
