/*
 * Immutable dialog entry holding a title, thumbnail URL, channel URI and channel id, plus a TYPE
 * chosen by the caller so it can act as a header, item or button row. ITitle exposes the title for
 * sorting, and identity comes from the inherited id.
 */
package com.samsung.android.dialog.model;

import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.game.gameutils.compare.ITitle;

public class YoutubeDialogModel extends BaseDialogModel implements ITitle
{

    private final String thumbnailUrl;

    private final String title;

    private final String chanelUri;

    private final String chanelId;

    /**
     * Unlike AppDialogModel, the row type comes from the constructor instead of being fixed to
     * Item.
     */
    private final TYPE type;

    public YoutubeDialogModel(final int id, final TYPE type, @NonNull final String title,
            @NonNull final String thumbnailUrl, @NonNull final String chanelUri,
            @NonNull final String chanelId)
    {
        super(id);
        this.type = type;
        this.thumbnailUrl = thumbnailUrl;
        this.title = title;
        this.chanelUri = chanelUri;
        this.chanelId = chanelId;
    }

    @NonNull
    @Override
    public String getText()
    {
        return title;
    }

    @NonNull
    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    @NonNull
    public String getChanelUri()
    {
        return chanelUri;
    }

    @NonNull
    public String getChanelId()
    {
        return chanelId;
    }

    @NonNull
    public TYPE getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        // Prints the title followed by the enum name, for example "Music Header" for a header
        // titled Music.
        return getText() + " " + getType();
    }
}
