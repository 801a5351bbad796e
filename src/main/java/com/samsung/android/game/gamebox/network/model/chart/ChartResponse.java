package com.samsung.android.game.gamebox.network.model.chart;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class ChartResponse extends GameServiceResponse implements Serializable {

    /**
     * The "" default remains only when the key is absent. The list stays null in that case, so
     * check getChartList before use.
     */
    String version_date = "";
    List<ChartItem> populars = null;

    public String getVersionDate() {
        return version_date;
    }

    public List<ChartItem> getChartList() {
        return populars;
    }
}
