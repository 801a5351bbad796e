/*
 * Binds a list of discovery games to card views, giving every card the same section background
 * chosen by a type code. Tapping a card opens a game detail popup. The list and context are kept
 * as passed and read again on each bind.
 */
package com.samsung.android.game.gamebox.ui.gamelab.discovery;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.eureka.EurekaDetailDialogFragment;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.List;

public class DiscoveryThemeListAdapter extends RecyclerView.Adapter<DiscoveryItemHolder> {

    private List<DiscoveryGameItem> mItems;

    private Context mContext;

    private int mType;

    /**
     * context must be an Activity, because the click handler casts it to reach the fragment
     * manager. items must not be null, because its size is read directly.
     */
    public DiscoveryThemeListAdapter(Context context, List<DiscoveryGameItem> items, int type) {
        mContext = context;
        mItems = items;
        mType = type;
    }

    @Override
    public DiscoveryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discovry_item, parent, false);
        return new DiscoveryItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscoveryItemHolder holder, int position) {

        final DiscoveryGameItem item = mItems.get(position);

        holder.setTitle(item.getName());
        UiUtil.setIcon(mContext, holder.getIconView(), item.getPackageName(), item.getIconImageUrl(), false);

        // Type 1 picks the second section drawable, type 2 the third, and every other value,
        // including 0, keeps the first.
        int resId = R.drawable.my_recommend_section_first;
        switch (mType) {
            case 1:
                resId = R.drawable.my_recommend_section_second;
                break;
            case 2:
                resId = R.drawable.my_recommend_section_third;
                break;
            default:
                break;
        }

        // Context.getDrawable(int) needs API level 21 or higher.
        holder.setBackground(mContext.getDrawable(resId));

        // item is final, so the listener opens the game bound at this position; each rebind
        // installs a new listener for the new item.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.CLICK_ITEM);
                EurekaDetailDialogFragment.newInstance(item.getPackageName(), item.getName()).show(((Activity) mContext).getFragmentManager(), "ShowDetailPopup");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
