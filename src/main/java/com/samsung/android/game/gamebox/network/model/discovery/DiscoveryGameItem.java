package com.samsung.android.game.gamebox.network.model.discovery;

import com.samsung.android.game.gamebox.network.model.GameData;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class DiscoveryGameItem extends GameData implements Serializable {

    /**
     * There are no getters; outside this package these values show up only in the JSON from
     * toString.
     */
    String value_type;
    String value;
}
