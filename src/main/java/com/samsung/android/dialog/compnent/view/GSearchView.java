/*
 * Search bar combining an optional icon, a text field and an action button. Text changes toggle
 * the button's visibility and are then forwarded to an external TextWatcher, which can be set or
 * replaced at any time. Pressing the keyboard search action triggers the button's click, which
 * runs the caller's listener and may hide the soft keyboard. Attributes set the hint, button text
 * and icon during construction.
 */
package com.samsung.android.dialog.compnent.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class GSearchView extends RelativeLayout {
    private static final String TAG = GSearchView.class.getSimpleName();
    private ImageView iconImageView;
    private EditText editTextView;
    private TextView button;

    /**
     * Defaults to true. It is read at click time, so changing it after setOnButtonClickListener
     * still takes effect.
     */
    private boolean mHideKeyboardAfterClickSearchAction = true;

    /**
     * Looked up on every callback rather than captured, so replacing or clearing it takes effect
     * at the next text change.
     */
    private TextWatcher mExternalTextWatcher;

    public GSearchView(Context context) {
        super(context);
        init(context, null);
    }

    public GSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public GSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public boolean isHideKeyboardAfterClickSearchAction() {
        return mHideKeyboardAfterClickSearchAction;
    }

    public void setHideKeyboardAfterClickSearchAction(boolean hideKeyboardAfterClickSearchAction) {
        mHideKeyboardAfterClickSearchAction = hideKeyboardAfterClickSearchAction;
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.gsearch_view, this);

        iconImageView = (ImageView) findViewById(R.id.gsicon);
        editTextView = (EditText) findViewById(R.id.search_view);
        // The watcher reads button and the external watcher when each callback fires, not when it
        // is registered.
        editTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (getExternalTextWatcher() != null) {
                    getExternalTextWatcher().beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the button and any text shows it. For example, typing one
                // character makes it visible, and deleting that character hides it again.
                if (s.length() == 0) {
                    button.setVisibility(GONE);
                } else {
                    button.setVisibility(VISIBLE);
                }
                if (getExternalTextWatcher() != null) {
                    getExternalTextWatcher().onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getExternalTextWatcher() != null) {
                    getExternalTextWatcher().afterTextChanged(s);
                }
            }
        });
        editTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the search action is consumed. Other actions return false so the default
                // editor handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // performClick goes through the same listener as a tap, so a keyboard search
                    // and a button press behave alike, including keyboard hiding.
                    button.performClick();
                    consumed = true;
                }
                return consumed;
            }
        });
        this.button = (TextView) findViewById(R.id.button);
        populateByAttribute(context, attrs);
    }

    public void populateByAttribute(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.GSearchView,
                    0, 0);
            // If reading throws, these starting values are what gets applied. Otherwise getString
            // returns null for any attribute not set in XML.
            String editHint = "";
            String buttonTitle = "";
            Drawable iconDrawable = null;
            try {
                // Attribute indexes within R.styleable.GSearchView: 0 = hint, 1 = button title, 2 = icon
                editHint = typedArray.getString(0);
                buttonTitle = typedArray.getString(1);
                iconDrawable = typedArray.getDrawable(2);
            } catch (Exception e) {
                Log.e(TAG, "There was an error loading attributes.");
            } finally {
                typedArray.recycle();
            }

            editTextView.setHint(editHint);
            button.setText(buttonTitle);
            // The icon is made visible only when one is given; otherwise the layout's default
            // visibility is kept.
            if (iconDrawable != null) {
                iconImageView.setVisibility(VISIBLE);
                iconImageView.setImageDrawable(iconDrawable);
            }
        }
    }

    public EditText getEditTextView() {
        return editTextView;
    }

    public void setIconView(@DrawableRes int icon) {
        // Zero or negative ids are ignored, so passing 0 leaves the icon as it was. This method
        // never hides the icon.
        if (icon > 0) {
            iconImageView.setVisibility(VISIBLE);
            iconImageView.setImageResource(icon);
        }
    }

    public void setExternalTextWatcher(TextWatcher textWatcher) {
        this.mExternalTextWatcher = textWatcher;
    }

    public TextWatcher getExternalTextWatcher() {
        return mExternalTextWatcher;
    }

    public void setOnButtonClickListener(final View.OnClickListener onClickListener) {
        // Wraps the caller's listener so keyboard hiding runs after it, even when null is passed.
        View.OnClickListener overlayOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (mHideKeyboardAfterClickSearchAction) {
                    // Precondition: while the flag is set, the view's context must be an Activity,
                    // or this cast throws ClassCastException at click time.
                    Utils.hideSoftKeyboard((Activity) getContext());
                }
            }
        };
        // Each call replaces the previous wrapper on the button.
        button.setOnClickListener(overlayOnClickListener);
    }

}
