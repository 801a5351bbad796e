/*
 * Lists the app screens and features that analytics events can be filed under, each pairing a code
 * string with a readable message. AnalyticsManager sends only getMessage() of the chosen constant
 * to Google Analytics as the event category.
 */
package com.samsung.android.game.gamebox.analytics;

/**
 * Each constant takes a code and a message through the one constructor below.
 */
public enum Category {
    GAME_SCENE("01", "GameScene"),
    APPS("02", "Apps"),
    WIDGET("03", "Widget"),
    CABINET("04", "Cabinet"),
    TOOL_BOX("05", "ToolBox"),
    ALL_NOTI("06", "AllNoti"),
    EACH_NOTI("07", "EachNoti"),
    SETTINGS("08", "Settings"),
    LIST_CONTROL("09", "ListControl"),
    COVER_CHANGE("10", "CoverChange"),
    ITEM_ADD("11", "ItemAdd"),
    BOOKMARK_SHARE("12", "BookmarkShare"),
    BOOKMARK_ADD("13", "BookmarkAdd"),
    YOUTUBE_ADD("14", "YouTubeAdd"),
    GAME_LAB("15", "GameLab"),
    HOT_IN_LAB("16", "HotInLab"),
    CHART_IN_LAB("17", "ChartInLab"),
    MY_IN_LAB("18", "MyInLab"),
    LAUNCH_ON_MUTE("19", "LaunchOnMute"),
    THEME("20", "Theme"),
    EFFECT_SET("21", "EffectSet"),
    NOTI_MANAGE("22", "NotiManage"),
    EUREKA_IN_LAB("23", "EurekaInLab"),
    GAME_LIFE("24", "GameLife"),
    MY_GAMES("25", "MyGames"),
    GENRE_EDIT("26", "GenreEdit"),
    NEWS_IN_LAB("27", "NewsInLab"),
    HIDDEN_GAME("28", "HiddenGame"),
    IMAGE_CHANGE("29", "ImageChange"),
    /**
     * The lone semicolon on the next line ends the constant list, so new constants go above it,
     * each after a comma.
     */
    DISCOVERY_IN_LAB("30", "DiscoveryInLab")
    ;

    /**
     * Kept as a string so two-digit forms such as "01" keep their leading zero.
     */
    private final String code;
    private final String message;

    Category(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the text sent as the event category, for example "Settings" for SETTINGS.
     */
    public String getMessage() {
        return message;
    }
}
