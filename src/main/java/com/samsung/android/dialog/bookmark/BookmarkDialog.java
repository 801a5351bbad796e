/*
 * Root view of the browser layout; BookmarkDialogController casts the inflated activity_browser
 * layout to this RelativeLayout subtype.
 */
package com.samsung.android.dialog.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BookmarkDialog extends RelativeLayout {
    public BookmarkDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
