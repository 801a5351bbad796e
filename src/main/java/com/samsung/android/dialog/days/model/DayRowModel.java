/*
 * Holds one row's title, fixed at construction, and a mutable checked flag that starts false until
 * setChecked is called.
 */
package com.samsung.android.dialog.days.model;

public class DayRowModel {

    private String mTitle;
    private boolean isChecked;

    public DayRowModel(String title){
        this.mTitle = title;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getTitle() {
        return mTitle;
    }
}
