/*
 * Inflates welcome_cue_layout into this layout, binds its WebView and loads a bundled HTML page
 * with JavaScript on. When the page finishes loading, the WebView is passed to
 * AlphaAnimation.setVisibility with true.
 */
package com.samsung.android.welcome.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.baseview.animation.AlphaAnimation;
import com.samsung.sgi.app.launcher.R;

public class WelcomeCueView extends RelativeLayout {
    private static final String TAG = WelcomeCueView.class.getSimpleName();
    @BindView(R.id.web_view_cue)
    WebView mWebView;

    public WelcomeCueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WelcomeCueView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(@android.support.annotation.NonNull Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.welcome_cue_layout, this);
        // Must follow inflate, because binding looks up web_view_cue among this view's children.
        // Must also precede any use of mWebView.
        ButterKnife.bind(this);
        // Set before loadUrl so the finish callback is in place for this first load.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AlphaAnimation.setVisibility(mWebView, true);
            }
        });
        mWebView.setWillNotCacheDrawing(false);
        // Settings are applied before loadUrl so they hold for the asset page.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadUrl("file:///android_asset/welcome/demo.html");
    }
}
