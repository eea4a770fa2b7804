/*
 * Butter Knife binding for the home screen. The pipcamera and stickers buttons each get a
 * debounced listener that forwards the tapped view to HomeFrag.onClick. The two fields keep those
 * views so unbind can remove the listeners. This binding stores no fields into HomeFrag itself.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zero.RamadanCameraPhotoEditor.R;

/**
 * Routes clicks on both home buttons to HomeFrag.onClick, which tells them apart by id.
 */
public class HomeFrag_ViewBinding<T extends HomeFrag> implements Unbinder {
    protected T target;

    private View view2131820800;
    private View view2131820801;

    @UiThread
    public HomeFrag_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pipcamera, "method 'onClick'");
        // view2131820800 holds the pipcamera button and view2131820801 the stickers button; both
        // are required and throw IllegalStateException when absent.
        view2131820800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stickers, "method 'onClick'");
        view2131820801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the listeners are removed; a second call throws because target
        // is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131820800.setOnClickListener(null);
        view2131820800 = null;
        view2131820801.setOnClickListener(null);
        view2131820801 = null;
    }
}
