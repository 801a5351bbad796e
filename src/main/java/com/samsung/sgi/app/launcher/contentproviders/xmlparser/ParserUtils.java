/*
 * Static helpers for reading pull-parser attributes into favourite data.
 */
package com.samsung.sgi.app.launcher.contentproviders.xmlparser;

import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;

import org.xmlpull.v1.XmlPullParser;

public class ParserUtils {

    public static void parseShortCutIcon(XmlPullParser attributes, FavouriteData currData) {
    }

    public static String getURIAttributeValue(XmlPullParser attributes) {
        // The URI attribute must be present; its value is returned with surrounding whitespace
        // trimmed.
        return attributes.getAttributeValue(null, DataParser.XMLDataValues.URI).trim();
    }
}
