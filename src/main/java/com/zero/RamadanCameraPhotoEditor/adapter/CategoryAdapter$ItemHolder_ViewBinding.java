/*
 * Connects a CategoryAdapter row holder to its click handler. The constructor finds the item_name
 * view in the row and attaches a debouncing listener that calls target.onClick, and unbind later
 * detaches it. unbind works only once: a second call finds target null and throws.
 */
package com.zero.RamadanCameraPhotoEditor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zero.RamadanCameraPhotoEditor.R;

public class CategoryAdapter$ItemHolder_ViewBinding<T extends CategoryAdapter.ItemHolder> implements Unbinder {
  protected T target;

  private View view2131820856;

  @UiThread
  public CategoryAdapter$ItemHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_name, "method 'onClick'");
    view2131820856 = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listener first means the view no longer keeps the anonymous listener, which
    // holds target, once the binding is dropped.
    view2131820856.setOnClickListener(null);
    view2131820856 = null;

    this.target = null;
  }
}
