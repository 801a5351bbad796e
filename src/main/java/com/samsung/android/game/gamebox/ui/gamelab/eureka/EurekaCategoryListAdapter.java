/*
 * Feeds one Eureka category row list from a single list holding installed games, related games or
 * themes. The constructor picks the category from the first element's class and keeps the list in
 * the matching field. onBindViewHolder and getItemCount then switch on that category. Each bound
 * row logs an analytics click and reports the chosen game or theme to the fragment's listener.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaTheme;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.List;

public class EurekaCategoryListAdapter extends RecyclerView.Adapter<EurekaCategoryItemHolder> {

    /**
     * May be null; rows then still render, but taps are neither logged nor reported.
     */
    private EurekaFragment.OnSelectedGameListener mListener;
    private Context mContext;
    private List<GameInfo> mInstalledGameList;
    private List<EurekaGameItem> mRelatedGameList;
    private List<EurekaTheme> mEurekaThemeList;
    private EurekaCategoryType mType;

    /**
     * The raw list must be non-empty and its first element must be a GameInfo, EurekaGameItem or
     * EurekaTheme. An empty list throws at get(0), and any other type leaves mType null, which
     * makes the later switches throw. Only the first element is checked; the rest are assumed to
     * be of the same class.
     */
    public EurekaCategoryListAdapter(Context context, List mArrayList, EurekaFragment.OnSelectedGameListener listener) {
        mContext = context;
        mListener = listener;

        if (mArrayList.get(0) instanceof  GameInfo) {
            mInstalledGameList = mArrayList;
            mType = EurekaCategoryType.INSTALLED_GAME;
        } else if ((mArrayList.get(0) instanceof  EurekaGameItem)) {
            mRelatedGameList = mArrayList;
            mType = EurekaCategoryType.RELATED_GAME;
        } else if (mArrayList.get(0) instanceof  EurekaTheme) {
            mEurekaThemeList = mArrayList;
            mType = EurekaCategoryType.THEME;
        }
    }

    @Override
    public EurekaCategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eureka_game, parent, false);
        return new EurekaCategoryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(EurekaCategoryItemHolder holder, final int position) {
        // Only the list that matches mType is non-null, so each case reads its own list.
        switch (mType) {
            case INSTALLED_GAME:
                final GameInfo installedGameItem = mInstalledGameList.get(position);

                // Installed games pass no URL, so the icon comes from the package; the publisher
                // line shows the package name.
                UiUtil.setIcon(mContext, holder.getIcon(), installedGameItem.getPackageName(), null);
                holder.setTitle(installedGameItem.getGameName());
                holder.setPublisher(installedGameItem.getPackageName());
                // Each bind replaces the listener on a possibly recycled holder. The final local
                // captures the item for this position, not the row's earlier content.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // The log is sent before the callback, and its label tells the three
                            // categories apart: MY, GAME or THEME.
                            GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_ITEM, Label.MY);
                            mListener.selectedGame(installedGameItem);
                        }
                    }
                });
                break;

            case RELATED_GAME:
                final EurekaGameItem eurekaGameItem = mRelatedGameList.get(position);

                holder.setTitle(eurekaGameItem.getName());
                // Related games pass both the package and the server icon URL to UiUtil.setIcon.
                UiUtil.setIcon(mContext, holder.getIcon(), eurekaGameItem.getPackageName(), eurekaGameItem.getIconImageUrl());
                holder.setPublisher(eurekaGameItem.getPackageName());
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_ITEM, Label.GAME);
                            mListener.selectedGame(eurekaGameItem);
                        }
                    }
                });
                break;

            case THEME:
                final EurekaTheme eurekaTheme = mEurekaThemeList.get(position);
                holder.setTitle(eurekaTheme.getThemeName());
                // A theme has no package, so the icon comes only from the theme image URL. No
                // publisher text is set for themes.
                UiUtil.setIcon(mContext, holder.getIcon(), null, eurekaTheme.getThemeImage());
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_ITEM, Label.THEME);
                            // Themes are reported through selectedTheme, while both game kinds use
                            // selectedGame.
                            mListener.selectedTheme(eurekaTheme);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {

        // Stays 0 if no case matches, though the switch on a null mType throws before reaching
        // that point.
        int resultCnt = 0;

        switch (mType) {
            case INSTALLED_GAME:
                resultCnt = mInstalledGameList.size();
                break;
            case RELATED_GAME:
                resultCnt = mRelatedGameList.size();
                break;
            case THEME:
                resultCnt = mEurekaThemeList.size();
                break;
        }

        return resultCnt;
    }
}
