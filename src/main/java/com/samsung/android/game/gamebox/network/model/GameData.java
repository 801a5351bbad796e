/*
 * Holds the game identity fields that the chart, discovery and hot-game item models share by
 * extending it. Gson fills the snake_case fields from the matching JSON keys, and the getters and
 * setters expose them under readable names. toString renders the whole object as pretty-printed
 * JSON.
 */
package com.samsung.android.game.gamebox.network.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public abstract class GameData implements Serializable {

    protected String pkg_name;
    protected String game_name;
    protected String icon_image;
    protected String seller;
    protected String store_type;
    protected String store_link;

    public String getPackageName() {
        return pkg_name;
    }

    public String getName() {
        return game_name;
    }

    public String getIconImageUrl() {
        return icon_image;
    }

    public String getPublisher() {
        // A missing seller comes back as an empty string instead of null, so callers can display
        // or compare it without a null check.
        return seller == null ? "" : seller;
    }

    public String getStoreType() {
        return store_type;
    }
    
    public String getStoreLink() { return store_link; }

    public void setPackageName(String str) {
        pkg_name = str;
    }

    public void setName(String str) {
        game_name = str;
    }

    public void setIconImageUrl(String iconImage) {
        icon_image = iconImage;
    }

    public void setPublisher(String publisher) {
        seller = publisher;
    }

    public void setStoreType(String storeType) {
        store_type = storeType;
    }

    public void setStoreLink(String storeLink) { store_link = storeLink; }

    @Override
    public String toString() {
        // A new Gson is built on every call. toJson(this) serializes by runtime class, so subclass
        // fields appear in the output too.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.setPrettyPrinting().create();
        String ret = gson.toJson(this);
        return ret;
    }
}
