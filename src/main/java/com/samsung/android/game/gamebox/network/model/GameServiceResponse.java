package com.samsung.android.game.gamebox.network.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class GameServiceResponse implements Serializable {

    /**
     * Common status fields that every response subclass inherits; Gson fills them from keys of the
     * same names.
     */
    public String func;
    public String method;
    public String result_code;
    public String description;


    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.setPrettyPrinting().create();
        String ret = gson.toJson(this);
        return ret;
    }
}
