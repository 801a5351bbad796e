package com.samsung.android.game.gamebox.network.model.gamenews;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class GameNewsItem implements Serializable {

    /**
     * Each field defaults to "" when its key is absent, so a getter returns null only for an
     * explicit JSON null.
     */
    String  title = "";
    String  link = "";
    String  reg_date = "";
    String  news_source = "";
    String  thumbnail = "";

    public String getNewsTitle() {
        return title;
    }

    public String getNewsLink() {
        return link;
    }

    public String getNewsDate() {
        return reg_date;
    }

    public String getNewsSource() {
        return news_source;
    }

    public String getNewsImage() {
        return thumbnail;
    }
    
}
