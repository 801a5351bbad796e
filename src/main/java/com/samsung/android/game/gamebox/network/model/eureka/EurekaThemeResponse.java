package com.samsung.android.game.gamebox.network.model.eureka;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class EurekaThemeResponse extends GameServiceResponse {

    List<EurekaTheme> theme_list;

    public List<EurekaTheme> getThemeList() {
        return theme_list;
    }

}
