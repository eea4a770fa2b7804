/*
 * Resolves the magazine fragment's views from the inflated layout and assigns them to the target's
 * fields, on top of what the base collage binding does. Three of the views, bPip, foreground and
 * background, also get click listeners that call the target's single onClick. The constructor runs
 * the base binding first and then looks up each view by id, failing if any is missing or has the
 * wrong type. unbind releases the base binding first, then clears every field it set and removes
 * the three listeners, which it keeps in private fields for that purpose.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seu.magicfilter.widget.MagicImageView;
import com.zero.RamadanCameraPhotoEditor.R;

public class PhotoMagezineFrag_ViewBinding<T extends PhotoMagezineFrag> extends BaseCollageFragment_ViewBinding<T> {
    /**
     * Kept only so unbind can detach the listener; the target's own field is cleared separately.
     */
    private View view2131820843;
    private View view2131820845;
    private View view2131820847;

    @UiThread
    public PhotoMagezineFrag_ViewBinding(final T target, View source) {
        super(target, source);

        // A required lookup throws when the id is absent; the quoted text only names the field in
        // that error.
        target.contCat = Utils.findRequiredView(source, R.id.contCat, "field 'contCat'");
        target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sbBlur, "field 'sbBlur'", SeekBar.class);
        target.bottomTools = Utils.findRequiredView(source, R.id.bottomTools, "field 'bottomTools'");
        target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
        target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
        View view;
        // One view serves as both the field and the click source, so the error message names both
        // uses.
        view = Utils.findRequiredView(source, R.id.bPip, "field 'bPip' and method 'onClick'");
        target.bPip = Utils.castView(view, R.id.bPip, "field 'bPip'", LinearLayout.class);
        view2131820843 = view;
        // The debouncing listener drops taps that come right after a handled click, so a quick
        // double tap reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three buttons share this handler, and p0 is the tapped view, which the
                // target has to tell apart.
                target.onClick(p0);
            }
        });
        target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);

        view = Utils.findRequiredView(source, R.id.foreground, "field 'foreground' and method 'onClick'");
        target.foreground = Utils.castView(view, R.id.foreground, "field 'foreground'", LinearLayout.class);
        view2131820845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.background, "field 'background' and method 'onClick'");
        target.background = Utils.castView(view, R.id.background, "field 'background'", LinearLayout.class);
        view2131820847 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Held in a local so the fields below can still be cleared after super.unbind() has run.
        final T target = this.target;

        super.unbind();
        target.contCat = null;
        target.sbBlur = null;
        target.bottomTools = null;
        target.rvFilters = null;
        target.contFilter = null;
        target.bPip = null;
        target.magicImageView = null;
        target.foreground = null;
        target.background = null;

        // Each listener captures target, so removing it stops the view from holding the fragment
        // after unbinding.
        view2131820843.setOnClickListener(null);
        view2131820843 = null;

        view2131820845.setOnClickListener(null);
        view2131820845 = null;
        view2131820847.setOnClickListener(null);
        view2131820847 = null;
    }
}
