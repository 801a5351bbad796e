/*
 * Theme record carrying a name, image, country, registration data, a partner flag, a description
 * and a list of package names. Gson fills each field from its snake_case key. Only the name,
 * image, partner flag and description have setters; the other fields come only from parsed JSON.
 * toString renders the object as pretty-printed JSON.
 */
package com.samsung.android.game.gamebox.network.model.eureka;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class EurekaTheme implements Serializable {
    String theme_name;
    String theme_image;
    String country;
    String reg_user;
    String reg_date;
    String user_id;
    String partner_yn;
    String description;
    List<String> package_list = null;

    /**
     * With this no-argument constructor Gson creates instances through it, so package_list starts
     * as null until the JSON supplies it.
     */
    public EurekaTheme() {}

    public String getThemeName() {
        return theme_name;
    }

    public String getThemeImage() {
        return theme_image;
    }

    public String getCountry() {
        return country;
    }

    public String getRegUser() {
        return reg_user;
    }

    public String getRegDate() {
        return reg_date;
    }

    public String getUserId() {
        return user_id;
    }

    public List<String> getPackageList() {
        return package_list;
    }

    /**
     * The raw partner_yn string is returned as received, with no conversion to a boolean.
     */
    public String getPartnerYN() {
        return partner_yn;
    }

    public String getDescription() {
        return description;
    }

    public void setThemeName(String str) {
        theme_name = str;
    }

    public void setThemeImage(String str) {
        theme_image = str;
    }

    public void setPartnerYN(String str) {
        partner_yn = str;
    }

    public void setDescription(String str) {
        description = str;
    }

    @Override
    public String toString() {
        // A new pretty-printing Gson is built on every call, which keeps toString independent of
        // any shared state.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.setPrettyPrinting().create();
        String ret = gson.toJson(this);
        return ret;
    }
}
