/*
 * Holds the column names and projection arrays for the launcher tables, plus small enums used with
 * them. AppOrder and AppGame reuse the shared Basic columns and build their full projections by
 * appending their own columns with concat, while AppGameMedia and Widgets define separate column
 * sets. Favorites adds nothing to AppGame, so favorites rows use the same columns as game rows.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.support.annotation.NonNull;

import java.util.Arrays;

public class LauncherValues {
    @NonNull
    private static String[] concat(@NonNull String[] arr1, @NonNull String[] arr2) {
        // copyOf returns an array of the combined length with arr1 at the front and nulls after
        // it; arraycopy then fills those slots from arr2, so 6 plus 6 columns gives 12 with arr2
        // at indices 6 to 11.
        String[] result = Arrays.copyOf(arr1, arr1.length + arr2.length);
        System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
        return result;
    }

    public static class Basic {
        public static final String ID = "_id";
        public static final String TITLE = "name";
        public static final String COMPONENT_NAME = "componentName";
        public static final String SCREEN = "screen";
        public static final String CELL_X = "cell_x";
        public static final String CELL_Y = "cell_y";

        /**
         * Shared leading columns of the AppOrder and AppGame projections; renaming one here
         * changes both tables' projections.
         */
        public static final String[] PROJECTION = {
                ID, TITLE, COMPONENT_NAME, SCREEN,
                CELL_X, CELL_Y
        };

    }

    public static class AppOrder extends Basic {
        /**
         * AppOrder declares only CONTAINER as a sort key; APPS_SORT_CELL in the provider orders by
         * container, then cell_y, then cell_x, all ascending.
         */
        public static final String CONTAINER = "container";

        public static final String COLOR = "color";

        public static final String SYSTEM = "isSystemApp";

        public static final String BADGECOUNT = "badgecount";

        public static final String LAUNCH_TIME = "launch_time";

        /**
         * アプリの非表示
         */
        public static final String HIDDEN = "hidden";

        /**
         * テーブル項目
         */
        private static final String[] LOCAL_PROJECTION = {
                CONTAINER, COLOR, SYSTEM, BADGECOUNT, LAUNCH_TIME, HIDDEN,
        };

        /**
         * Static fields initialise in textual order, so LOCAL_PROJECTION must stay above this line
         * or concat would receive null; the result has 6 basic plus 6 local columns.
         */
        public static final String[] PROJECTION = concat(Basic.PROJECTION, LOCAL_PROJECTION);

    }

    /**
     * Favoritesデータ保持クラス
     */
    public static class Favorites extends AppGame {

    }

    /**
     * App Gameデータ保持クラス
     */
    public static class AppGame extends Basic {

        public static final String LAUNCH_TIME = "launch_time";

        public static final String URL_IMAGE = "url_image";
        public static final String URL_ICON = "url_icon";
        public static final String ICON_BLOB = "icon_bmp";
        public static final String MEDIA_ITEM_STATE = "media_item_state";

        /**
         * アプリの非表示
         */
        public static final String HIDDEN = "hidden";

        /**
         * Widgets uses spanX and spanY while AppGame uses span_x and span_y, so the span constants
         * of the two classes cannot be swapped.
         */
        public static final String ITEM_TYPE = "itemType";
        public static final String ITEM_SUBTYPE = "itemSubType";
        public static final String CONTAINER = "container";
        public static final String SPAN_X = "span_x";
        public static final String SPAN_Y = "span_y";
        public static final String INTENT = "intent";
        public static final String BADGECOUNT = "badgecount";
        public static final String APP_WIDGET_ID = "appWidgetId";
        public static final String COLOR = "color";

        /**
         * テーブル項目
         */
        private static final String[] LOCAL_PROJECTION = {
                LAUNCH_TIME, URL_IMAGE, URL_ICON, MEDIA_ITEM_STATE, HIDDEN, ITEM_TYPE, ITEM_SUBTYPE,
                CONTAINER, SPAN_X, SPAN_Y, INTENT, BADGECOUNT, APP_WIDGET_ID, COLOR, ICON_BLOB
        };

        /**
         * 6 basic plus 15 local columns gives 21 entries; Favorites inherits this same array.
         */
        public static final String[] PROJECTION = concat(Basic.PROJECTION, LOCAL_PROJECTION);
    }

    /**
     * App Game Mediaデータ保持クラス
     */
    public static class AppGameMedia {

        /**
         * Database Index
         */
        public static final String ID = "_id";

        /**
         * Reference ID
         */
        public static final String REF_ID = "reference_id";

        /**
         * 種別
         */
        public static final String TYPE = "type";

        /**
         * URI
         */
        public static final String URI = "uri_resource";

        /**
         * タイトル
         */
        public static final String TITLE = "title";

        /**
         * 本文
         */
        public static final String BODY = "body";

        /**
         * 日付
         */
        public static final String DATE = "date";

        /**
         * 固有ID
         */
        public static final String KEY = "key";

        /**
         * システムのmediatableのID
         */
        public static final String SYSTEM_MEDIA_DATA_ID = "system_media_data_id";

        /**
         * 参照テーブル
         */
        public static final String REFERENCE_TABLE = "reference_table";

        /**
         * ソース種別
         */
        public static final String SOURCE_TYPE = "source_type";


        /**
         * 全項目
         */
        public static final String[] PROJECTION = {
                ID, REF_ID, TYPE, URI, TITLE, BODY, DATE, KEY, SYSTEM_MEDIA_DATA_ID, REFERENCE_TABLE, SOURCE_TYPE
        };

    }

    /**
     * Widgetsデータ保持クラス
     */
    public static class Widgets {

        /**
         * Database Index
         */
        public static final String ID = "_id";

        /**
         * スクリーン位置
         */
        public static final String SCREEN = "screen";

        /**
         * X方向の個数
         */
        public static final String SPAN_X = "spanX";

        /**
         * Y方向の個数
         */
        public static final String SPAN_Y = "spanY";

        /**
         * ComponentName
         */
        public static final String COMPONENT_NAME = "componentName";

        /**
         * Title
         */
        public static final String TITLE = "title";

        /**
         * Widgets defines its own TITLE as "title", unlike Basic.TITLE, which is "name".
         */
        public static final String SHORTCUT = "shortcut";

        /**
         * themeName
         */
        public static final String THEME_NAME = "themeName";

        /**
         * PROJECTION
         */
        public static final String[] PROJECTION = {
                ID, TITLE, SHORTCUT, SPAN_X, SPAN_Y, COMPONENT_NAME, SCREEN, THEME_NAME
        };
    }

    public enum IconType {
        RESOURCE,
        BITMAP
    }

    /**
     * Item kinds for rows in the appGameMedia table.
     */
    public enum GameMediaType {
        YOUTUBE,
        BOOKMARK,
        NOTIFICATION,
        NOTIFICATION_DEFINITION
    }

    /**
     * Where a media row came from: saved by the user, recommended, recommended and then saved, or
     * recommended and then deleted.
     */
    public enum MediaSourceType {
        // 保存
        MY,
        // レコメンド
        RECOMMEND,
        // 保存済みレコメンド
        RECOMMEND_SAVED,
        // 削除済みレコメンド
        RECOMMEND_DELETE
    }
}
