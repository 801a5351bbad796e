/*
 * Lists the four request kinds, each carrying the lowercase key string that getKey returns.
 */
package com.samsung.android.game.gamebox.network.model.eureka;

public enum EurekaRequestType {

    PACKAGE("package"),
    GENRE("genre"),
    SELLER("seller"),
    THEME("theme")
    ;

    private final String key;

    EurekaRequestType(String k) {
        key = k;
    }

    public String getKey() {
        return key;
    }
}
