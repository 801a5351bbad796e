/*
 * Shows hot games as round icons that float in a physics layout and can be flung, dragged and
 * tapped. onViewCreated asks GameBox for the list and registers the fragment as a page listener.
 * When items arrive, a background thread builds one shared physics config and lays the icons out
 * in a staggered three-column grid, adding each on the UI thread, then nudges them with a random
 * impulse. Dragging an icon shows an enlarged copy in a separate drag layer, and tapping one
 * pauses the physics and opens HotGameDialogFragment for that game until its dismissal resumes it.
 * Page changes pause or resume the simulation, and the flick count is reported when the fragment
 * is destroyed.
 */
package com.samsung.android.game.gamebox.ui.gamelab.hot;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jawnnypoo.physicslayout.Physics;
import com.jawnnypoo.physicslayout.PhysicsConfig;
import com.jawnnypoo.physicslayout.PhysicsFrameLayout;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.AnalyticsManager;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.model.hotgames.HotGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabActivity;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

public class HotGameFragment extends GameLabFragment implements ViewPager.OnPageChangeListener, DialogInterface.OnDismissListener{
    private static final String TAG = "HotGameFragment";

    private FrameLayout mDragLayout;
    private PhysicsFrameLayout mPhysicsLayout;
    /**
     * The popup currently open, kept so that page changes can dismiss it.
     */
    private HotGameDialogFragment dialogFragment;
    private Animation mZoomInAnimation;
    /**
     * Set when a popup opens and cleared in onDismiss, so a second tap cannot open another popup
     * while one is showing.
     */
    private boolean mIsShowingDialog = false;
    /**
     * Number of drag starts minus popups opened, reported in onDestroy.
     */
    private int flickCount = 0;

