/*
 * Keeps the text and colour as state and, on every change to either, rebuilds a whole HTML page
 * from both and loads it into the WebView.
 */
package com.samsung.android.welcome.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows plain text justified, on a transparent background. Line breaks in the text are kept.
 */
public class JustifiedTextWebView extends WebView {
    private String mText = "";
    private int mTextColor = Color.BLACK;

    public JustifiedTextWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public JustifiedTextWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public JustifiedTextWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setText(String text) {
        // Null becomes empty text, so render always has a string to encode.
        mText = text == null ? "" : text;
        render();
    }

    public void setTextColor(int argb) {
        mTextColor = argb;
        render();
    }

    private void render() {
        // The colour is written as six hex digits with alpha dropped, e.g. 0xFF336699 becomes
        // #336699; htmlEncode escapes markup characters so the text shows literally.
        String html = "<html><body style=\"margin:0;text-align:justify;white-space:pre-wrap;color:"
                + String.format("#%06X", mTextColor & 0xFFFFFF) + "\">"
                + TextUtils.htmlEncode(mText) + "</body></html>";
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
