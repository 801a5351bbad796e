/*
 * At construction, replaces any text from XML attributes with a title line followed by an in-text
 * and a name on the second line, all read from string resources. Each of the three parts gets its
 * own absolute text size from dimension resources. setSpanText runs after the superclass
 * constructor, so its setText wins.
 */
package com.samsung.android.welcome.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class WelcomeTextView extends TextView {

    public WelcomeTextView(Context context) {
        super(context);
        setSpanText();
    }

    public WelcomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpanText();
    }

    public WelcomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpanText();
    }

    public WelcomeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSpanText();
    }

    private void setSpanText() {
        Context context = getContext();
        String welcome_text_title = Utils.getResourceString(context.getResources(),
                R.string.game_welcome_first_page_title);
        String welcome_text_in = Utils.getResourceString(context.getResources(),
                R.string.game_welcome_first_page_text_in);
        String welcome_text_name = Utils.getResourceString(context.getResources(),
                R.string.app_name_SRK);
        // The order is title, newline, in-text, space, name; the span offsets below depend on this
        // exact order and these separators.
        String welcome_text_all = welcome_text_title + "\n" + welcome_text_in + " " +
                welcome_text_name;

        SpannableString ss1 = new SpannableString(welcome_text_all);
        // Worked with a 7-char title, 2-char in-text and 3-char name: the string is 14 chars. The
        // title span covers 0 to 7, the in span covers 7 to 10 (newline plus in-text), and the
        // name span covers 11 to 14, leaving the space at 10 in the default size.
        ss1.setSpan(new AbsoluteSizeSpan(Utils.getDimension(context.getResources(),
                R.dimen.game_welcome_first_title_for_welcome_text_size)), 0,
                welcome_text_title.length(),
                0);
        // The "in" span starts at the line break, so its end is shifted by one character
        ss1.setSpan(new AbsoluteSizeSpan(Utils.getDimension(context.getResources(),
                R.dimen.game_welcome_first_text_for_in_text_size)), welcome_text_title.length(),
                welcome_text_title.length() + 1 +
                        welcome_text_in
                                .length(),
                0);
        ss1.setSpan(new AbsoluteSizeSpan(Utils.getDimension(context.getResources(),
                R.dimen.game_welcome_first_text_for_name_text_size)),
                welcome_text_all.length() -
                        welcome_text_name.length(), welcome_text_all.length(), 0);

        setText(ss1);
    }
}
