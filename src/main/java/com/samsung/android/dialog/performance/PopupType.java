package com.samsung.android.dialog.performance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The adapter position of the clicked popup row.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PopupType {
}
