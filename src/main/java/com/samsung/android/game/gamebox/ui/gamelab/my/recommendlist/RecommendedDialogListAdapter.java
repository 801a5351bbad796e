/*
 * Feeds the recommended-games dialog list from one of two sources, chosen by the constructor used:
 * Eureka game items or discovery game items. Binding fills the icon and title from whichever list
 * is set. A tap on the row logs a discovery click and opens a detail dialog for that package. For
 * Eureka items the download button is labelled and wired to open the store page or launch the
 * installed game. Every bind then limits the title to two lines and hides the download button.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.recommendlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryGameItem;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.eureka.EurekaDetailDialogFragment;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.List;

public class RecommendedDialogListAdapter extends RecyclerView.Adapter<RecommendedDialogItemHolder> {
    private List<EurekaGameItem> mList;
    private List<DiscoveryGameItem> mDiscoveryGameItemList;
    private Context mContext;
    private int mColorType;
    /**
     * Stays 0 unless the discovery constructor sets it; it is compared with TYPE_THEME to pick the
     * log label.
     */
    private int mSeedType = 0;

    /**
     * Seed type values: TYPE_THEME makes discovery clicks log with the theme label, and any other
     * value, TYPE_BANNER included, logs the banner label.
     */
    public static final int TYPE_THEME = 1;
    public static final int TYPE_BANNER = 2;

    /**
     * Overwritten on each bind with the views of the holder being bound, so they refer to the most
     * recently bound row.
     */
    private Button mDownload;
    private FrameLayout mGameLayout;


    /**
     * Leaves the discovery list null, which sends the bind and count code down the Eureka branch.
     */
    public RecommendedDialogListAdapter(Context context, List<EurekaGameItem> list, int color) {
        mContext = context;
        mList = list;
        mColorType = color;
    }

    /**
     * Leaves the Eureka list null, so the discovery branch is used.
     */
    public RecommendedDialogListAdapter(Context context, List<DiscoveryGameItem> list, int color, int seedType) {
        mContext = context;
        mDiscoveryGameItemList = list;
        mColorType = color;
        mSeedType = seedType;
    }

    @Override
    public RecommendedDialogItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommended_dialog_game, parent, false);
        RecommendedDialogItemHolder vh = new RecommendedDialogItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecommendedDialogItemHolder holder, final int position) {

        // The source is chosen by which list is non-null. If both are null, getItemCount returns 0
        // and this method is not reached.
        if (mList != null) {
            final EurekaGameItem item = mList.get(position);
            UiUtil.setIcon(mContext, holder.getIcon(), item.getPackageName(), item.getIconImageUrl());
            holder.setTitle(item.getName());

            mGameLayout = holder.getGameLayout();
            mGameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB,
                            Action.CLICK_GAME,
                            Label.BANNER + " - " + Label.POPUP);

                    EurekaDetailDialogFragment eurekaDetailDialog = EurekaDetailDialogFragment.newInstance(item.getPackageName(), item.getName());
                    eurekaDetailDialog.show(((Activity) mContext).getFragmentManager(), "ShowDetailPopup");
                }
            });

            // The installed state is read once at bind time and captured by the listener below. An
            // installed package shows Play and launches the game instead of opening the store.
            final boolean isInstalled = !PackageUtil.isDeletedPackage(mContext, item.getPackageName());
            mDownload = holder.getDownloadButton();
            if (isInstalled) {
                mDownload.setText(R.string.play);
            }

            mDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isInstalled) {
                        GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_DOWNLOAD, Label.LIST);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store page for the package through the market scheme. If
                        // PackageUtil.canResolve reports no handler, a short toast is shown
                        // instead of starting the activity.
                        intent.setData(Uri.parse("market://details?id=" + item.getPackageName()));
                        if (PackageUtil.canResolve(mContext, intent)) {
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        GameBox.getInstance().launchGame(item.getPackageName());
                        GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME);
                    }
                }
            });
        } else {
            final DiscoveryGameItem item = mDiscoveryGameItemList.get(position);
            UiUtil.setIcon(mContext, holder.getIcon(), item.getPackageName(), item.getIconImageUrl(), false);
            holder.setTitle(item.getName());

            mGameLayout = holder.getGameLayout();
            mGameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB,
                            Action.CLICK_GAME,
                            (mSeedType == TYPE_THEME ? Label.THEME : Label.BANNER) +
                                    " - " + Label.POPUP);

                    EurekaDetailDialogFragment eurekaDetailDialog = EurekaDetailDialogFragment.newInstance(item.getPackageName(), item.getName());
                    eurekaDetailDialog.show(((Activity) mContext).getFragmentManager(), "ShowDetailPopup");
                }
            });
        }


        // Runs after either branch, so the download button is hidden on every row, even when the
        // Eureka branch set its text and listener.
        holder.getTitleView().setMaxLines(2);
        holder.getDownloadButton().setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Counts the Eureka list if set, otherwise the discovery list, and returns 0 when neither
        // is set.
        return (mList != null ? mList.size() : (mDiscoveryGameItemList != null ? mDiscoveryGameItemList.size() : 0));
    }
}
