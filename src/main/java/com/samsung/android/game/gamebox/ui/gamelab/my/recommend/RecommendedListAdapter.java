/*
 * Binds a list of recommended games to RecyclerView rows. Each row gets the game's icon, name and
 * publisher, plus one colour type shared by the whole list. Tapping a row logs a click event whose
 * label depends on the seed type. It then opens a dialog fragment for that game and passes the
 * same colour type, so the dialog matches the row.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.recommend;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.my.MyRecommendedGameDialogFragment;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.List;

public class RecommendedListAdapter extends RecyclerView.Adapter<RecommendedItemHolder> {
    private List<EurekaGameItem> mList;
    private Context mContext;
    /**
     * Passed to every row's setBackground and to the detail dialog; 0, 1 and 2 each select a
     * background.
     */
    private int mColorType;
    private int mSeedType;

    public RecommendedListAdapter(Context context, List<EurekaGameItem> list, int color, int mSeedType) {
        mContext = context;
        mList = list;
        mColorType = color;
        this.mSeedType = mSeedType;
    }

    @Override
    public RecommendedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommended_game, parent, false);
        RecommendedItemHolder vh = new RecommendedItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecommendedItemHolder holder, final int position) {
        // The list reference is kept as given in the constructor, so changes to it must be
        // followed by an adapter notification; getItemCount reports its current size.
        final EurekaGameItem item = mList.get(position);

        UiUtil.setIcon(mContext, holder.getIcon(), item.getPackageName(), item.getIconImageUrl());
        holder.setTitle(item.getName());
        holder.setPublisher(item.getPublisher());
        holder.setBackground(mColorType);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seed type 1 means the recommendation is based on a game, otherwise on a genre
                GameBox.getInstance().sendLog(Category.MY_IN_LAB,
                        Action.CLICK_GAME,
                        (mSeedType == 1 ? Label.GAME : Label.GENRE)
                                + " - " + Label.VIEW);

                MyRecommendedGameDialogFragment gameDialogFragment = MyRecommendedGameDialogFragment.newInstance(item, mColorType);
                // The context is cast to Activity to reach its fragment manager, so the adapter
                // must be built with an Activity context, or the click fails with a
                // ClassCastException.
                gameDialogFragment.show(((Activity) mContext).getFragmentManager(), "MyRecommendedGameDialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
