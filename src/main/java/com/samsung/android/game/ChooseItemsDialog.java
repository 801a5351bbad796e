/*
 * Shows a title-less dialog pinned to the top of the window, holding a centred row of action items
 * and a close panel that dismisses it. Callers add items with addItem, may replace an item's
 * listener by its position, and place the close panel with either a rectangle or global
 * coordinates. Each time the dialog starts, the close panel fades in and every item scales up,
 * fades in and drops into place from above. Items further along the row start higher.
 */
package com.samsung.android.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseItemsDialog extends Dialog{
    private static final String TAG = ChooseItemsDialog.class.getSimpleName();

    /**
     * In milliseconds, shared by the close fade and each item animation.
     */
    private static final long ANIMATION_DURATION = 500;

    private View mRootView;

    private LinearLayout mItemContainer;

    private Rect mCloseRect;

    public ChooseItemsDialog(Context context, int themeResId) {
        super(context, themeResId);

        init();
    }

    private void init() {
        mRootView = View.inflate(getContext(), R.layout.choose_item_dialog, null);

        mItemContainer = (LinearLayout) mRootView.findViewById(R.id.items_panel);
        mItemContainer.setGravity(Gravity.CENTER);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mRootView);
        // Top gravity makes the close panel's top margin count from the top of the window.
        getWindow().getAttributes().gravity =  Gravity.TOP;
    }

    /**
     * init calls this, so the close panel's dismiss listener is in place as soon as the dialog is
     * constructed. The panel is looked up in the newly set content.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        View closePanel = findViewById(R.id.closePanel);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closePanel.getLayoutParams();

        findViewById(R.id.closePanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Moves the close panel by the negated rectangle origin, with the status bar height added back
     * to the top margin. Example: top 200, left 40 and a 60 px status bar give topMargin -140 and
     * leftMargin -40. setKeyGlogalCoords writes the same two margins, so whichever is called last
     * wins.
     */
    public void setCloseButtonRect(Rect closeButtonRect) {
        mCloseRect = closeButtonRect;

        View closePanel = findViewById(R.id.closePanel);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closePanel.getLayoutParams();

        layoutParams.topMargin = -mCloseRect.top + Utils.getStatusBarHeight(getContext());
        layoutParams.leftMargin = -mCloseRect.left;
    }

    @Override
    protected void onStart() {
        super.onStart();

        itemsShow();
    }

    /**
     * Counts the item views added so far.
     */
    public int getCountActions() {
        return mItemContainer.getChildCount();
    }

    /**
     * Runs on every onStart, so each time the dialog is shown the animations play again from their
     * start values.
     */
    private void itemsShow() {
        animateCloseButton(findViewById(R.id.closePanel));

        for(int i = 0; i < mItemContainer.getChildCount(); ++i) {
            View item = mItemContainer.getChildAt(i);
            animateItem(item, i);
        }
    }

    /**
     * Appends an item at the end of the row, with a fixed width taken from a dimension resource
     * and full height. Its position in the row is the index addActionListener uses later.
     */
    public void addItem(int resId, CharSequence label, View.OnClickListener listener) {
        View itemView = View.inflate(getContext(), R.layout.choose_item, null);

        final ImageView icon = (ImageView) itemView.findViewById(R.id.button_icon);
        TextView text = (TextView) itemView.findViewById(R.id.button_text);

        text.setText(label);

        icon.setImageResource(resId);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(Utils.getDimension(
                getContext().getResources(), R.dimen.nongame_app_aialog_width_buttons),  ViewGroup.LayoutParams.MATCH_PARENT);

        itemView.setOnClickListener(listener);

        mItemContainer.addView(itemView, lp);
    }

    private void animateCloseButton(View view) {
        view.setAlpha(0.0f);

        Animator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f);

        alphaAnim.setDuration(ANIMATION_DURATION);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        alphaAnim.start();
    }

    /**
     * Each item starts at scale 0, alpha 0 and raised by (pos + 1) * 300 px, then all values
     * animate back to normal over the same duration. Example: the item at pos 2 starts 900 px up,
     * so it moves three times as fast as the item at pos 0.
     */
    private void animateItem(View view, int pos) {

        view.setScaleX(0);
        view.setScaleY(0);
        view.setTranslationY(-300);
        view.setTranslationY((pos + 1) * -300);
        view.setAlpha(0.0f);


        Animator sx = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f);
        Animator sy = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f);

        Animator ty = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0);
        Animator tx = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0);

        Animator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f);

        List<Animator> animators = new ArrayList<Animator>();

        animators.add(sx);
        animators.add(sy);
        animators.add(ty);
        animators.add(tx);
        animators.add(alphaAnim);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * itemId is the item's position in the row, not a view id. A position with no child makes
     * getChildAt return null and the call throw. The new listener replaces the one given to
     * addItem.
     */
    public void addActionListener(int itemId, View.OnClickListener listener) {
        View rootView = mRootView.findViewById(R.id.items_panel);

        ((ViewGroup)rootView).getChildAt(itemId).setOnClickListener(listener);
    }

    private int[] keyglogalCoords;
    /**
     * Element 0 is used as the left margin. Element 1 minus the status bar height is the top
     * margin. Example: {80, 300} with a 60 px status bar gives left 80 and top 240.
     */
    public void setKeyGlogalCoords(int[] keyglogalCoords) {
        this.keyglogalCoords = keyglogalCoords;

        View closePanel = findViewById(R.id.closePanel);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closePanel.getLayoutParams();

        layoutParams.topMargin = (this.keyglogalCoords[1]) - Utils.getStatusBarHeight(getContext());
        layoutParams.leftMargin = ((this.keyglogalCoords[0]));
    }
}
