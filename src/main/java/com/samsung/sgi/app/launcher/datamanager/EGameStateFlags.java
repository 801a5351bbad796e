/*
 * Bit flags describing a game item's state, packed into one int; each constant owns a single bit,
 * and some constants are reversed so that a cleared bit reads as set.
 */
package com.samsung.sgi.app.launcher.datamanager;

public enum EGameStateFlags {
    TUNER(false), YOUTUBE(false),
    BOOKMARK(false), COVER_UPDATED(false), ICON_UPDATED(false),
    CABINET_TUNER_EXPAND_MANUAL(false),
    USE_ICON_INDICATOR(false),
    BACKGROUND(false), USE_TITLE_INSCRIPTION(true), NORMAL_COVER_STATE(true),
    FIX_TO_WIDTH(false),
    GAME_WAS_HIDEN(false);
    private final int mMask;
    private final boolean isReverseFlag;

    EGameStateFlags(boolean reverse) {
        // Bit 0 is never used: TUNER gets 2 and GAME_WAS_HIDEN, ordinal 11, gets 4096. Reordering
        // the constants shifts every later mask, so flag ints built earlier would decode
        // differently.
        mMask = 1 << (this.ordinal() + 1);
        this.isReverseFlag = reverse;
    }

    public int mask() {
        return mMask;
    }

    /**
     * For a reversed flag such as USE_TITLE_INSCRIPTION (mask 512), flags 0 reads as true.
     */
    public boolean isFlag(int flags) {
        if (isReverseFlag) {
            return (mask() & flags) == 0;
        } else {
            return (mask() & flags) != 0;
        }
    }

    private int setFlag(int flags) {
        return flags | mask();
    }

    private int unsetFlag(int flags) {
        return flags & ~mask();
    }

    /**
     * Reversed flags store the inverse, so setting one clears its bit.
     */
    public int setFlag(int flags, boolean set) {
        if (isReverseFlag) {
            return set ? unsetFlag(flags) : setFlag(flags);
        } else {
            return set ? setFlag(flags) : unsetFlag(flags);
        }
    }
}
