/*
 * An app-tray page used for folders that also exposes its background view, which its generated
 * view binder fills from the folder_bg id.
 */
package com.samsung.android.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.samsung.android.apptray.AppTrayPage;
import com.samsung.sgi.app.launcher.R;

public class FolderPage extends AppTrayPage {
    @BindView(R.id.folder_bg)
    View background;

    /**
     * Both shorter constructors pass null attributes and style 0 down to the full constructor.
     */
    public FolderPage(Context context) {
        this(context, null);
    }

    public FolderPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getFolderBackground() {
        return background;
    }
}
