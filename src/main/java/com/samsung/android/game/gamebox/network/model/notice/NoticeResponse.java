/*
 * Extends GameServiceResponse with a list of NoticeItem entries; noticeList starts null, so
 * getNoticeList returns null until the list is filled.
 */
package com.samsung.android.game.gamebox.network.model.notice;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.io.Serializable;
import java.util.List;

public class NoticeResponse extends GameServiceResponse implements Serializable {
    List<NoticeItem> noticeList = null;

    public NoticeResponse() {

    }

    public List<NoticeItem> getNoticeList() {
        return noticeList;
    }
}
