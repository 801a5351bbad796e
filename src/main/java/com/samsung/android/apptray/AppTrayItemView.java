/*
 * An app tray item view that adds an edit child view and an uninstallable flag to the base item
 * view. The flag is plain state: setIsUninstallable stores it and isUninstallable reads it back,
 * and nothing here acts on it. Its view binder fills edit and clears it again on unbind.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.samsung.sgi.app.launcher.R;

public class AppTrayItemView extends BaseAppItemView {

    private final static String TAG = AppTrayItemView.class.getSimpleName();

    /**
     * Package-private so the view binder can assign and null it. It is null before binding and
     * after unbinding.
     */
    @BindView(R.id.app_item_edit)
    View edit;

    private boolean isUninstallable;

    public AppTrayItemView(Context context) {
        super(context);
    }

    public AppTrayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTrayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppTrayItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIsUninstallable(boolean uninstallable) {
        this.isUninstallable = uninstallable;
    }

    public boolean isUninstallable() {
        return isUninstallable;
    }

    public View getEdit() {
        return edit;
    }

}
