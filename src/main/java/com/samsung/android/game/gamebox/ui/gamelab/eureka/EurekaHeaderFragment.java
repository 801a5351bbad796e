/*
 * Shows one header card in a pager: a background image or pattern, a title with a delayed marquee,
 * an optional icon, publisher, genre, detail text and a partner link. The item arrives through the
 * argument bundle in newInstance, is read back in onCreate, and is first drawn from onViewCreated
 * through setGamePack. setGamePack resets every view to a loading state, then either loads the
 * item's image URL at once or first asks GameBox for game info to find a recommended image; both
 * routes end in makeGamePack. If there is no URL or the image fails, showIcon draws the game icon
 * over the background instead. setGameInfo and setThemeInfo fill text rows later and touch views,
 * so they need onCreateView to have run.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.sec.game.gamebox.R;

public class EurekaHeaderFragment extends Fragment {
    private static final String TAG = EurekaHeaderFragment.class.getSimpleName();

    /**
     * Store details URI for the partner app, opened when that app is not installed on the device.
     */
    private static final String MARKET_URI_PREFIX = "market://details?id=";
    private static final String PARTNER_PACKAGE_NAME = "com.scglab.gattch";
    private static final Uri PARTNER_MARKET_URI = Uri.parse(MARKET_URI_PREFIX + PARTNER_PACKAGE_NAME);

    private static final String EUREKA_HEADER = "eureka_header";
    /**
     * Delay in milliseconds between showing the title and selecting it, which is what starts its
     * marquee scrolling.
     */
    private static final int DELAYED_MARQUEE_START_TIME = 300;

    private ImageView packGameImage;
    private EurekaHeaderItem mData;

    private TextView packGameTitle;
    private TextView packGamePublisher;
    private TextView packGameGenre;
    private TextView packGameDetail;
    private TextView packDefaultTitle;
    private ImageView mGamePackIcon;
    private ProgressBar packGameProgress;

    private View mPartnerLayout;

    private LinearLayout packGameShadow;

    /**
     * Selecting the title TextView starts its marquee. makeGamePack posts this with a delay and
     * setGamePack removes it, so a post left over from an earlier item cannot restart scrolling
     * after the card is reset.
     */
    private Runnable mTitleMarqueeRunnable = new Runnable() {
        @Override
        public void run() {
            if (packGameTitle != null) {
                packGameTitle.setSelected(true);
            }
        }
    };

    /**
     * The item goes into the arguments rather than a field, so the framework can recreate the
     * fragment with the same item after it is destroyed and restored.
     */
    public static EurekaHeaderFragment newInstance(EurekaHeaderItem mData) {
        EurekaHeaderFragment fragment = new EurekaHeaderFragment();

        Bundle args = new Bundle();
        args.putSerializable(EUREKA_HEADER, mData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mData = (EurekaHeaderItem) getArguments().getSerializable(EUREKA_HEADER);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eureka_header, container, false);

        packGameImage = (ImageView)view.findViewById(R.id.eureka_game_image);
        packGameTitle = (TextView)view.findViewById(R.id.eureka_game_title);
        packGamePublisher = (TextView)view.findViewById(R.id.eureka_game_publisher);
        packGameGenre = (TextView)view.findViewById(R.id.eureka_game_genre);
        packGameDetail = (TextView) view.findViewById(R.id.eureka_game_detail);
        packDefaultTitle = (TextView)view.findViewById(R.id.eureka_game_default_title);
        mGamePackIcon = (ImageView)view.findViewById(R.id.eureka_game_icon);
        packGameProgress = (ProgressBar) view.findViewById(R.id.eureka_game_progress);
        // SRC_IN keeps the spinner's shape and replaces its colour with the highlight colour.
        packGameProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight), PorterDuff.Mode.SRC_IN);

        mPartnerLayout = view.findViewById(R.id.eureka_partner_link);
        mPartnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent goMarket;
                // Launch the partner app if installed, otherwise open its market page
                if (PackageUtil.isAppInstalled(context, PARTNER_PACKAGE_NAME)) {
                    goMarket = context.getPackageManager().getLaunchIntentForPackage(PARTNER_PACKAGE_NAME);
                } else {
                    goMarket = new Intent(Intent.ACTION_VIEW, PARTNER_MARKET_URI);
                }

                // Whichever intent was built, a short toast is shown instead of starting it when
                // canResolve rejects it.
                if (PackageUtil.canResolve(getActivity(), goMarket)) {
                    context.startActivity(goMarket);
                } else {
                    Toast.makeText(getActivity(), R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });

        packGameShadow = (LinearLayout) view.findViewById(R.id.eureka_game_pack_shadow);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first draw happens here, after onCreateView, because setGamePack needs every view
        // field assigned.
        setGamePack(mData);
    }

    public void setGamePack(EurekaHeaderItem item) {
        // Clearing both views cancels pending Glide loads, so a late result from the previous item
        // cannot land on this card.
        Glide.clear(packGameImage);
        Glide.clear(mGamePackIcon);

        // Default headers get the plain background with no shadow; every other type gets the
        // pattern with the shadow.
        if (item.getType() == EurekaHeaderItem.EUREKA_HEADER_DEFAULT) {
            packGameImage.setImageResource(R.drawable.eureka_default_background);
            packGameShadow.setVisibility(View.GONE);
        } else {
            packGameImage.setImageResource(R.drawable.eureka_game_pack_pattern);
            packGameShadow.setVisibility(View.VISIBLE);
        }

        // The title is hidden, its pending marquee post removed and its selection dropped, so each
        // redraw starts from a still title.
        packGameTitle.setVisibility(View.GONE);
        packGameTitle.removeCallbacks(mTitleMarqueeRunnable);
        packGameTitle.setSelected(false);

        packGamePublisher.setVisibility(View.GONE);
        packGameGenre.setVisibility(View.GONE);
        packGameDetail.setVisibility(View.GONE);
        packDefaultTitle.setVisibility(View.GONE);
        mGamePackIcon.setVisibility(View.GONE);
        // The spinner stays visible until a load path in makeGamePack or showIcon hides it.
        packGameProgress.setVisibility(View.VISIBLE);

        // An item with a non-empty image URL, such as a theme, is drawn directly; an item with ""
        // (for example a game built from EurekaGameItem) first goes through requestPackImage to
        // look one up.
        if(item.getImageUrl() != null && item.getImageUrl().length() > 0) {
            makeGamePack(item);
        } else {
            requestPackImage(item);
        }
    }

    /**
     * Publisher and genre rows are shown only for non-empty values; the genre key is turned into a
     * string resource through GenreUtil.
     */
    public void setGameInfo(final EurekaHeaderItem item) {
        if (item.getPublisher() != null && item.getPublisher().length() > 0) {
            packGamePublisher.setText(item.getPublisher());
            packGamePublisher.setVisibility(View.VISIBLE);
        } else {
            packGamePublisher.setVisibility(View.GONE);
        }

        if (item.getGenre() != null && item.getGenre().length() > 0) {
            packGameGenre.setText(getString(GenreUtil.getGenreInfo(item.getGenre(), 0).getNameId()));
            packGameGenre.setVisibility(View.VISIBLE);
        } else {
            packGameGenre.setVisibility(View.GONE);
        }
    }

    public void setThemeInfo(final EurekaHeaderItem item) {
        if (item.getDetail() != null && item.getDetail().length() > 0) {
            packGameDetail.setText(item.getDetail());
            packGameDetail.setVisibility(View.VISIBLE);
        } else {
            packGameDetail.setVisibility(View.GONE);
        }
    }

    /**
     * The partner link shows only for the exact string "Y"; null or any other value hides it.
     */
    private void makeGamePack(final EurekaHeaderItem item) {
        String packImageUrl = item.getImageUrl();
        String gameTitle = item.getTitle();

        boolean partner = "Y".equals(item.getPartner());

        final Activity activity = getActivity();
        // Without an attached activity no image load starts and the code falls through to
        // showIcon, which itself does nothing when the activity is null.
        if (activity != null && packImageUrl != null && packImageUrl.length() > 0) {
            // The pattern placeholder shows while loading and dontAnimate skips the crossfade.
            // Both listener methods return false, so Glide still applies the result or failure to
            // the target itself.
            Glide.with(activity).load(packImageUrl).dontAnimate().centerCrop().placeholder(R.drawable.eureka_game_pack_pattern)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failed image load falls back to the icon path, which is what then
                            // hides the spinner.
                            showIcon(item);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            packGameProgress.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(packGameImage);
        } else {
            showIcon(item);
        }


        if (partner) {
            mPartnerLayout.setVisibility(View.VISIBLE);
        } else {
            mPartnerLayout.setVisibility(View.GONE);
        }

        if (gameTitle != null) {
            // Default headers use the separate default title with no marquee; other types use the
            // marquee title.
            if (item.getType() == EurekaHeaderItem.EUREKA_HEADER_DEFAULT) {
                packDefaultTitle.setVisibility(View.VISIBLE);
                packDefaultTitle.setText(gameTitle);
            } else {
                packGameTitle.setVisibility(View.VISIBLE);
                packGameTitle.setText(gameTitle);
                packGameTitle.postDelayed(mTitleMarqueeRunnable, DELAYED_MARQUEE_START_TIME);
            }
        } else {
            // With no title the text is cleared, and the title stays hidden from the reset in
            // setGamePack.
            packGameTitle.setText("");
        }
    }

    /**
     * runOnUiThread runs the body at once on the main thread and posts it otherwise, so this can
     * be called from load or data callbacks on any thread.
     */
    public void showIcon(final EurekaHeaderItem item) {

        final Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mIcon is null unless the item came from an installed game or setIcon was
                    // called; then the remote icon URL is loaded and the spinner waits for that
                    // load to end.
                    if (item.getIcon() == null) {
                        Glide.with(activity).load(item.getIconUrl())
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        packGameProgress.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        packGameProgress.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(mGamePackIcon);
                    } else {
                        // A local icon URI hides the spinner straight away without waiting for the
                        // load.
                        Glide.with(activity).load(Uri.parse(item.getIcon())).into(mGamePackIcon);
                        packGameProgress.setVisibility(View.GONE);
                    }

                    // Restores the background that setGamePack chose for this type, so the icon
                    // sits on the default image or the pattern.
                    if (item.getType() == EurekaHeaderItem.EUREKA_HEADER_DEFAULT) {
                        packGameImage.setImageResource(R.drawable.eureka_default_background);
                    } else {
                        packGameImage.setImageResource(R.drawable.eureka_game_pack_pattern);
                    }

                    mGamePackIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Looks up game info by package name and then draws the card whether or not an image was
     * found, so the spinner is not left waiting for a missing URL.
     */
    private void requestPackImage(final EurekaHeaderItem item) {
        GameBox.getInstance().requestGameInfo(item.getPackageName(), new GameDataCallback<GameInfo>() {
            @Override
            public void onUpdate(GameInfo data) {
                // Responses for another package are ignored, and in that case makeGamePack is not
                // called for this item.
                if(item.getPackageName().equals(data.getPackageName())) {
                    if(data.getRecommendedImageList() != null && data.getRecommendedImageList().size() > 0) {
                        // The first recommended image is written back into the item, so a later
                        // setGamePack with this same object skips the request.
                        item.setImageUrl(data.getRecommendedImageList().get(0).getUrl());
                        makeGamePack(item);
                    } else {
                        makeGamePack(item);
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                // On error the card is still drawn; with an empty URL makeGamePack goes to
                // showIcon.
                makeGamePack(item);
            }
        });
    }
}
