/*
 * Lists the fixed label texts that can be attached to an analytics event to tell apart variants of
 * one action, such as On and Off, or Game and App. Unlike Category and Action, each constant
 * carries only a message, which AnalyticsManager passes as the event label.
 */
package com.samsung.android.game.gamebox.analytics;

/**
 * Labels have no code string, so only the message reaches Google Analytics.
 */
public enum Label {
    ON("On"),
    OFF("Off"),
    GAME("Game"),
    APP("App"),
    NOTIFICATION("Notification"),
    EXTEND_TILE("ExtendTile"),
    YOUTUBE("Youtube"),
    BOOKMARK("Bookmark"),
    PICTURE("Picture"),
    MY("My"),
    RECOMMEND("Recommend"),
    RECENT("Recent"),
    NEW("New"),
    ALPHABET("Alphabet"),
    FAVORITE("Favorite"),
    ALL("All"),
    ONE("One"),
    TIME("Time"),
    COUNT("Count"),
    DATE("Date"),
    INSTALL("Install"),
    PINCH("Pinch"),
    LONG_PRESS("LongPress"),
    FOLDER("Folder"),
    SEARCHED("Searched"),
    CHANNEL("Channel"),
    RELATED("Related"),
    TODAY("Today"),
    BANNER("Banner"),
    RECENT_GAME("RecentGame"),
    BEST_GAME("BestGame"),
    GENRE("Genre"),
    DELETED("Deleted"),
    THEME("Theme"),
    RANDOM("Random"),
    VIEW("View"),
    POPUP("Popup"),
    LIST("List"),
    GALLERY("Gallery"),
    SEARCH("Search"),
    WITH_CROP("WithCrop"),
    /**
     * The lone semicolon below ends the constant list; new labels go above it.
     */
    WITHOUT_CROP("WithoutCrop")
    ;

    /**
     * Holds the text sent as the event label, for example "WithCrop" for WITH_CROP.
     */
    private final String message;

    /**
     * Each constant must supply exactly one string, its label text.
     */
    Label(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
