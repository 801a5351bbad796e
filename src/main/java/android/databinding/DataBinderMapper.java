/*
 * Resolves data-binding layouts in three steps: getLayoutId turns a layout tag string into a
 * layout resource id, getDataBinder turns that id and the inflated root view into the matching
 * binding object, and convertBrIdToString turns a BR property id back into its field name. Both
 * lookups are fixed switch tables over the same eighteen layouts, so a new bound layout needs a
 * case in each table. Unknown tags and ids give 0 or null instead of throwing, and callers must
 * check for these.
 */
package android.databinding;

import android.view.View;

import com.samsung.sgi.app.launcher.BR;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.databinding.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Maps each bound layout of the app to its binding class; DataBindingUtil calls it at run time. */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    /**
     * Dispatches on the layout resource id and calls the static bind of that layout's binding
     * class, which attaches to the view that is already inflated. The component is passed through
     * unchanged.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_share_bookmark:
                return ActivityShareBookmarkBinding.bind(view, bindingComponent);
            case R.layout.app_model_item:
                return AppModelItemBinding.bind(view, bindingComponent);
            case R.layout.app_top5_model_item:
                return AppTop5ModelItemBinding.bind(view, bindingComponent);
            case R.layout.app_widget_placeholder_item:
                return AppWidgetPlaceholderItemBinding.bind(view, bindingComponent);
            case R.layout.badge:
                return BadgeBinding.bind(view, bindingComponent);
            case R.layout.folder_app_model_item:
                return FolderAppModelItemBinding.bind(view, bindingComponent);
            case R.layout.folder_model_item:
                return FolderModelItemBinding.bind(view, bindingComponent);
            case R.layout.game_model_item:
                return GameModelItemBinding.bind(view, bindingComponent);
            case R.layout.model_item:
                return ModelItemBinding.bind(view, bindingComponent);
            case R.layout.notification_widget_item:
                return NotificationWidgetItemBinding.bind(view, bindingComponent);
            case R.layout.notification_widget_view:
                return NotificationWidgetViewBinding.bind(view, bindingComponent);
            case R.layout.share_bookmark_grid_item:
                return ShareBookmarkGridItemBinding.bind(view, bindingComponent);
            case R.layout.top5_extend_tile:
                return Top5ExtendTileBinding.bind(view, bindingComponent);
            case R.layout.top5_extend_tile_dialog:
                return Top5ExtendTileDialogBinding.bind(view, bindingComponent);
            case R.layout.widget_tray_app_item:
                return WidgetTrayAppItemBinding.bind(view, bindingComponent);
            case R.layout.widget_tray_child_item:
                return WidgetTrayChildItemBinding.bind(view, bindingComponent);
            case R.layout.widget_tray_group_title_item:
                return WidgetTrayGroupTitleItemBinding.bind(view, bindingComponent);
            case R.layout.widget_view_app_item:
                return WidgetViewAppItemBinding.bind(view, bindingComponent);
        }
        // A layout outside the table gets null, so the caller must check the result before using
        // it.
        return null;
    }

    /**
     * Multi-root variant: every id gives null here, whatever the views array holds.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No bound layout here has a <merge> root, so none binds several root views.
        return null;
    }

    /**
     * The match is exact, so the tag "layout/badge_0" returns R.layout.badge, while the same name
     * with any other suffix falls through to 0.
     */
    int getLayoutId(String tag) {
        // A view with no tag is treated like an unknown tag. Returning 0 is unambiguous, since 0
        // is never a valid resource id.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_share_bookmark_0":
                return R.layout.activity_share_bookmark;
            case "layout/app_model_item_0":
                return R.layout.app_model_item;
            case "layout/app_top5_model_item_0":
                return R.layout.app_top5_model_item;
            case "layout/app_widget_placeholder_item_0":
                return R.layout.app_widget_placeholder_item;
            case "layout/badge_0":
                return R.layout.badge;
            case "layout/folder_app_model_item_0":
                return R.layout.folder_app_model_item;
            case "layout/folder_model_item_0":
                return R.layout.folder_model_item;
            case "layout/game_model_item_0":
                return R.layout.game_model_item;
            case "layout/model_item_0":
                return R.layout.model_item;
            case "layout/notification_widget_item_0":
                return R.layout.notification_widget_item;
            case "layout/notification_widget_view_0":
                return R.layout.notification_widget_view;
            case "layout/share_bookmark_grid_item_0":
                return R.layout.share_bookmark_grid_item;
            case "layout/top5_extend_tile_0":
                return R.layout.top5_extend_tile;
            case "layout/top5_extend_tile_dialog_0":
                return R.layout.top5_extend_tile_dialog;
            case "layout/widget_tray_app_item_0":
                return R.layout.widget_tray_app_item;
            case "layout/widget_tray_child_item_0":
                return R.layout.widget_tray_child_item;
            case "layout/widget_tray_group_title_item_0":
                return R.layout.widget_tray_group_title_item;
            case "layout/widget_view_app_item_0":
                return R.layout.widget_view_app_item;
        }
        return 0;
    }

    /**
     * Reflects over BR's public fields and returns the name of the first static one whose int
     * value equals id. For example, if one field held 5, id 5 would give that field's name. The
     * cost grows linearly with the number of fields.
     */
    String convertBrIdToString(int id) {
        for (Field field : BR.class.getFields()) {
            try {
                // getInt(null) reads a field without an instance, which only works for static
                // fields, so the static check must come first.
                if (Modifier.isStatic(field.getModifiers()) && field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An inaccessible field ends the whole search with null; the remaining fields are
                // not tried.
                return null;
            }
        }
        // No field holds this value, so the id has no name.
        return null;
    }
}
