/*
 * Describes one notice as seven strings, each defaulting to empty and exposed as stored, so no
 * getter returns null unless a field is assigned null.
 */
package com.samsung.android.game.gamebox.network.model.notice;

import java.io.Serializable;

public class NoticeItem implements Serializable {
    String post_yn = "";
    String post_start_date = "";
    String post_end_date = "";
    String notice_title = "";
    String notice_desc = "";
    String icon_url = "";
    String click_url = "";

    public NoticeItem() {

    }

    /**
     * Returns the raw flag string; any yes/no comparison is left to the caller.
     */
    public String getPostYN() {
        return post_yn;
    }

    public String getPostStartDate() {
        return post_start_date;
    }

    public String getPostEndDate() {
        return post_end_date;
    }

    public String getNoticeTitle() {
        return notice_title;
    }

    public String getNoticeDesc() {
        return notice_desc;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public String getClickUrl() {
        return click_url;
    }
}
