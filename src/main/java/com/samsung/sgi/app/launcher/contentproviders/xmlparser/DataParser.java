package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import android.content.ComponentName;
import android.content.Context;

import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;

import java.io.IOException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an XML resource and feeds its start and end tags to a handler tree. Results go out only
 * through the listener callbacks.
 */
public class DataParser {

    private static final String TAG = DataParser.class.getSimpleName();

    public void parseFavorites(Context context, int resId, ParserResultListener listener) {
        XmlPullParser xpp = context.getResources().getXml(resId);
        BaseTagHandler handler = getFavouriteHandler(listener);
        parse(xpp, handler);
    }

    public void parseAppOrder(Context context, int resId,
            AppOrderParserResultListener appOrderParsingListener) {
        XmlPullParser xpp = context.getResources().getXml(resId);
        parse(xpp, getAppOrderHandler(appOrderParsingListener));
    }

    public void parseSkippedApp(Context context, int resId,
            SkippedAppParserResultListener skippedAppParsingListener) {

        XmlPullParser xpp = context.getResources().getXml(resId);
        BaseTagHandler skippedAppHandler = new SkippedAppTagHandler(skippedAppParsingListener);
        parse(xpp, skippedAppHandler);
    }


    /**
     * A null parser or handler reads nothing.
     */
    private void parse(XmlPullParser parser, BaseTagHandler handler) {
        if (parser == null || handler == null) {
            return;
        }
        int eventType;
        // An XML, I/O or SAX exception ends the walk, and items already sent to the listener stay
        // sent. Runtime exceptions from handlers reach the caller, such as NumberFormatException
        // for a missing numeric attribute.
        try {
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {

                    // The parser doubles as the attribute source, so handlers must read attributes
                    // during this call, before next() moves on.
                    handler.startElement(parser.getName(), parser);

                } else if (eventType == XmlPullParser.END_TAG) {
                    handler.endElement(parser.getName());
                }
                eventType = parser.next();

            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        } catch (SAXException e) {
        }

    }

    /**
     * Tree: appOrder holds hotseat > favorite, folder > favorite, and a bare favorite. The three
     * favorite handlers treat screen differently: it is fixed at -1 in hotseat, not read in a
     * folder, and read at top level.
     */
    private BaseTagHandler getAppOrderHandler(AppOrderParserResultListener appOrderParsingListener) {

        AppOrderFolderItemHandler appOrderFolderItemHandler =
                new AppOrderFolderItemHandler(appOrderParsingListener);
        AppOrderFolderHandler appOrderFolderHandler =
                new AppOrderFolderHandler(appOrderParsingListener, appOrderFolderItemHandler);

        AppOrderHotSeatHandler appOrderHotSeatHandler =
                new AppOrderHotSeatHandler(appOrderParsingListener);
        BaseTagHandler appOrderHotSeatTagHandler = new BaseTagHandler(XMLDataValues.HOTSEAT,
                appOrderHotSeatHandler);

        AppOrderFavoriteHandler appOrderFavoriteHandler =
                new AppOrderFavoriteHandler(appOrderParsingListener);

        BaseTagHandler appOrderHandler =
                new BaseTagHandler(XMLDataValues.APP_ORDER, appOrderHotSeatTagHandler,
                        appOrderFolderHandler, appOrderFavoriteHandler);
        return appOrderHandler;
    }

    /**
     * Tree: favorites holds home and hotseat. Home holds appwidget, favorite, folder and a
     * shortcut handler. Folder holds favorite and a shortcut item handler. Hotseat holds favorite.
     */
    private BaseTagHandler getFavouriteHandler(ParserResultListener listener) {
        FavouriteFolderHendler folderHandler =
                new FavouriteFolderHendler(listener, new FavouriteAppFolderHandler(listener),
                        new ShortcutFolderItemHandler(listener));
        BaseTagHandler homeHandler = new BaseTagHandler(XMLDataValues.HOME,
                new FavouriteWidgetHandler(listener), new FavouriteAppHomeHandler(listener),
                folderHandler, new ShortCutHandler(listener));

        BaseTagHandler applineHandler = new BaseTagHandler(XMLDataValues.HOTSEAT,
                new FavouriteAppLineHandler(listener));

        BaseTagHandler handler =
                new BaseTagHandler(XMLDataValues.FAVOURITES, homeHandler, applineHandler);
        return handler;
    }

    interface XMLDataValues {

        public static final String FAVOURITES = "favorites";
        public static final String FAVOURITE = "favorite";

        public static final String APP_WIDGET = "appwidget";
        public static final String SURFACE_WIDGET = "surfacewidget";

        public static final String FOLDER = "folder";

        public static final String HOME = "home";
        public static final String HOTSEAT = "hotseat";

        public static final String APP_ORDER = "appOrder";

        public static final String GAME = "game";
        public static final String SHORTCUT = "shortcut";
        public static final String TYPE = "type";
        public static final String URI = "uri";

        public static final String PACKAGE_NAME = "packageName";
        public static final String CLASS_NAME = "className";
        public static final String RESOURCE_NAME = "resourceName";

        public static final String SCREEN = "screen";
        public static final String SPAN_X = "spanX";
        public static final String SPAN_Y = "spanY";
        public static final String X = "x";
        public static final String Y = "y";

        /**
         * These have the same values as X and Y, so both pairs read the same "x" and "y"
         * attributes.
         */
        public static final String APP_POS_X = "x";
        public static final String APP_POS_Y = "y";

        public static final String NAME = "name";
        public static final String COLOR = "color";
        public static final String IS_HIDDEN = "ishidden";
    }

    public interface AppOrderParserResultListener {

        public void onAppFound(AppData appData);

        /**
         * The returned id becomes the folder id of every item nested in the folder.
         */
        public long onFolderFound(AppData folderData);

    }

    public interface ParserResultListener {

        public void onAppFound(FavouriteData appData);

        public void onWidgetFound(FavouriteData widgetData);

        public void onShortcutFound(FavouriteData widgetData);

        /**
         * The returned id becomes the container id of every item nested in the folder.
         */
        public long onFolderFound(FavouriteData folderData);

    }

    public interface SkippedAppParserResultListener {
        public void onAppFound(ComponentName appCompName);
    }

}
