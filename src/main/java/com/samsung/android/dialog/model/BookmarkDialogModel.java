/*
 * Mutable holder of a bookmark title and URL, filled through setters. Both fields start null, and
 * toString then prints "null null".
 */
package com.samsung.android.dialog.model;

public class BookmarkDialogModel extends Object
{
    private String mUrl;

    private String mTitle;

    public String getUrl()
    {
        return mUrl;
    }

    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public String toString()
    {
        return mTitle + " " + mUrl;
    }

    public void setTitle(final String value)
    {
        mTitle = value;
    }

    public void setUrl(final String value)
    {
        mUrl = value;
    }

}
