/*
 * Butter Knife binding for the finished-picture screen. It stores the image view into DoneFragment
 * and gives every clickable id the same kind of debounced listener, which forwards to
 * target.onClick. The clicked view is passed through, so onClick must switch on its id. unbind
 * detaches every listener, nulls the fields and may run only once.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zero.RamadanCameraPhotoEditor.R;

/**
 * Binds the saved picture and routes every share, back, home and privacy click to
 * DoneFragment.onClick, which tells them apart by id.
 */
public class DoneFragment_ViewBinding<T extends DoneFragment> implements Unbinder {
    /**
     * Each id's index is also its slot in clickViews. Every id is required, so a layout missing
     * any of them fails binding with IllegalStateException.
     */
    private static final int[] CLICK_IDS = {R.id.share, R.id.shareFacebook, R.id.shareInsta, R.id.shareTwitter,
            R.id.shareallo, R.id.shareMail, R.id.sharewhatsapp, R.id.sharemessanger, R.id.back, R.id.btnDone,
            R.id.privacy};

    protected T target;

    /**
     * The clickable views, kept so unbind can detach their listeners.
     */
    private View[] clickViews = new View[CLICK_IDS.length];

    @UiThread
    public DoneFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            // DebouncingOnClickListener drops further clicks until its re-enable has run on the
            // main thread, so a quick double tap calls onClick once.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        // The constructor fills clickViews completely, so every slot is non-null here.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }

        this.target = null;
    }
}