    public static HotGameFragment newInstance() {
        HotGameFragment hotGameFragment = new HotGameFragment();
        return hotGameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Only a positive count is sent, and it is sent before super.onDestroy, while the fragment
        // is still attached to its activity.
        if (flickCount > 0) {
            AnalyticsManager.getInstance(getActivity()).hitEvent(Category.HOT_IN_LAB, Action.FLICK_ITEM, flickCount);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_game, container, false);

        mDragLayout = (FrameLayout)view.findViewById(R.id.hot_game_drag_layout);
        mPhysicsLayout = (PhysicsFrameLayout)view.findViewById(R.id.gamebox_physics_layout);
        // Physics starts enabled, with the layout's edges acting as walls and flinging allowed.
        // The popup and page changes toggle these settings later.
        mPhysicsLayout.getPhysics().enablePhysics();
        mPhysicsLayout.getPhysics().setHasBounds(true);
        mPhysicsLayout.getPhysics().enableFling();

        // These inherited loading views are set here, before onViewCreated starts the request that
        // shows the loading state.
        mLoadingLayout = (LinearLayout)view.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView)view.findViewById(R.id.gamebox_loading_image);
        mLoadingDrawable = (AnimationDrawable)mLoadingImage.getBackground();
        mLoadingText = (TextView)view.findViewById(R.id.gamebox_loading_text);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestHotGames();
        // The fragment registers with the pager only when it sits in a GameLabActivity; in any
        // other host it gets no page events.
        if (getActivity() instanceof GameLabActivity) {
            ((GameLabActivity) getActivity()).addOnPageChangeListener(this);
        }
    }

    private void requestHotGames() {
        showLoading();

        GameBox.getInstance().requestHotGames(new GameDataListCallback<HotGameItem>() {
            @Override
            public void onUpdate(final List<HotGameItem> hotGameList) {
                // Icons are built only for a non-empty list while the fragment is attached. A null
                // or empty list shows the no-item state, and a failed request shows the network
                // error.
                if (getActivity() != null && hotGameList != null && hotGameList.size() > 0) {
                    hideLoading();

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // The fragment may have been detached before the thread runs, so the
                            // thread stops early rather than read resources without an activity.
                            if (getActivity() == null) {
                                return;
                            }

                            // One config, with shape type 1 (a circle, per the comment below) and
                            // fixed rotation, is shared by every icon.
                            PhysicsConfig physicsConfig = PhysicsConfig.create();
                            // circle shape
                            physicsConfig.shapeType = 1;
                            FixtureDef fixtureDef = new FixtureDef();
                            fixtureDef.friction = 0.2f;
                            fixtureDef.restitution = 0.3f;
                            fixtureDef.density = 0.2f;
                            physicsConfig.fixtureDef = fixtureDef;

                            BodyDef bodyDef = new BodyDef();
                            bodyDef.type = BodyType.DYNAMIC;
                            bodyDef.fixedRotation = true;
                            physicsConfig.bodyDef = bodyDef;

                            final int circleSize = getResources().getDimensionPixelSize(R.dimen.gamebox_hot_game_size);
                            final int borderSize = getResources().getDimensionPixelSize(R.dimen.gamebox_hot_game_border);
                            // The drag copy is 1.2 times the icon size, truncated: for 100 px
                            // icons it is 120 px, with radii of 50 and 60.
                            final int bigCircleSize = (int) ((float) circleSize * 1.2);
                            final int smallRadius = circleSize / 2;
                            final int bigRadius = bigCircleSize / 2;
                            for (int i = 0; i < hotGameList.size(); i++) {
                                final CircleImageView icon = new CircleImageView(getActivity());
                                icon.setBorderWidth(borderSize);
                                icon.setBorderColorResource(R.color.gamebox_hot_game_circle_border);
                                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(circleSize, circleSize);

                                int base_top = 80;
                                int base_left = 80;
                                int top_gap = circleSize;
                                int left_gap = circleSize;
                                int line_break = 150;

                                // Icons fill rows of three. Each column shifts right by one icon
                                // width and each row shifts down by one icon width, and columns 1
                                // and 2 of rows 1 and 2 drop a further 150 px. For i = 4 (column
                                // 1, row 1), left is 80 + size and top is 80 + size + 150.
                                int column = i % 3;
                                int row = i / 3;
                                switch (column) {
                                    case 1:
                                        base_left += left_gap;
                                        break;
                                    case 2:
                                        base_left += left_gap * 2;
                                        break;
                                    default:
                                }

                                switch (row) {
                                    case 1:
                                        base_top += top_gap;
                                        if (column == 1 | column  == 2) {
                                            base_top += line_break;
                                        }
                                        break;
                                    case 2:
                                        base_top += top_gap * 2;
                                        if (column == 1 | column  == 2) {
                                            base_top += line_break;
                                        }
                                        break;
                                    case 3:
                                        // Row 3 gets no extra drop. Rows from 4 on (index 12 and
                                        // up) fall to the default and keep the first row's top of
                                        // 80.
                                        base_top += top_gap * 3;
                                        break;
                                    default:
                                }

                                Random random = new Random();
                                // Both margins get 0 to 59 px of random jitter, so the icons do
                                // not start in an exact grid.
                                layoutParams.setMargins(base_left + random.nextInt(60), base_top + random.nextInt(60), 0, 0);

                                final int finalI = i;
                                if (getActivity() != null) {
                                    // Views can only be added on the UI thread. These posts run in
                                    // the order they are made, so icons are added in list order,
                                    // which the tap handler relies on.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            mPhysicsLayout.addView(icon, layoutParams);
                                            UiUtil.setIcon(getActivity(), icon, hotGameList.get(finalI).getPackageName(), hotGameList.get(finalI).getIconImageUrl());
                                            icon.startAnimation(mZoomInAnimation);

                                            Physics physics = mPhysicsLayout.getPhysics();
                                            physics.setPhysicsConfig(icon, physicsConfig);
                                            icon.setBackgroundResource(R.drawable.game_image_hot_default);
                                        }
                                    });
                                }
                            }

                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            // The Handler is created on the UI thread here, so the impulse runs
                            // there 400 ms after this post, which is queued behind every icon
                            // addition.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            giveRandomImpulse();
                                        }
                                    }, 400);
                                }
                            });

                            mPhysicsLayout.getPhysics().setOnSelectedListener(new Physics.OnSelectedListener() {
                                @Override
                                public void onSelected(View selectedView) {
                                    if (!mIsShowingDialog) {
                                        mIsShowingDialog = true;
                                        // The tapped view's child index picks the list item, so
                                        // icons must be added in list order. Physics and flinging
                                        // stay paused while the popup shows.
                                        dialogFragment = HotGameDialogFragment.newInstance(hotGameList.get(mPhysicsLayout.indexOfChild(selectedView)));
                                        dialogFragment.setOnDismissListener(HotGameFragment.this);
                                        mPhysicsLayout.getPhysics().disablePhysics();
                                        mPhysicsLayout.getPhysics().disableFling();
                                        dialogFragment.show(getFragmentManager(), "ShowHotPopup");
                                        GameBox.getInstance().sendLog(Category.HOT_IN_LAB, Action.CLICK_ITEM);
                                        // A selection is taken off the flick count, so a tap that
                                        // opens the popup does not count as a flick even if it
                                        // also started a drag.
                                        flickCount--;
                                    }
                                }
                            });

                            mPhysicsLayout.getPhysics().setOnTouchViewUpdatedListener(new Physics.OnTouchViewUpdatedListener() {
                                @Override
                                public void onStarted(View selectedView, float x, float y) {
                                    // The enlarged copy lives in mDragLayout, not in the physics
                                    // layout, and takes the dragged view's drawable when that view
                                    // is an ImageView.
                                    final CircleImageView selectedIcon = new CircleImageView(getActivity());
                                    selectedIcon.setBorderWidth(borderSize);
                                    selectedIcon.setBorderColorResource(R.color.gamebox_hot_game_circle_border);
                                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bigCircleSize, bigCircleSize);
                                    if (selectedView instanceof ImageView) {
                                        selectedIcon.setImageDrawable(((ImageView) selectedView).getDrawable());
                                    }
                                    selectedIcon.setBackgroundResource(R.drawable.game_image_hot_default);

                                    // smallRadius + x - bigRadius aligns the copy's centre with
                                    // the centre of a small icon at x. With radii 50 and 60 and x
                                    // = 200, the copy sits at 190.
                                    selectedIcon.setX(smallRadius + x - bigRadius);
                                    selectedIcon.setY(smallRadius + y - bigRadius);

                                    mDragLayout.addView(selectedIcon, layoutParams);
                                    flickCount++;
                                }

                                @Override
                                public void onUpdated(float x, float y) {
                                    // Only the first drag-layer child is moved; it is the copy
                                    // added in onStarted, because onFinished clears the layer
                                    // after each drag.
                                    if (mDragLayout.getChildAt(0) != null) {
                                        mDragLayout.getChildAt(0).setX(smallRadius + x - bigRadius);
                                        mDragLayout.getChildAt(0).setY(smallRadius + y - bigRadius);
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    mDragLayout.removeAllViews();
                                }
                            });

                        }
                    };
                    thread.start();

                } else {
                    showNoItem();
                }
            }

            @Override
            public void onError(String errorMessage) {
                showNetworkError();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any partial swipe, in either direction, closes an open popup.
        if(positionOffset > 0) {
            if (mIsShowingDialog && dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is treated as this fragment's page: physics resumes with a fresh impulse. Any
        // other page closes the popup and freezes the simulation. Flinging is not changed here.
        if (position == 1) {
            mPhysicsLayout.getPhysics().enablePhysics();

            giveRandomImpulse();

        } else {
            if (mIsShowingDialog && dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
            mPhysicsLayout.getPhysics().disablePhysics();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // This callback is called when dismissed DialogFragment.
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Resumes what onSelected paused and lets the next tap open a popup.
        mPhysicsLayout.getPhysics().enablePhysics();
        mPhysicsLayout.getPhysics().enableFling();
        mIsShowingDialog = false;
    }

    private void giveRandomImpulse() {
        // Any exception from the impulse is logged and swallowed, so a call from the delayed
        // handler or a page change does not end in an uncaught exception.
        try {
            mPhysicsLayout.getPhysics().giveRandomImpulse();

        } catch (Exception e) {
            Log.e(TAG, "giveRandomImpulse()" + e.getMessage());
        }
    }

}
