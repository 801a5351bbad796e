/*
 * Binds an AppDialogModel to one recycled row view. init caches the title view and, only when the
 * row root is app_container, the image view. apply writes the title and loads an icon for the
 * model's component name through BaseViewHelper. Rows with any other root keep imageView null and
 * show text only.
 */
package com.samsung.android.dialog.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.android.dialog.compnent.adapter.ViewApplier;
import com.samsung.android.dialog.model.AppDialogModel;
import com.samsung.android.dialog.youtube.YoutubeViewApplier;
import com.samsung.sgi.app.launcher.R;

public class AppViewApplier implements ViewApplier<AppDialogModel> {
    private static final String TAG = YoutubeViewApplier.class.getSimpleName();
    private TextView textView;
    private ImageView imageView;

    @Override
    public void init(View aView) {
        textView = (TextView) aView.findViewById(R.id.id_text);
        // The test is on the root view's own id, so whether an icon is shown depends on which
        // layout was inflated.
        if (aView.getId() == R.id.app_container)
            imageView = (ImageView) aView.findViewById(R.id.id_image);
    }

    @Override
    public void apply(AppDialogModel model) {
        textView.setText(model.getText());
        if (imageView != null)
            BaseViewHelper.load(imageView, model.getComponentName());
    }

    /**
     * No resources are held that need releasing when a row is recycled.
     */
    @Override
    public void onRecycle() {

    }
}
