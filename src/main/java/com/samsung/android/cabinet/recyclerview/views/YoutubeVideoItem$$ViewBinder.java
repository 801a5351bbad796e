/*
 * Connects a YoutubeVideoItem's three view fields to views found by id through ButterKnife, and
 * returns an unbinder that later clears them. bind looks up each required view in the source,
 * casts it to ImageView or TextView and stores it on the target. The unbinder holds the target
 * until unbind nulls the fields and forgets it.
 */
package com.samsung.android.cabinet.recyclerview.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class YoutubeVideoItem$$ViewBinder<T extends YoutubeVideoItem> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails with an error naming the field if the id is absent from the
        // source, so binding stops at the first missing view.
        View view = (View) finder.findRequiredView(source, R.id.youtube_row_channel_preview, "field 'mVideoPreview'");
        target.mVideoPreview = (ImageView) finder.castView(view, R.id.youtube_row_channel_preview,
                "field 'mVideoPreview'");

        view = (View) finder.findRequiredView(source, R.id.youtube_row_channel_title, "field 'mVideoTitle'");
        target.mVideoTitle = (TextView) finder.castView(view, R.id.youtube_row_channel_title, "field 'mVideoTitle'");

        view = (View) finder.findRequiredView(source, R.id.youtube_row_channel_time, "field 'mVideoDuration'");
        target.mVideoDuration = (TextView) finder.castView(view, R.id.youtube_row_channel_time, "field 'mVideoDuration'");

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends YoutubeVideoItem> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second unbind throws, because the first call sets target to null.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mVideoPreview = null;
            target.mVideoTitle = null;
            target.mVideoDuration = null;
        }
    }
}
