/*
 * Compound view for a game cover that inflates its own layout, holding a background image and a
 * default icon, and gives access to both images. Every constructor calls init after the
 * superclass, so the two references are set whichever constructor the framework uses.
 */
package com.samsung.android.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.sgi.app.launcher.R;

public class GameCoverView extends RelativeLayout {
    private ImageView mBackground;
    private ImageView mIcon;

    public GameCoverView(Context context) {
        super(context);
        init(context);
    }

    public GameCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GameCoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the inflated children to this view, which lets the
        // findViewById calls below find them.
        View.inflate(context, R.layout.game_cover_view, this);

        mBackground = (ImageView) findViewById(R.id.cover_background);
        mIcon = (ImageView) findViewById(R.id.cover_default_icon);
    }

    public ImageView getCoverBackground() {
        return mBackground;
    }

    public ImageView getCoverIcon() {
        return mIcon;
    }
}
