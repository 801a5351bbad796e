/*
 * Wires a BookmarkViewHolder to its layout: bind looks up the divider, icon, title and URL views
 * by id, casts each to its widget type and stores it in the holder's field. The returned unbinder
 * nulls those four fields on its single permitted call.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class BookmarkViewHolder$$ViewBinder<T extends BookmarkViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, so a layout without one of these ids, or with a view of another
    // type, fails at bind time with a message naming the field.
    view = finder.findRequiredView(source, R.id._cabinet_list_bookmarks_divider, "field 'mBookmarkDivider'");
    target.mBookmarkDivider = finder.<ImageView>castView(view, R.id._cabinet_list_bookmarks_divider, "field 'mBookmarkDivider'");
    view = finder.findRequiredView(source, R.id.bookmark_row_icon, "field 'mBookmarkIcon'");
    target.mBookmarkIcon = finder.<ImageView>castView(view, R.id.bookmark_row_icon, "field 'mBookmarkIcon'");
    view = finder.findRequiredView(source, R.id.bookmark_title, "field 'mBookmarkTitle'");
    target.mBookmarkTitle = finder.<TextView>castView(view, R.id.bookmark_title, "field 'mBookmarkTitle'");
    view = finder.findRequiredView(source, R.id.bookmark_url, "field 'mBookmarkUrl'");
    target.mBookmarkUrl = finder.<TextView>castView(view, R.id.bookmark_url, "field 'mBookmarkUrl'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BookmarkViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target makes a second unbind throw instead of silently running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so an unbinder subclass can clear further fields.
     */
    protected void unbind(T target) {
      target.mBookmarkDivider = null;
      target.mBookmarkIcon = null;
      target.mBookmarkTitle = null;
      target.mBookmarkUrl = null;
    }
  }
}
