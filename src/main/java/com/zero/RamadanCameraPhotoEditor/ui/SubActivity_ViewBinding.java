/*
 * Butter Knife binding for SubActivity: it finds the toolbar and banner and stores them into the
 * activity's fields, and unbind clears them and can run only once.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.zero.RamadanCameraPhotoEditor.R;

/**
 * Binds SubActivity's toolbar and banner. It registers no click listeners, so unbind only nulls
 * fields.
 */
public class SubActivity_ViewBinding<T extends SubActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SubActivity_ViewBinding(T target) {
        // The activity's decor view is the search root, so setContentView must have run before
        // this constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups are required; a missing toolbar or adView throws IllegalStateException
        // naming the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.adView = null;

        this.target = null;
    }
}
