/*
 * Feeds header fragments to a pager from a list of items keyed by package name. instantiateItem
 * and destroyItem keep a position-to-fragment map of live fragments, so the setGamePack,
 * setGameInfo and setThemeInfo calls can push updates into pages already built; for positions with
 * no live fragment they change nothing on screen. getItemPosition returns POSITION_NONE so every
 * notifyDataSetChanged rebuilds all pages, and getItemId ties each page's fragment to its package
 * name rather than its index.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailData;
import com.samsung.android.game.gamebox.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EurekaHeaderPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = EurekaHeaderPagerAdapter.class.getSimpleName();
    private List<EurekaHeaderItem> mEurekaHeaderList = new ArrayList<>();
    /**
     * Holds only fragments between instantiateItem and destroyItem, so lookups return null for
     * pages not currently built.
     */
    private HashMap<Integer, EurekaHeaderFragment> mFragments = new HashMap<>();

    public EurekaHeaderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public EurekaHeaderFragment getItem(int position) {
        Log.i(TAG, "getItem = " + position);
        EurekaHeaderFragment header = EurekaHeaderFragment.newInstance(mEurekaHeaderList.get(position));
        return header;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i(TAG, "instantiateItem = " + position);
        EurekaHeaderFragment fragment =  (EurekaHeaderFragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Log.i(TAG, "destroyItem = " + position);

        mFragments.remove(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments with this id, so after an insert shifts positions a
        // page finds the fragment built for the same package name.
        return mEurekaHeaderList.get(position).getPackageName().hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so inserting at the front
        // re-lays all pages in their new order.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mEurekaHeaderList == null ? 0 : mEurekaHeaderList.size();
    }

    public synchronized int addEurekaHeader(EurekaHeaderItem pack) {
        // -1 as the location means append to the end.
        return addEurekaHeader(pack, -1);
    }

    /**
     * Items are de-duplicated by package name: if one is found its index is returned and the list
     * is left unchanged. Otherwise the item is appended (negative location) or inserted at
     * location, which must be between 0 and the list size, and the pager is notified.
     */
    public synchronized int addEurekaHeader(EurekaHeaderItem pack, int location) {
        int position = -1;

        for(int i = 0; i < mEurekaHeaderList.size(); i++) {
            if(mEurekaHeaderList.get(i).getPackageName().equals(pack.getPackageName())) {
                position = i;
                break;
            }
        }

        if(position < 0) {
            if(location < 0) {
                mEurekaHeaderList.add(pack);
            } else {
                mEurekaHeaderList.add(location, pack);
            }
            position = mEurekaHeaderList.size();

            notifyDataSetChanged();
        }

        return position;
    }

    public void setGamePack(int position) {
        EurekaHeaderFragment gameInfoFragment = mFragments.get(position);
        if(gameInfoFragment != null) {
            gameInfoFragment.setGamePack(getEurekaHeaderItem(position));
        }
    }

    public void setGamePack(int position, EurekaHeaderItem game) {
        EurekaHeaderFragment gameInfoFragment = mFragments.get(position);
        if(gameInfoFragment != null) {
            gameInfoFragment.setGamePack(game);
        }
    }

    public void setGameInfo(int position, PackageDetailData game) {
        if(game != null) {
            // The list item is updated even when its page is not built; a null detail clears both
            // values to "" so the fragment hides those rows.
            getEurekaHeaderItem(position).setPublisher(game.getPublisher());
            getEurekaHeaderItem(position).setGenre(game.getGenre());
        } else {
            getEurekaHeaderItem(position).setPublisher("");
            getEurekaHeaderItem(position).setGenre("");
        }
        EurekaHeaderFragment gameInfoFragment = mFragments.get(position);
        if(gameInfoFragment != null) {
            gameInfoFragment.setGameInfo(getEurekaHeaderItem(position));
        }
    }

    public void setThemeInfo(int position, EurekaHeaderItem theme) {
        EurekaHeaderFragment gameInfoFragment = mFragments.get(position);
        if(gameInfoFragment != null) {
            gameInfoFragment.setThemeInfo(theme);
        }
    }

    public EurekaHeaderItem getEurekaHeaderItem(int position) {
        return mEurekaHeaderList.get(position);
    }

    /**
     * Redraws the pages on each side of current through setGamePack, which clears their pending
     * loads and reloads. Example: current 0 in a list of 3 skips the left side and redraws only
     * page 1, if it is built.
     */
    public void clearGamePackImage(int current) {
        if(current > 0) {
            if(mFragments.get(current - 1) != null) {
                setGamePack(current - 1);
            }
        }
        if(current < mEurekaHeaderList.size() - 1) {
            if(mFragments.get(current + 1) != null) {
                setGamePack(current + 1);
            }
        }
    }

    public boolean isLeftItemPossible(int current) {
        // current 0 is the first page, so there is nothing to its left; a null entry also counts
        // as no neighbour.
        if ((current > 0) && mEurekaHeaderList.get(current - 1) != null) {
            return true;
        }

        return false;
    }

    public boolean isRightItemPossible(int current) {
        if ((current < mEurekaHeaderList.size() - 1) && mEurekaHeaderList.get(current + 1) != null) {
            return true;
        }

        return false;
    }
}
