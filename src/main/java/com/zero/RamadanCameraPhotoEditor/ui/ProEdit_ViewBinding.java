/*
 * Binds five views of the edit screen to fields of a ProEdit target and clears them again on
 * unbind. The constructor stores the target and fills its fields from the inflated layout. unbind
 * nulls those fields and then its own target reference, so a second call fails.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seu.magicfilter.widget.MagicImageView;
import com.zero.RamadanCameraPhotoEditor.R;

public class ProEdit_ViewBinding<T extends ProEdit> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected; protected so subclasses can
     * reach it.
     */
    protected T target;

    @UiThread
    public ProEdit_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class;
        // imgCompare is kept as a plain View.
        target.liststicker = Utils.findRequiredViewAsType(source, R.id.liststicker, "field 'liststicker'", RelativeLayout.class);
        target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
        target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
        target.textnew = Utils.findRequiredViewAsType(source, R.id.textnew, "field 'textnew'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast here instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.liststicker = null;
        target.magicImageView = null;
        target.rvFilters = null;
        target.imgCompare = null;
        target.textnew = null;

        // Cleared last so the guard above trips on any later call.
        this.target = null;
    }
}
