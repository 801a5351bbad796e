package com.samsung.android.baseview;

import android.support.annotation.ColorInt;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

public class SpannableUtils {

    /**
     * Highlights only the first case-insensitive match of subText. toEqualize must be non-null. An
     * empty or null subText returns the text unhighlighted. Indices found in the lowercased copy
     * are applied to the original text.
     */
    public static CharSequence highlightSubtext(final String toEqualize, final String subText, final @ColorInt int color) {
        SpannableString ss1 = null;
        String highLight = toEqualize.toLowerCase();
        // To check first whether subtext is available on name or not.
        if (!TextUtils.isEmpty(subText) && highLight.contains(subText.toLowerCase())) {

            String subTextlow = subText.toLowerCase();
            int lastIndex = 0;

            // To find the sub text from name.
            lastIndex = highLight.indexOf(subTextlow, lastIndex);

            if (lastIndex != -1) { // If user search something else not related
                // to current appname the particular sub
                // text will not found
                ss1 = new SpannableString(toEqualize);
                ss1.setSpan(new BackgroundColorSpan(color), lastIndex,
                        lastIndex + subText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss1 = new SpannableString(toEqualize);
            }
        } else {
            ss1 = new SpannableString(toEqualize);
        }
        return ss1;
    }
}
