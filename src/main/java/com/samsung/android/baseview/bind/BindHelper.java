/*
 * Static data binding adapters that let layout XML set a view's width, height, top and bottom
 * margins, an ImageView bitmap, a RecyclerView's scroll position and items, and a long-click
 * listener. Each layout setter reads the view's current LayoutParams, changes one field and writes
 * the same object back with setLayoutParams, which requests a new layout pass. The float overloads
 * truncate to int and delegate to the int ones. The ELayoutType overloads look up a dimension
 * resource for the layout type instead of taking a pixel value.
 */
package com.samsung.android.baseview.bind;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.notification.NotificationListAdapter;
import com.samsung.android.notification.NotificationViewItem;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;

import java.util.List;

public class BindHelper {

  private static final String TAG = BindHelper.class.getSimpleName();

  @android.databinding.BindingAdapter("android:layout_width")
  public static void setLayoutWidth(View view, int width) {
    // The view must already have LayoutParams, for example from being inflated into or added to a
    // parent. The value is raw pixels, so negative constants such as MATCH_PARENT (-1) pass
    // through unchanged.
    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = width;
    view.setLayoutParams(layoutParams);
  }

  @android.databinding.BindingAdapter("android:layout_width")
  public static void setLayoutWidth(View view, ELayoutType layoutType) {
    // -1 means there is no edit-indicator offset. Only the two Favorites cases replace it, so
    // AppTray and the default types resize the item but leave the edit child alone.
    int editMarginStartRes = -1;
    int itemWidthRes;
    // A null layoutType makes this enum switch throw NullPointerException. Every ELayoutType not
    // named here gets the folder grid cell width.
    switch (layoutType) {
      case Favorites_4:
        itemWidthRes = R.dimen.favorites_4_application_item_width;
        editMarginStartRes = R.dimen.layout_apptray_edit_indicator_favorites_4_position_X;
        break;
      case Favorites_5:
        itemWidthRes = R.dimen.favorites_5_application_item_width;
        editMarginStartRes = R.dimen.layout_apptray_edit_indicator_favorites_5_position_X;
        break;
      case AppTray:
        itemWidthRes = R.dimen.app_application_item_width;
        break;
      default:
        itemWidthRes = R.dimen.folder_page_grid_cell_width;
        break;
    }
    // getDimensionPixelSize converts the dimen to whole pixels for the current density. For
    // example, Favorites_5 resolves favorites_5_application_item_width.
    final int width = view.getContext().getResources().getDimensionPixelSize(itemWidthRes);
    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = width;
    view.setLayoutParams(layoutParams);

    // The edit indicator is looked up inside the resized view. When the layout has no
    // app_item_edit child, only the width changes.
    View edit = view.findViewById(R.id.app_item_edit);
    if (editMarginStartRes != -1 && edit != null) {
      // The cast requires the edit child to carry FrameLayout.LayoutParams. Only its left margin
      // is replaced.
      FrameLayout.LayoutParams editparams = (FrameLayout.LayoutParams) edit.getLayoutParams();
      editparams.leftMargin =  view.getContext().getResources().getDimensionPixelSize(editMarginStartRes);
      edit.setLayoutParams(editparams);
    }
  }

  @android.databinding.BindingAdapter("android:layout_height")
  public static void setLayoutHeight(View view, ELayoutType layoutType) {
    int itemHeightRes;
    // This uses the same mapping as the width setter, with the same three named cases and the
    // folder grid cell as the fallback, but it applies no edit-indicator offset.
    switch (layoutType) {
      case Favorites_4:
        itemHeightRes = R.dimen.favorites_4_application_item_height;
        break;
      case Favorites_5:
        itemHeightRes = R.dimen.favorites_5_application_item_height;
        break;
      case AppTray:
        itemHeightRes = R.dimen.app_application_item_height;
        break;
      default:
        itemHeightRes = R.dimen.folder_page_grid_cell_height;
        break;
    }
    final int height = view.getContext().getResources().getDimensionPixelSize(itemHeightRes);
    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = height;
    view.setLayoutParams(layoutParams);
  }

  @android.databinding.BindingAdapter("android:layout_width")
  public static void setLayoutWidth(View view, float width) {
    // The cast truncates toward zero, so a width of 12.9f becomes 12 pixels.
    setLayoutWidth(view, (int)width);
  }

  @android.databinding.BindingAdapter("android:layout_height")
  public static void setLayoutHeight(View view, int height) {
    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = height;
    view.setLayoutParams(layoutParams);
  }

  @android.databinding.BindingAdapter("android:layout_height")
  public static void setLayoutHeight(View view, float height) {
    setLayoutHeight(view, (int)height);
  }

  @android.databinding.BindingAdapter("android:layout_marginTop")
  public static void setTopMargin(View view, float margin) {
    setTopMargin(view, (int)margin);
  }

  @android.databinding.BindingAdapter("android:layout_marginTop")
  public static void setTopMargin(View view, int margin) {
    // The cast requires the view's params to be MarginLayoutParams; other params throw
    // ClassCastException. setMargins is given the existing left, right and bottom values, so only
    // the top changes.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.setMargins(layoutParams.leftMargin,
        margin,
        layoutParams.rightMargin,
        layoutParams.bottomMargin);
    view.setLayoutParams(layoutParams);
  }

  @android.databinding.BindingAdapter("android:layout_marginBottom")
  public static void setBottomMargin(View view, float margin){
    setBottomMargin(view, (int)margin);
  }

  @android.databinding.BindingAdapter("android:layout_marginBottom")
  public static void setBottomMargin(View view, int margin) {
    // As in the top-margin setter, the current left, top and right margins are passed back
    // unchanged, so only the bottom changes.
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.setMargins(layoutParams.leftMargin,
        layoutParams.topMargin,
        layoutParams.rightMargin,
        margin);
    view.setLayoutParams(layoutParams);
  }

  @android.databinding.BindingAdapter("bind:imageBitmap")
  public static void setImageBitmap(ImageView iv, Bitmap bitmap) {
    iv.setImageBitmap(bitmap);
  }

  @android.databinding.BindingAdapter("bind:scrollPosition")
  public static void setScrollPosition(RecyclerView recyclerView, int position) {
    recyclerView.scrollToPosition(position);
  }

  @android.databinding.BindingAdapter("bind:itemsSource")
  public static void setItemsSource(RecyclerView recyclerView, List<NotificationViewItem> model) {
    // The RecyclerView must already hold a NotificationListAdapter. If it has no adapter yet, the
    // list is not stored, so this method does not apply it later.
    NotificationListAdapter adapter = (NotificationListAdapter)recyclerView.getAdapter();
    if (adapter != null) {
      adapter.setModels(model);
    }
  }

  @android.databinding.BindingAdapter("bind:longClickBind")
  public static void setLongClickListener(View view, View.OnLongClickListener listener) {
    view.setOnLongClickListener(listener);
  }
}
