/*
 * Supplies the pages of a banner carousel. Each page is inflated for its position, shows the
 * banner's image, title and description, and is added to the container. The page view is also
 * returned as its own key object, which isViewFromObject compares by identity and destroyItem
 * removes. Partner banners show a link that launches a fixed partner app when it is installed and
 * otherwise opens its store page. Tapping the page logs the click and acts by banner kind: a URL
 * banner opens its link in a viewer app, a multi-game banner opens a list dialog, and any other
 * banner opens the detail dialog for its first game.
 */
package com.samsung.android.game.gamebox.ui.gamelab.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.network.model.discovery.Banner;
import com.samsung.android.game.gamebox.ui.gamelab.eureka.EurekaDetailDialogFragment;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.sec.game.gamebox.R;

import java.util.List;

class DiscoveryBannerPagerAdapter extends PagerAdapter {
    private List<Banner> mList;
    private Context mContext;

    private static final String PARTNER_PACKAGE_NAME = "com.scglab.gattch";
    private static final String MARKET_URI_PREFIX = "market://details?id=";

    /**
     * The store link is parsed once, from the market scheme prefix joined to the partner package
     * name.
     */
    private static final Uri PARTNER_MARKET_URI = Uri.parse(MARKET_URI_PREFIX + PARTNER_PACKAGE_NAME);

    DiscoveryBannerPagerAdapter(Context context, List<Banner> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching and added to the container by hand at the end,
        // because a PagerAdapter must add its own page views.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.view_discovery_theme_banner, container, false);
        final Banner bannerItem = mList.get(position);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        Glide.with(mContext).load(bannerItem.getImage()).into(imageView);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(bannerItem.getTitle());

        TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);
        subTitleView.setText(bannerItem.getDescription());

        View partnerLinkView = view.findViewById(R.id.partner_link);
        // INVISIBLE is used rather than GONE, so the link keeps its space and the page layout
        // matches for partner and non-partner banners.
        partnerLinkView.setVisibility(bannerItem.isPartner() ? View.VISIBLE : View.INVISIBLE);

        partnerLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent;

                // The launch intent is fetched only when the partner app is installed. Otherwise
                // the fallback opens its store page.
                if (PackageUtil.isAppInstalled(context, PARTNER_PACKAGE_NAME)) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(PARTNER_PACKAGE_NAME);

                } else {
                    //go Market
                    intent = new Intent(Intent.ACTION_VIEW, PARTNER_MARKET_URI);
                }

                context.startActivity(intent);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBannerAction(bannerItem);
            }
        });

        // The page view itself is the key object, and both isViewFromObject and destroyItem depend
        // on that.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null banner list gives zero pages.
        return mList != null? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void processBannerAction(Banner banner) {
        GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.CLICK_BANNER, banner.getTitle());

        if (banner.isUrlBanner()) {
            Uri webPage = Uri.parse(banner.getLink());
            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);

            // When no installed app can handle the link, a short toast is shown instead of
            // starting an activity.
            if (!PackageUtil.canResolve(mContext, intent)) {
                Toast.makeText(mContext, R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
            } else {
                // setFlags first replaces any existing flags, then the two addFlags calls add to
                // them, so the intent carries all three. The new-task flag allows the start from a
                // context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } else if (banner.isMultiGamesBanner()) {
            // The dialog is shown through an Activity's FragmentManager, so this path needs the
            // context to be an Activity.
            DiscoveryListDialogFragment.newInstance(banner, 2, 2)
                    .show(((Activity) mContext).getFragmentManager(),"showThemeList");
        } else {
            // A banner that is neither a URL banner nor a multi-game banner is treated as a single
            // game. Only the first entry of its game list is used, so that list must not be empty.
            EurekaDetailDialogFragment.newInstance(
                    banner.getGames().get(0).getPackageName(),
                    banner.getGames().get(0).getName())
                    .show(((Activity) mContext).getFragmentManager(),"ShowDetailPopup");
        }
    }
}
