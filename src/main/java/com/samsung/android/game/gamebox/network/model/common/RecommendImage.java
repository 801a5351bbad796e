package com.samsung.android.game.gamebox.network.model.common;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class RecommendImage extends UrlVoteCountData implements Serializable {

}
