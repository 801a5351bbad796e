/*
 * Fills one row of the extend-tile dialog list from an ExtendTileDialogItemModel, showing its
 * icon, label and checked state. init must run before apply or onRecycle, because those use the
 * views it looks up.
 */
package com.samsung.android.dialog.top5extendtile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.android.dialog.compnent.adapter.ViewApplier;
import com.samsung.sgi.app.launcher.R;
import com.squareup.picasso.Picasso;

public class ExtendTileDialogItemViewApplier implements ViewApplier<ExtendTileDialogItemModel> {

    private ImageView mIcon;
    private TextView mText;
    private CheckBox mCheckBox;

    @Override
    public void init(View aView) {
        mIcon = (ImageView) aView.findViewById(R.id.id_image);
        mText = (TextView) aView.findViewById(R.id.id_text);
        mCheckBox = (CheckBox) aView.findViewById(R.id.id_checkbox);
    }

    @Override
    public void apply(ExtendTileDialogItemModel rModel) {
        BaseViewHelper.load(mIcon, rModel.getComponentName());
        mText.setText(rModel.getText());
        mCheckBox.setChecked(rModel.getChecked());
    }

    /**
     * Cancels any pending Picasso load and animation on the icon, so a recycled row does not
     * receive the image meant for its previous item.
     */
    @Override
    public void onRecycle() {
        mIcon.clearAnimation();
        Picasso.with(mIcon.getContext()).cancelRequest(mIcon);
    }

}
