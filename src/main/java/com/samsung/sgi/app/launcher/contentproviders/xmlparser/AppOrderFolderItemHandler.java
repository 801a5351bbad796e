/*
 * Parses favorite items inside a folder the same way as AppOrderFavoriteHandler, except that the
 * screen attribute is ignored.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser.AppOrderParserResultListener;

import org.xmlpull.v1.XmlPullParser;

public class AppOrderFolderItemHandler extends AppOrderFavoriteHandler {

    public AppOrderFolderItemHandler(AppOrderParserResultListener appOrderParsingListener) {
        super(appOrderParsingListener);
    }

    /**
     * Left empty so the AppData keeps its default screen even when the element has a screen
     * attribute.
     */
    @Override
    void parseScreen(XmlPullParser attributes) {
        // screen is not read for folder items
    }
}
