/*
 * Binds one channel row. init caches the text and image views when the row's root has the YouTube
 * item id. apply stores the model id, sets the title and loads the thumbnail with Picasso.
 * onRecycle resets the id and cancels any pending image load, so a reused row does not receive an
 * older image.
 */
package com.samsung.android.dialog.youtube;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialog.compnent.adapter.ViewApplier;
import com.samsung.android.dialog.model.BaseDialogModel;
import com.samsung.android.dialog.model.YoutubeDialogModel;
import com.samsung.sgi.app.launcher.R;
import com.squareup.picasso.Picasso;

/**
 * Item for the {@link android.support.v7.widget.RecyclerView}
 */

public class YoutubeViewApplier implements ViewApplier<YoutubeDialogModel> {
    private static final int UNKNOWN = -1;
    private static final String TAG = YoutubeViewApplier.class.getSimpleName();
    private TextView textView;
    private ImageView imageView;
    private int id;

    @Override
    public void init(View aView) {
        // Views are looked up only for the YouTube item layout; for any other root the fields stay
        // null.
        if (aView.getId() == R.id.youtube_item) {
            textView = (TextView) aView.findViewById(R.id.id_text);
            imageView = (ImageView) aView.findViewById(R.id.id_image);
        }
    }

    @Override
    public void apply(YoutubeDialogModel item) {
        setId(item.getId());
        // Only Item rows are filled, and the controller creates only Item models.
        if (item.getType() == BaseDialogModel.TYPE.Item) {
            populateItem(item);
        }
    }

    private void populateItem(YoutubeDialogModel item) {
        textView.setText(item.getText());
        // The placeholder drawable shows until the thumbnail arrives or whenever loading it fails.
        Picasso.with(imageView.getContext()).load(item.getThumbnailUrl()).placeholder(R.drawable.game_cabinet_complete_action_icon_gallery).into(imageView);
    }

    private int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    @Override
    public void onRecycle() {
        setId(UNKNOWN);
        // Guards rows whose init did not find the image view.
        if (imageView != null) {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
        }
    }
}
