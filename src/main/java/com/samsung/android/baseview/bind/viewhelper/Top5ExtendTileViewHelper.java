/*
 * Fills a container with one tappable view for each app entry. Each view is built with the
 * ApplicationTop5 binding adapter and wrapped in an equal-weight FrameLayout. Every call discards
 * the existing children and builds them again. A click records the launch time, starts the app's
 * intent and sends an analytics event.
 */
package com.samsung.android.baseview.bind.viewhelper;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.databinding.AppTop5ModelItemBinding;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.List;

public class Top5ExtendTileViewHelper {

    private static final String TAG = Top5ExtendTileViewHelper.class.getSimpleName();

    @BindingAdapter("entries")
    public static <T> void setEntries(ViewGroup viewGroup, List<AppModelItem> entries) {
        resetViews(viewGroup, entries);
    }

    /**
     * An empty list leaves the group empty. One FactoryBindAdapter is shared by all entries in a
     * call.
     */
    private static void resetViews(ViewGroup viewGroup, List<AppModelItem> entries) {
        viewGroup.removeAllViews();
        FactoryBindAdapter bindAdapter = new FactoryBindAdapter();
        for (int i = 0; i < entries.size(); i++) {
            AppModelItem entry = entries.get(i);
            View view = createView(bindAdapter, viewGroup.getContext(), entry);
            viewGroup.addView(view);
        }

    }

    private static View createView(FactoryBindAdapter bindAdapter, Context context, final AppModelItem
            model) {
        final com.samsung.android.baseview.bind.BindingAdapter<ModelItem, AppTop5ModelItemBinding> adapter = bindAdapter
                .getBindAdapter(
                        context, EModelItemType.ApplicationTop5);
        // The model is applied before the view is read, so the returned view already shows the
        // entry's data.
        adapter.apply(model);

        View view = adapter.getView();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = model.getIntent();
                Shall.beNotNull(intent);
                // The launch time is set on the model before the activity starts, and the run is
                // logged afterwards under the extend-tile label.
                model.setLaunchTime(System.currentTimeMillis());
                LauncherApplication.getInstance().getApplicationController().launchActivity(intent);
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.RUN_APP,
                                              Label.EXTEND_TILE);

            }
        });

        // The item view gets the fixed item width and is centred in its frame. The frame has the
        // same width with weight 1, which needs a LinearLayout parent, so leftover row space is
        // shared evenly among the entries.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Utils.getDimension(
                context.getResources(),
                R.dimen.dialog_top5_view_item_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams linearlayoutParams = new LinearLayout.LayoutParams(
                Utils.getDimension(context.getResources(),
                        R.dimen.dialog_top5_view_item_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearlayoutParams.weight = 1f;
        frameLayout.setLayoutParams(linearlayoutParams);
        frameLayout.addView(view);
        return frameLayout;
    }
}
