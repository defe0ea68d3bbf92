/*
 * Butter Knife binding for HSFragment: the constructor finds the required xRecyclerView in the
 * inflated view and assigns it to the fragment, and unbind clears that field and the stored
 * target.
 */
package com.lanrinex.onhanddaily.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanrinex.onhanddaily.R;

public class HSFragment_ViewBinding implements Unbinder {
    private HSFragment target;

    @UiThread
    public HSFragment_ViewBinding(HSFragment target, View source) {
        this.target = target;

        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HSFragment target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;
    }
}
