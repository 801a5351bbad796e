/*
 * A WebView that reports the vertical scroll direction to a registered callback, ignoring small
 * movements, and then lets the normal WebView scroll handling run.
 */
package com.samsung.android.dialog.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

class ScrollableWebView extends WebView {
    
    public static int SCROLL_UP = 0;
    public static int SCROLL_DOWN = 1;
    
    private ScrollCallback callback;

    /**
     * with the help of this method we will be able 
     * to understand scroll on webview
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only vertical moves of more than 10 pixels count, so going from t=100 to t=95 reports
        // nothing, while 100 to 85 reports SCROLL_UP. The callback must be set before scrolling
        // starts.
        if(oldt - t > 10){
            callback.onScrollChanged(SCROLL_UP);
        }else if(t - oldt > 10){
            callback.onScrollChanged(SCROLL_DOWN);
        }
        //the parent functional
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public ScrollableWebView(Context context) {
        super(context);
    }

    public ScrollableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setScrollCallback(ScrollCallback _callback){
        callback = _callback;
    }
    
    public interface ScrollCallback{
        void onScrollChanged(int dir);
    }
}
