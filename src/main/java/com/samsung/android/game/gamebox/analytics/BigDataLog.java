/*
 * Builds a small JSON record that holds an action code and a GMT timestamp, then broadcasts it in
 * an intent for another component to collect. sendLog(page, event, value) puts the code together
 * and hands it to sendLog(actionCode). That method formats the current time, serializes the record
 * with Gson and calls sendBroadcast on the stored context.
 */
package com.samsung.android.game.gamebox.analytics;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.samsung.android.game.gamebox.GameInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class BigDataLog {

    /**
     * Gson uses these field names as the JSON keys, so renaming them changes the broadcast
     * payload.
     */
    class LogMessage {
        String action_code;
        String time_stamp;
    }

    private int id = 1000;
    private Gson gson = new Gson();
    private Context context;
    private SimpleDateFormat dateFormat;
    private List<GameInfo> mGameList;

    public BigDataLog(Context context) {
        this.context = context;
        // "HH" is hour-of-day 0 to 23, so midnight shows as 00. For example, 00:30:00 formats as
        // 003000 and 12:30:00 as 123000. Times are in GMT.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0000"));
    }

    public void sendLog(String page, String event, String value) {
        // For example, page "01", event "02" and a null value give "GB0102"; a value of "1" would
        // make it "GB01021".
        String actionCode = "GB" + page + event;
        if(value != null) {
            actionCode = actionCode + value;
        }
        sendLog(actionCode);
    }

    public void sendLog(String actionCode) {
        final LogMessage log = new LogMessage();
        log.action_code = actionCode;
        final Date currentTime = new Date();
        log.time_stamp = dateFormat.format(currentTime);
        final String json = gson.toJson(log, LogMessage.class);
        final Intent intent = new Intent("com.enhance.gameservice.intent.action.REPORT");
        // The extras carry the sending app's package name as the tag and the JSON text as the
        // message.
        intent.putExtra("report_tag", context.getPackageName());
        intent.putExtra("report_msg", json);
        context.sendBroadcast(intent);
    }

}
