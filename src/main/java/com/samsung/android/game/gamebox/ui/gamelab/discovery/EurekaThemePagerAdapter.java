/*
 * Pages through theme banners, each page showing an image with title and description text. A tap
 * is logged and then opens either the store details page of a single game or a popup listing
 * several games. Pages are built on demand in instantiateItem and removed in destroyItem. The page
 * view itself is the key the pager compares in isViewFromObject.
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
import com.samsung.android.game.gamebox.network.model.eureka.EurekaTheme;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.sec.game.gamebox.R;

import java.util.List;

class EurekaThemePagerAdapter extends PagerAdapter {

    private List<EurekaTheme> mList;
    private Context mContext;

    /**
     * context must be an Activity for themes that list more than one package, because the tap
     * handler casts it to reach the fragment manager.
     */
    EurekaThemePagerAdapter(Context context, List<EurekaTheme> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        // The view is inflated with attachToRoot false and added to the container explicitly
        // below, which the pager requires before the view is returned.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.view_discovery_theme_banner, container, false);

        final EurekaTheme bannerItem = mList.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        Glide.with(mContext).load(bannerItem.getThemeImage()).into(imageView);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(bannerItem.getThemeName());

        TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);
        subTitleView.setText(bannerItem.getDescription());

        View partnerLink = view.findViewById(R.id.partner_link);
        // The partner link is hidden on every theme page.
        partnerLink.setVisibility(View.GONE);

        // text 유무 판별
        if(bannerItem.getDescription() != null && bannerItem.getDescription().startsWith("NO_TEXT")) {
            // A NO_TEXT prefix hides the gradient and both text views, leaving only the banner
            // image.
            View gradient = view.findViewById(R.id.gradient);
            gradient.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
        } else if (bannerItem.getDescription() == null || bannerItem.getDescription().equals("")) {
            titleView.setVisibility(View.GONE);
            subTitleView.setText(bannerItem.getThemeName());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBannerAction(bannerItem);
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    private void processBannerAction(EurekaTheme banner) {
        GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.CLICK_BANNER, banner.getThemeName());
        // An empty package list does nothing beyond the log. Exactly one package opens that game's
        // store details page, and two or more open the theme's game list popup.
        if (banner.getPackageList().size() > 0) {
            if (banner.getPackageList().size() == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + banner.getPackageList().get(0)));
                /**
                 * 현재 앱 환경에 Handler 가 없으면 startActivity 에서 Exception 발생하여 앱 종료 현상 발생
                 * 이를 막기 위해 canResolve 함수 한번 더 확인 후 진행
                 */
                if (!PackageUtil.canResolve(mContext, intent)) {
                    Toast.makeText(mContext, R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    // setFlags replaces any earlier flags, and then CLEAR_TOP and NEW_TASK are
                    // added. NEW_TASK allows the activity to be started from a context that is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                EurekaListDialogFragment.newInstance(banner).show(((Activity) mContext).getFragmentManager(), "showThemeList");
            }
        }
    }
}
