package com.samsung.android.game.gamebox.network.model.eureka;

import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class EurekaRequestBody {
    /**
     * The lists are kept by reference, not copied. With Gson's default settings a null list is
     * left out of the request JSON.
     */
    final List<String> package_name;
    final List<String> genre;
    final List<String> seller;
    final List<String> theme;

    public EurekaRequestBody(List<String> pkgNameList, List<String> genreList, List<String> sellerList, List<String> themeList) {
        this.package_name = pkgNameList;
        this.genre = genreList;
        this.seller = sellerList;
        this.theme = themeList;
    }
}
