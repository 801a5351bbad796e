/*
 * Defines the fixed set of user actions the analytics layer can report, each constant pairing a
 * code string with a readable message. AnalyticsManager's hitEvent overloads send only
 * getMessage() of the chosen constant to Google Analytics as the event action. The code string is
 * stored beside it and is reachable through getCode().
 */
package com.samsung.android.game.gamebox.analytics;

/**
 * Adding a constant needs both strings, because the only constructor takes a code and a message.
 */
public enum Action {
    VIEW("01", "View"),
    RUN_GAME("02", "RunGame"),
    RUN_APP("03", "RunApp"),
    RUN_YOUTUBE("04", "RunYouTube"),
    RUN_BOOKMARK("05", "RunBookmark"),
    RUN_BOOKMARK_ITEM("06", "RunBookmarkItem"),
    RUN_YOUTUBE_CHANNEL("07", "RunYouTubeChannel"),
    RUN_YOUTUBE_THUMBNAIL("08", "RunYouTubeThumbnail"),
    CLICK_RECOMMENDED_GAME("09", "ClickRecommendedGame"),
    ADD_GAME("10", "AddGame"),
    ADD_APP("11", "AddApp"),
    ADD_YOUTUBE("12", "AddYouTube"),
    ADD_RECOMMENDED_YOUTUBE("13", "AddRecommendedYouTube"),
    CLICK_ADD_YOUTUBE("14", "ClickAddYouTube"),
    ADD_BOOKMARK("15", "AddBookmark"),
    ADD_RECOMMENDED_BOOKMARK("16", "AddRecommendedBookmark"),
    CLICK_ADD_BOOKMARK("17", "ClickAddBookmark"),
    ADD_PICTURE("18", "AddPicture"),
    DELETE_NOTI("19", "DeleteNoti"),
    CLICK_DETAIL("20", "ClickDetail"),
    DELETE_GAME("21", "DeleteGame"),
    DELETE_APP("22", "DeleteApp"),
    DELETE_YOUTUBE("23", "DeleteYouTube"),
    DELETE_YOUTUBE_CHANNEL("24", "DeleteYouTubeChannel"),
    /**
     * The message here is spelled DeleteBookMark with a capital M, unlike DeleteBookmarkItem
     * below, and reports show exactly this text.
     */
    DELETE_BOOKMARK("25", "DeleteBookMark"),
    DELETE_BOOKMARK_ITEM("26", "DeleteBookmarkItem"),
    SET_TUNING("27", "SetTuning"),
    COLLAPSE_TUNING("28", "CollapseTuning"),
    COLLAPSE_YOUTUBE("29", "CollapseYoutube"),
    COLLAPSE_BOOKMARK("30", "CollapseBookmark"),
    CLICK_GALLERY("31", "ClickGallery"),
    CLICK_IMAGE_SEARCH("32", "ClickImageSearch"),
    CLICK_SEARCH("33", "ClickSearch"),
    CLICK_IMAGE("34", "ClickImage"),
    DELETE_IMAGE("35", "DeleteImage"),
    CLICK_CROP("36", "ClickCrop"),
    CLICK_NO_CROP("37", "ClickNoCrop"),
    CLICK_BATTERY("38", "ClickBattery"),
    CLICK_STORAGE("39", "ClickStorage"),
    CLICK_RAM("40", "ClickRam"),
    SET_TOOLS("41", "SetTools"),
    SET_NO_ALERT("42", "SetNoAlert"),
    CLICK_ITEM("43", "ClickItem"),
    CLICK_DOWNLOAD("44", "ClickDownload"),
    CLICK_INFO("45", "ClickInfo"),
    CLICK_VOTE("46", "ClickVote"),
    SET_VOTE_ITEM("47", "SetVoteItem"),
    CLICK_GENRE("48", "ClickGenre"),
    DELETE_PICTURE("49", "DeletePicture"),
    SET_PIN_ITEM("50", "SetPinItem"),
    SORT_ITEM("51", "SortItem"),
    MOVE_ITEM("52", "MoveItem"),
    CLICK_FORWARD("53", "ClickForward"),
    CLICK_BACK("54", "ClickBack"),
    ADD_CHANNEL("55", "AddChannel"),
    SET_TOOL_BOX("56", "SetToolBox"),
    CLICK_DATA_PERMISSION("57", "ClickDataPermission"),
    CLICK_NOTI_PERMISSION("58", "ClickNotiPermission"),
    CLICK_YOUTUBE_PERMISSION("59", "ClickYouTubePermission"),
    CLICK_EMAIL("60", "ClickEmail"),
    CLICK_KAKAO("61", "ClickKakao"),
    CLICK_SERVICE("62", "ClickService"),
    CLICK_OPEN_SOURCE("63", "ClickOpenSource"),
    CLICK_VERSION("64", "ClickVersion"),
    ADD_WIDGET("65", "AddWidget"),
    DELETE_WIDGET("66", "DeleteWidget"),
    FLICK_ITEM("67", "FlickItem"),
    SET_ICON("68", "SetIcon"),
    CLICK_DEFAULT_HOME("69", "ClickDefaultHome"),
    SET_ALWAYS("70", "SetAlways"),
    SET_SCHEDULE("71", "SetSchedule"),
    SET_DAYS("72", "SetDays"),
    SET_TIME("73", "SetTime"),
    DELETE_RECOMMENDED_GAME("74", "DeleteRecommendedGame"),
    PUSH_ITEM("75", "PushItem"),
    POP_ITEM("76", "PopItem"),
    CLICK_FOLDER("77", "ClickFolder"),
    CLICK_INDICATOR("78", "ClickIndicator"),
    SET_THEME("79", "SetTheme"),
    SET_NOTI("80", "SetNoti"),
    SET_BLUR_AND_ANIMATION("81", "SetBlurAndAnimation"),
    CLICK_TODAY_ITEM("82", "ClickTodayItem"),
    /**
     * The reported message for this constant is ClickGroup, so reports list tab clicks under that
     * text rather than under the constant's name.
     */
    CLICK_TAB("83", "ClickGroup"),
    CLICK_BANNER("84", "ClickBanner"),
    CLICK_GAME("85", "ClickGame"),
    CLICK_PACK("86", "ClickPack"),
    COLLAPSE_LIST("87", "CollapseList"),
    SET_GENRE("88", "SetGenre"),
    FILTER_ITEM("89", "FilterItem"),
    CLICK_SEED("90", "ClickSeed"),
    COLLAPSE_BACKGROUND("91", "CollapseBackground"),
    CLICK_NEWS("92", "ClickNews"),
    CLICK_YOUTUBE("93", "ClickYoutube"),
    CLICK_RELATED("94", "ClickRelated"),
    ADD_EXTEND_TILE("95", "AddExtendTile"),
    CLICK_CLEAR_ALL("96", "ClickClearAll"),
    SET_HIDE_GAME("97", "SetHideGame"),
    CLICK_EDIT_BACKGROUND("98", "ClickEditBackground"),
    SET_TITLE("99", "SetTitle"),
    /**
     * Codes reach three digits from here on, so the code strings are not fixed width; compared as
     * text, "100" sorts before "11".
     */
    SET_IMAGE("100", "SetImage"),
    CLICK_CUSTOMIZE("101", "ClickCustomize"),
    CLICK_FIX_TO_WIDTH("102", "ClickFixToWidth"),
    CLICK_FIX_TO_HEIGHT("103", "ClickFixToHeight"),
    CLICK_IMAGE_CROP("104", "ClickImageCrop"),
    CLICK_CHANGE_COVER("105", "ClickChangeCover"),
    CLICK_MARKET("106", "ClickMarket"),
    CLICK_ALL_NOTI("107", "ClickAllNoti"),
    CLICK_SHARE("108", "ClickShare"),
    /**
     * The semicolon closes the constant list, which the fields and constructor below must follow.
     */
    CLICK_THEME("109", "ClickTheme");


    /**
     * Holds the number as a string, keeping leading zeros such as the one in "01".
     */
    private final String code;
    /**
     * Holds the text that AnalyticsManager passes on as the Google Analytics event action.
     */
    private final String message;

    /**
     * Enum constructors are implicitly private, so these constants are the only instances.
     */
    Action(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the code string exactly as given in the constant, for example "09" for
     * CLICK_RECOMMENDED_GAME.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the readable name, for example "RunGame" for RUN_GAME.
     */
    public String getMessage() {
        return message;
    }
}
