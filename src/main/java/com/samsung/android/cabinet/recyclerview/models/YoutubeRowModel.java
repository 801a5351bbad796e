/*
 * Youtube row with the ITEM row type that holds two videos side by side. Each video has a preview,
 * title, duration and URL, kept in parallel arrays at the same position. Channel ID, icon URL and
 * page URL strings complete the row. The item type comes from the caller. A video's four values
 * must be set with the same position to stay together.
 */
package com.samsung.android.cabinet.recyclerview.models;

public class YoutubeRowModel extends BaseCabinetRowModel {

    /**
     * Sizes every video array, so the valid positions are 0 and 1. Any other position makes the
     * indexed getters and setters throw ArrayIndexOutOfBoundsException.
     */
    public static final int VIDEO_COUNT = 2;

    private String[] mVideoPreview = new String[VIDEO_COUNT];
    private String[] mVideoTitle = new String[VIDEO_COUNT];
    private String[] mVideoDuration = new String[VIDEO_COUNT];
    private String[] mVideoURL = new String[VIDEO_COUNT];

    private String mChannelID;
    private String mChannelIconUrl;
    private String mChannelUrl;

    public YoutubeRowModel(BaseCabinetRowModel.ItemType type) {
        super(RowType.ITEM, type);
    }

    public String getVideoPreview(int position) {
        return mVideoPreview[position];
    }

    public void setVideoPreview(String videoPreview, int position ) {
        mVideoPreview[position] = videoPreview;
    }

    public String getVideoTitle(int position) {
        return mVideoTitle[position];
    }

    public void setVideoTitle(String videoTitle, int position) {
        mVideoTitle[position] = videoTitle;
    }

    public String getVideoDuration(int position) {
        return mVideoDuration[position];
    }

    public void setVideoDuration(String videoDuration, int position) {
        mVideoDuration[position] = videoDuration;
    }

    public String getVideoURL(int position) {
        return mVideoURL[position];
    }

    public void setVideoURL(String videoURL, int position) {
        mVideoURL[position] = videoURL;
    }

    public String getChannelID() {
        return mChannelID;
    }

    public void setChannelID(String channelID) {
        mChannelID = channelID;
    }

    public String getChannelIconUrl() {
        return mChannelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        mChannelIconUrl = channelIconUrl;
    }

    public String getChannelUrl() {
        return mChannelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        mChannelUrl = channelUrl;
    }

    @Override
    public String toString() {
        // Index 0 is printed as the left video title and index 1 as the right one.
        return "mChannelID = " + mChannelID + " mVideoTitle left = " + mVideoTitle[0] + " mVideoTitle right = " + mVideoTitle[1];
    }
}
