/*
 * A WebView that turns each scroll change into an up or down signal for one registered callback,
 * then passes the change on to the base class.
 */
package com.samsung.android.game.gamebox.ui.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

class ScrollableWebView extends WebView {
    /**
     * Codes passed to CallbackScroll.scrollChanged; they are non-final statics, so reassigning
     * them changes what every instance reports.
     */
    public static int SCROLL_UP = 0;
    public static int SCROLL_DOWN = 1;

    public interface CallbackScroll {
        void scrollChanged(int direction);
    }

    private CallbackScroll callback;

    public ScrollableWebView(Context con) {
        super(con);
    }

    public ScrollableWebView(Context con, AttributeSet attr) {
        super(con, attr);
    }

    /**
     * Must be set before the view can scroll, because onScrollChanged calls the callback without
     * checking it for null.
     */
    public void setScrollCallback(CallbackScroll _callback) {
        callback = _callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A shrinking top offset means the content moved up, e.g. oldt 300 to t 250 gives 50; an
        // unchanged top, as with purely horizontal scrolling, is reported as SCROLL_DOWN.
        if (oldt - t > 0) {
            callback.scrollChanged(SCROLL_UP);
        } else {
            callback.scrollChanged(SCROLL_DOWN);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
