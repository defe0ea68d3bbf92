/*
 * Binds DialyFragment's single list view to the layout and clears it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrinex.onhanddaily.R;

public class DialyFragment_ViewBinding implements Unbinder {
  private DialyFragment target;

  @UiThread
  public DialyFragment_ViewBinding(DialyFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks xRecyclerView or that view is not an XRecyclerView.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
  }
}
