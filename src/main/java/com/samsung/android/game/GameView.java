/*
 * Root layout of the game scene: once inflation ends, it looks up its pager, page indicator and
 * bottom panel by id and exposes them through getters.
 */
package com.samsung.android.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.sgi.app.launcher.R;

/**
 * Root of the game scene. Its parts stay null until inflation finishes.
 */
public class GameView extends RelativeLayout {
    private GamePager mViewPager;
    private GamePageIndicator mPageIndicator;
    private View mBottomPanel;

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts require these ids to name a GamePager and a GamePageIndicator; a GameView
        // built in code without inflation keeps all three fields null.
        mViewPager = (GamePager) findViewById(R.id.game_viewpager);
        mPageIndicator = (GamePageIndicator) findViewById(R.id.game_page_indicator);
        mBottomPanel = findViewById(R.id.game_bottom_panel);
    }

    public GamePager getViewPager() {
        return mViewPager;
    }

    public GamePageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    public View getBottomPanel() {
        return mBottomPanel;
    }
}
