package com.samsung.android.game.gamebox.network;

/**
 * The server type enum
 */

public enum ServerType {
    DEV,
    STG,
    PRD
}
