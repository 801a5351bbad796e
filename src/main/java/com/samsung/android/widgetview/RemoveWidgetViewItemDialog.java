/*
 * Confirmation dialog for removing an item from the widget view, with a fixed removal message, OK
 * and Cancel buttons, and a title text that callers supply at runtime.
 */
package com.samsung.android.widgetview;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.sgi.app.launcher.R;

public class RemoveWidgetViewItemDialog extends BaseAlertDialog {
    private String title;

    @Override
    protected int getTitleStringId() {
        // -1 is returned here instead of a string resource id; the title text is supplied through
        // getTitleCharSequence instead.
        return -1;
    }

    @Override
    protected int getMessageStringId() {
        return R.string.widget_view_dialog_remove_item;
    }

    @Override
    protected int getPositiveStringId() {
        return R.string.ok;
    }

    @Override
    protected int getNegativeStringId() {
        return R.string.cancel;
    }

    @Override
    protected String getTitleCharSequence() {
        // Null until setTitle has been called.
        return title;
    }

    /**
     * @param str The title to display.
     */
    public void setTitle(String str) {
        title = str;
    }
}
